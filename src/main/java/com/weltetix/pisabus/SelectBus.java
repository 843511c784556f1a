/*
 * Lets the user choose a route, a direction and a stop from three spinners. Here only the route
 * spinner is filled, from the distinct nome_bus values in t_bus, sorted. The direction and stop
 * spinners and the search button start disabled, and BusSelectedListener and
 * DirectionSelectedListener are attached to the first two spinners. The map menu item opens
 * PisaMap with the selected route name and a direction of "1" or "2", which PisaMap turns into a
 * LIKE pattern on id_bus.
 */
package com.weltetix.pisabus;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class SelectBus extends Activity {
	Spinner routeSpinner;
	Spinner directionSpinner;
	Spinner stopSpinner;
	ImageButton searchButton;
	ImageView paperclipImage;

	List<String> routeNames = null;
	List<String> directionNames = null;
	List<String> stopNames = null;
	List<String> busIds = null;
	List<String> stopIds = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_select_bus);
		busIds = new ArrayList();
		stopIds = new ArrayList();

		paperclipImage = (ImageView) findViewById(R.id.paperclip);

		routeSpinner = (Spinner) findViewById(R.id.spinner1);
		directionSpinner = (Spinner) findViewById(R.id.spinner2);
		stopSpinner = (Spinner) findViewById(R.id.spinner3);

		// Disabled until a selection listener enables them, so a direction or stop cannot be
		// chosen before a route.
		directionSpinner.setEnabled(false);
		stopSpinner.setEnabled(false);

		searchButton = (ImageButton) findViewById(R.id.imageButton1);
		searchButton.setImageResource(R.drawable.button);
		searchButton.refreshDrawableState();
		searchButton.setOnClickListener(new SearchClickListener(this));
		searchButton.setOnTouchListener(new SearchButtonTouchListener(this));
		searchButton.setEnabled(false);
		routeNames = new ArrayList();

		routeNames.clear();

		busIds.clear();
		stopIds.clear();

		PisaBusDatabase db = PisaBusDatabase.getInstance(this
				.getApplicationContext());

		// Only the query call is locked; the cursor is read after unlock.
		db.lock();
		String query = "SELECT DISTINCT t_bus.[nome_bus] FROM t_bus "
				+ "ORDER BY t_bus.[nome_bus]";
		Cursor cursor;
		cursor = db.getWritableDatabase().rawQuery(query, null);
		db.unlock();

		if (cursor.moveToFirst()) {
			do {
				routeNames.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();

		// routeNames backs the adapter, so the spinner position is the index into routeNames used
		// by the map menu item.
		ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, routeNames);

		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		routeSpinner.setAdapter(spinnerArrayAdapter);

		routeSpinner.setOnItemSelectedListener(new BusSelectedListener(this));
		directionSpinner
				.setOnItemSelectedListener(new DirectionSelectedListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.select_bus, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.bus_mappath:
			Intent intent = new Intent();
			intent.setClass(this, PisaMap.class);
			int selectedBusIndex = routeSpinner.getSelectedItemPosition();
			// Only position 1 gives direction 1. Position 0, or -1 when nothing is selected, gives
			// 2.
			int direction = (directionSpinner.getSelectedItemPosition() == 1) ? 1
					: 2;
			intent.putExtra("buspathmap_name",
					routeNames.get(selectedBusIndex));
			intent.putExtra("buspathmap_direction", String.valueOf(direction));

			this.startActivity(intent);
			break;

		}

		return super.onOptionsItemSelected(item);
	}
}
