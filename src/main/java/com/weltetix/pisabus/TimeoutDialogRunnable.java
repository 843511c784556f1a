/*
 * Shows, on the UI thread, the alert saying that no reply came for the ticket request.
 */
package com.weltetix.pisabus;

import android.app.AlertDialog;

class TimeoutDialogRunnable implements Runnable {

	final TimeoutRunnable timeoutRunnable;
	
	TimeoutDialogRunnable(TimeoutRunnable timeoutRunnable){
		this.timeoutRunnable = timeoutRunnable;
	}
	@Override
	public void run() {
		AlertDialog.Builder timeoutDialog = new AlertDialog.Builder(timeoutRunnable.ticket);
		timeoutDialog.setTitle("Mobiwallet");
		timeoutDialog.setMessage(timeoutRunnable.ticket.getResources().getString(R.string.rMWStrSimisNoRespose));
		timeoutDialog.setIcon(R.drawable.warning);
		// Not cancellable, so the back key or an outside tap can't close it; only the confirm
		// button can.
		timeoutDialog.setCancelable(false);
		timeoutDialog.setPositiveButton(timeoutRunnable.ticket.getResources().getString(R.string.rconfirmStr), new TimeoutDialogOkListener(this));
		timeoutDialog.show();
		
	}

};
