/*
 * Handles the OK button of the alert that shows a reply without issue text from an accepted
 * sender. It only cancels that alert.
 */
package com.weltetix.pisabus;

import android.content.DialogInterface;

class ErrorDialogCancelListener implements DialogInterface.OnClickListener {

	final SmsTicketReceiver receiver;

	ErrorDialogCancelListener(SmsTicketReceiver receiver){
		this.receiver = receiver;
	}
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();             
	}



};
