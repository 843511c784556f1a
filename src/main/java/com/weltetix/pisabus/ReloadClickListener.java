/*
 * Click handler that reopens SMSTicket's buy dialog, where the ticket purchase starts.
 */
package com.weltetix.pisabus;

import android.view.View;

class ReloadClickListener implements android.view.View.OnClickListener {
	final SMSTicket ticket;
	ReloadClickListener(SMSTicket ticket){
		this.ticket = ticket;
	}

	@Override
	public void onClick(View v) {
		ticket.showBuyDialog();
	}

};
