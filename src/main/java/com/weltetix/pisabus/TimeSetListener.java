/*
 * Copies the hour and minute chosen in the time picker into AppUtils' static fields, where
 * showTimePicker reads them next time.
 */
package com.weltetix.pisabus;

import android.widget.TimePicker;

class TimeSetListener implements android.app.TimePickerDialog.OnTimeSetListener {
	
	final AppUtils owner;

	 TimeSetListener(AppUtils updater)
	 {
		 owner = updater;
	 }

	 
	 public void onTimeSet(TimePicker view, int _hour,
	   int _minute) {

	   AppUtils.hour = _hour;
	   AppUtils.minute = _minute;
	 }
	}
