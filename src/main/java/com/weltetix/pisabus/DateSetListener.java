/*
 * Writes the date chosen in the picker into AppUtils' static fields, adding 1 to the picker's
 * 0-based month so that March is stored as 3.
 */
package com.weltetix.pisabus;

import android.widget.DatePicker;

class DateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
	
	final AppUtils owner;
	
	 DateSetListener(AppUtils updater)
	 {
		 owner = updater;
	 }

	 
	 public void onDateSet(DatePicker view, int selectedYear,
	   int selectedMonth, int selectedDay) {
	   AppUtils.year = selectedYear;
	   AppUtils.month = selectedMonth+1;
	   AppUtils.day = selectedDay;	   
	 }

}
