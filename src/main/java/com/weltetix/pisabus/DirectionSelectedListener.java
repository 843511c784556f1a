/*
 * Second step of the route, direction, stop selection in SelectBus. Once a direction is chosen, it
 * shows the drawable named after the matching t_bus id and enables search. It then rebuilds the
 * stop lists from the stops that this route and direction reach through t_bustravel. stopIds and
 * stopNames are parallel lists, so SearchClickListener can turn a stop spinner position straight
 * into an id.
 */
package com.weltetix.pisabus;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class DirectionSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
	final SelectBus bus;
	DirectionSelectedListener(SelectBus bus){
		this.bus = bus;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		int busPosition = bus.directionSpinner.getSelectedItemPosition();
		// busIds was built by BusSelectedListener in the same order as directionNames, so the
		// direction position selects the matching bus id.
		String busSelected = bus.busIds.get(busPosition);
		// getIdentifier returns 0 when no drawable has that name.
		int id = bus.getResources().getIdentifier(busSelected, "drawable", bus.getPackageName());
		
		bus.paperclipImage.setImageResource(id);
		bus.paperclipImage.refreshDrawableState();
		
		bus.searchButton.setEnabled(true);
		
		bus.stopNames = new ArrayList<String>();
		bus.stopNames.clear();
		bus.stopIds.clear();
		
		
		
		bus.stopIds.add(bus.getBaseContext().getResources().getString(R.string.rallStr)); // voce per selezionarle tutte
		// Both lists get the same label at index 0, so their positions stay aligned. The id later
		// sent for this entry is the label text itself.
		bus.stopNames.add(bus.getBaseContext().getResources().getString(R.string.rallStr));
		
		PisaBusDatabase db = PisaBusDatabase.getInstance(bus.getApplicationContext());
		SQLiteDatabase database = db.getDatabase();
		
		String query = "SELECT  DISTINCT  t_busstop.[_id], t_busstop.[name_busstop] "+
				"FROM t_bus , t_busstop , t_bustravel "+
				"WHERE t_bus.[nome_bus]=? "+
				"AND t_bus.[direction_bus]=? "+ 
				"AND t_bustravel.[id_bus]=t_bus.[_id] "+
				"AND t_bustravel.[id_busstop]=t_busstop.[_id]" +
				";";
		
		db.lock();
		Cursor c = database.rawQuery(query, new String[]{
				bus.routeNames.get(bus.routeSpinner.getSelectedItemPosition()),
				bus.directionNames.get(bus.directionSpinner.getSelectedItemPosition()) });
		db.unlock();
		
		// With no rows, the stop spinner keeps its previous adapter and enabled state.
		if (c.moveToFirst()) {
			do {
				bus.stopIds.add(c.getString(0));
				bus.stopNames.add(c.getString(1));
			} while (c.moveToNext());
			
			ArrayAdapter<String> stopSpinnerAdapter = new ArrayAdapter<String>(bus.stopSpinner.getContext(), android.R.layout.simple_spinner_item, bus.stopNames);
			stopSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bus.stopSpinner.setAdapter(stopSpinnerAdapter);
			bus.stopSpinner.setEnabled(true);		
		}		
		c.close();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		bus.stopSpinner.setEnabled(false);
		bus.searchButton.setEnabled(false);
	}

};
