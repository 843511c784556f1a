/*
 * Sends the rating chosen in the vote dialog. It builds a URL from SMSTicket's base URL and
 * parameter names plus the device id, pings it through AppUtils, and closes the dialog.
 */
package com.weltetix.pisabus;

import android.app.Dialog;
import android.view.View;
import android.widget.RatingBar;

class RatingSubmitListener implements View.OnClickListener {

	final VoteDialogRunnable voteRunnable;
	private final Dialog dialog;
	
	RatingSubmitListener(VoteDialogRunnable voteRunnable, Dialog dia){
		this.voteRunnable = voteRunnable;
		dialog = dia;
	}
	@Override
	public void onClick(View arg0) {
		RatingBar rating = (RatingBar)dialog.findViewById(R.id.ratingBar1);
		String url = voteRunnable.receiver.ticket.insertSmsUrl;
		url+=voteRunnable.receiver.ticket.serviceVoteParam;
		// The float rating is truncated, so 3.5 stars is sent as 3.
		url+=(int)rating.getRating();
		url+=voteRunnable.receiver.ticket.deviceIdParam;
		url+=AppUtils.getDeviceId(voteRunnable.receiver.ticket.getBaseContext());
		voteRunnable.utils.pingUrl(voteRunnable.receiver.ticket.getBaseContext(), url);
		dialog.hide();
		dialog.cancel();
	}

};
