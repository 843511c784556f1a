/*
 * Handles the sent status of the ticket request SMS. A RESULT_OK code does nothing; any other code
 * closes the wait dialog and shows the purchase-failed toast. waitDialog must already exist, which
 * BuyTicketClickListener ensures right after sending.
 */
package com.weltetix.pisabus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class SmsSentReceiver extends BroadcastReceiver{

	final SMSTicket ticket;
	SmsSentReceiver(SMSTicket ticket){
		this.ticket = ticket;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		switch (getResultCode())
		{
		case Activity.RESULT_OK:
			break;
		default:
			if(ticket.waitDialog.isShowing())
				ticket.waitDialog.dismiss();
			Toast.makeText(ticket.getBaseContext(), ticket.getBaseContext().getResources().getString(R.string.rticketbuyingFailedStr), Toast.LENGTH_SHORT).show();
			break;
		}

	}

};
