/*
 * Lists bus stops from the local database, either all stops by name or the most-used ones by
 * counter, depending on the type extra. Each row shows as "[id]  :name", and an empty result shows
 * a toast instead of a list.
 */
package com.weltetix.pisabus;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class ListStop extends Activity {
	private ListView listView;
	
	ArrayList items = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_prefers);
		
		listView = (ListView) findViewById(R.id.listView);
	
		String queryList = "";
	    // Type 2 lists every stop alphabetically; type 3 lists up to 15 stops with a positive
	    // counter, highest first. Any other type runs no query and leaves the list without a click
	    // listener.
	    int type = getIntent().getExtras().getInt("type");
		boolean queryOK=false;
		
		PisaBusDatabase database = PisaBusDatabase.getInstance(getApplicationContext());
		switch ( type ) {
			case 2: 
			    queryList = "SELECT t_busstop.[counter],t_busstop.[name_busstop],t_busstop.[_id] "+
		                   "FROM t_busstop " +
		                   "ORDER BY t_busstop.[name_busstop];";
				queryOK=true;
				break;
				
			case 3: 
				queryList = "SELECT  t_busstop.[counter],t_busstop.[name_busstop],t_busstop.[_id] " +
				            "FROM t_busstop " +
				            "WHERE t_busstop.[counter]>0 " +
                            "ORDER BY t_busstop.[counter] DESC LIMIT 15;";
				queryOK=true;
				break;

		}

		if ( queryOK ) { 
			// The lock covers only opening the database and issuing the query; rows are read after
			// unlock.
			database.lock(); 
			SQLiteDatabase db = database.getWritableDatabase();

			
			Cursor cursor = db.rawQuery(queryList, null);

			database.unlock();
				
			if ( items == null)
				items = new ArrayList();

			if (cursor.moveToFirst()) {
				// Looping through all rows and adding to show list array
				do {
		            // Column 2 is the stop id and column 1 its name; the counter in column 0 is
		            // selected but not shown.
		            items.add("[" + cursor.getString(2) + "]  :" + cursor.getString(1));
				} while (cursor.moveToNext());
				
				ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, items);
				listView.setAdapter(adapter);  
	
			} else
				Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.rlistemptyStr), Toast.LENGTH_LONG).show();
			cursor.close();
	
			// The listener is attached whether or not any rows were found.
			listView.setOnItemClickListener(new ListStopItemClickListener(this));
		}
		
	}

}
