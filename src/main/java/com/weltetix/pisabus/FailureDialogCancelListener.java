/*
 * Handles the OK button of the alert shown for a message from a sender that isn't accepted. It
 * only cancels that alert.
 */
package com.weltetix.pisabus;

import android.content.DialogInterface;

class FailureDialogCancelListener implements DialogInterface.OnClickListener {

	final SmsTicketReceiver receiver;

	FailureDialogCancelListener(SmsTicketReceiver receiver){
		this.receiver = receiver;
	}
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();             
	}



};
