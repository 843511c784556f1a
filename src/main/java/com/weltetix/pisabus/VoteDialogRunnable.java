/*
 * Builds and shows, on the UI thread, the untitled rating dialog offered after a ticket arrives.
 * It wires the submit button to RatingSubmitListener, which also uses the AppUtils instance held
 * in utils.
 */
package com.weltetix.pisabus;

import android.app.Dialog;
import android.view.Window;
import android.widget.Button;

class VoteDialogRunnable implements Runnable {

	final SmsTicketReceiver receiver;
	AppUtils utils;
	
	VoteDialogRunnable(SmsTicketReceiver receiver){
		this.receiver = receiver;
		utils = AppUtils.getInstance();
	}
	@Override
	public void run() {
		final Dialog dialog = new Dialog(receiver.ticket);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mobiwallet_service_vote);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		Button buttonSubmit = (Button) dialog.findViewById(R.id.buttonRating);
		dialog.show();
		buttonSubmit.setOnClickListener(new RatingSubmitListener(this,dialog));
	}

};
