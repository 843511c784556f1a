package com.weltetix.pisabus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Listener of the events on a DatePickerDialog.
 *
 */
class GridDateSetListener implements DatePickerDialog.OnDateSetListener
{
	final GridResultActivity adaptee;
	
	/**
	 * @param adaptee Instance of GridResultActivity to which the
	 * class delegate the behavior
	 */
	GridDateSetListener(GridResultActivity adaptee)
	{
		this.adaptee  = adaptee;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth)
	{
        AppUtils.year = year;
        // DatePicker months are zero-based and AppUtils keeps them one-based, so March arrives as
        // 2 and is stored as 3.
        AppUtils.month = monthOfYear + 1;
        AppUtils.day = dayOfMonth;                
        // The adapter is emptied and reattached before loadResults, so results for the new date
        // replace the old ones instead of extending them.
        adaptee.adapter.clearItems();
        adaptee.gridView.clearAnimation();
        adaptee.gridView.clearTextFilter();   
        adaptee.gridView.setAdapter(adaptee.adapter);                    
        adaptee.loadResults();
        adaptee.adapter.notifyDataSetChanged();                    
        adaptee.gridView.refreshDrawableState();
	}

}
