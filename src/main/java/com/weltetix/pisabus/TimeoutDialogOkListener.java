/*
 * Confirm button handler for the non-cancellable timeout alert built by TimeoutDialogRunnable. It
 * is the only way that alert closes.
 */
package com.weltetix.pisabus;

import android.content.DialogInterface;

class TimeoutDialogOkListener implements DialogInterface.OnClickListener {

	final TimeoutDialogRunnable timeoutDialog;
	
	TimeoutDialogOkListener(TimeoutDialogRunnable timeoutDialog){
		this.timeoutDialog = timeoutDialog;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();             
	}



};
