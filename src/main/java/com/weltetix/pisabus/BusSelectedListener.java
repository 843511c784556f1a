/*
 * Reacts to a route being chosen in the route spinner by loading every t_bus row with that route
 * name into SelectBus's busIds and directionNames lists and rebuilding the direction spinner from
 * them. It also clears stopIds and disables the stop spinner, so no stop can be picked until a
 * direction is chosen again. DirectionSelectedListener handles the next step. onNothingSelected
 * disables every control further down the chain, including the search button.
 */
package com.weltetix.pisabus;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class BusSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
	final SelectBus bus;
	BusSelectedListener(SelectBus bus){
		this.bus = bus;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		// busIds and directionNames are filled together, so index i of each refers to the same
		// t_bus row, and DirectionSelectedListener depends on that.
		bus.busIds.clear();
		bus.stopIds.clear();	
		bus.directionNames = new ArrayList<String>();
		bus.directionNames.clear();
		
		PisaBusDatabase db = PisaBusDatabase.getInstance(bus.getApplicationContext());
		SQLiteDatabase database = db.getDatabase();
		
		String query;
		query = "SELECT t_bus.[_id] , t_bus.[direction_bus]  FROM t_bus WHERE t_bus.[nome_bus]=? ;";
		
		db.lock();
		Cursor c = database.rawQuery(query, new String[]{ bus.routeNames.get(bus.routeSpinner.getSelectedItemPosition()) });
		db.unlock();
		
		// With no matching rows, both lists stay empty and the direction spinner gets an empty
		// adapter but is still enabled.
		if (c.moveToFirst()) {
			
			do {
				bus.busIds.add(c.getString(0));
				bus.directionNames.add(c.getString(1));
			} while (c.moveToNext());
			
		}
		c.close();
		
		ArrayAdapter<String> directionSpinnerAdapter = new ArrayAdapter<String>(bus.directionSpinner.getContext(), android.R.layout.simple_spinner_item, bus.directionNames);
		directionSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bus.directionSpinner.setAdapter(directionSpinnerAdapter);
		bus.directionSpinner.setEnabled(true);
		bus.stopSpinner.setEnabled(false);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		bus.directionSpinner.setEnabled(false);
		bus.stopSpinner.setEnabled(false);
		bus.searchButton.setEnabled(false);
	}

};
