/*
 * When the user confirms a stop chosen on PisaMap, this listener records the stop as AppUtils's
 * current code and increments its counter in t_busstop. It then starts GridResultActivity with the
 * stop's name and id, matching the request ListStopItemClickListener builds.
 */
package com.weltetix.pisabus;

import android.content.DialogInterface;
import android.content.Intent;

class PisaMapStopDialogListener implements android.content.DialogInterface.OnClickListener
{
	final PisaMap adaptee;
    private final String stopName;
    private final String stopId;

	PisaMapStopDialogListener(PisaMap adaptee, String stopName, String stopId)
	{
		this.adaptee = adaptee;
		this.stopName = stopName;
		this.stopId = stopId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		Intent i = new Intent();						 
	 	 AppUtils.getInstance().setCurrentCode(this.stopName);
			String nameStop = this.stopName;
			PisaBusDatabase dbwrap = PisaBusDatabase.getInstance(adaptee.getApplicationContext());
    	    // The update is keyed by name, so every t_busstop row with that name is incremented;
    	    // if no row matches, nothing changes and the activity still starts.
    	    String upQuery="UPDATE t_busstop SET counter=counter + 1 WHERE name_busstop=? ;";
    	    dbwrap.lock();
    		dbwrap.getWritableDatabase().execSQL(upQuery, new Object[] { nameStop });
    		dbwrap.unlock();
			
			 i.putExtra("search", 2);
			 i.putExtra("busstop_name", nameStop);
			 i.putExtra("busstop_id", stopId);
			 i.setClass(adaptee, GridResultActivity.class);
			 adaptee.startActivity(i);	        		 	        		 	
	}
}
