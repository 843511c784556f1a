/*
 * Applies a time chosen in a TimePickerDialog to the static hour and minute fields of AppUtils,
 * then clears and reloads the adapter of the owning GridResultActivity so the grid shows results
 * again.
 */
package com.weltetix.pisabus;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class GridTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final GridResultActivity adaptee;
	
	GridTimeSetListener(GridResultActivity adaptee)
	{
		this.adaptee  = adaptee;
	}
	@Override
	public void onTimeSet(TimePicker view, int hour, int minute)
	{
        AppUtils.hour = hour;
        AppUtils.minute = minute;                   
        // The time fields are written first, then the items are cleared, the adapter is reattached
        // and loadResults runs before the change is notified.
        adaptee.adapter.clearItems();
        adaptee.gridView.clearAnimation();
        adaptee.gridView.clearTextFilter();   
        adaptee.gridView.setAdapter(adaptee.adapter);                    
        adaptee.loadResults();
        adaptee.adapter.notifyDataSetChanged();                    
        adaptee.gridView.refreshDrawableState();
	}
}
