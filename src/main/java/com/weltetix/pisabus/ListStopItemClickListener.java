/*
 * When a stop in the ListStop list is tapped, parses the stop's name and id from the row text,
 * increments that stop's usage counter in the database and opens GridResultActivity for the stop.
 */
package com.weltetix.pisabus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ListStopItemClickListener implements AdapterView.OnItemClickListener
{
	final ListStop adaptee;
	
	ListStopItemClickListener(ListStop adaptee)
	{
		this.adaptee = adaptee;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		AppUtils utils = AppUtils.getInstance();
		
		// Rows are read as text with the name after the first colon and the id between square
		// brackets; e.g. "[12] x:Main" gives name "Main" and id "12". With no "]" the id substring
		// throws.
		String line = (String) adaptee.items.get(position);
		// Get the name of the chosen stop & stop id.
		String nameStop = line.substring( line.indexOf(":")+1, line.length());
		utils.setCurrentCode(nameStop);
		String idStop = line.substring(line.indexOf("[")+1, line.indexOf("]")); 
	
		// Increment the counter of stop fetch.
	    PisaBusDatabase dbwrap = PisaBusDatabase.getInstance(adaptee.getApplicationContext());
    	String upQuery="UPDATE t_busstop SET counter=counter + 1 WHERE name_busstop=? ;";
	    // The update is bracketed by the database wrapper's lock and unlock calls.
	    dbwrap.lock();
		dbwrap.getWritableDatabase().execSQL(upQuery, new Object[] { nameStop });
		dbwrap.unlock();
		
		Intent intent = new Intent();
		// The search value 2 with the name and id extras is the same request
		// PisaMapStopDialogListener sends.
		intent.putExtra("search", 2);
		intent.putExtra("busstop_name", nameStop);
		intent.putExtra("busstop_id", idStop);
		intent.setClass(adaptee, GridResultActivity.class);
		adaptee.startActivity(intent);
	}
}
