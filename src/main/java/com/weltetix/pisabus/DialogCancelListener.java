/*
 * Dialog button handler that cancels the dialog whose button was clicked.
 */
package com.weltetix.pisabus;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final SMSTicket ticket;

	DialogCancelListener(SMSTicket ticket){
		this.ticket = ticket;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
};
