/*
 * Counts taps on a dialog button in sentCount. From the eleventh tap on, the count exceeds 10, a
 * toast appears and BuyTicketClickListener sends its test message.
 */
package com.weltetix.pisabus;

import android.content.DialogInterface;
import android.widget.Toast;

class TestModeClickListener implements android.content.DialogInterface.OnClickListener {

	final SMSTicket ticket;

	TestModeClickListener(SMSTicket ticket){
		this.ticket = ticket;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ticket.sentCount++;

		if(ticket.sentCount>10)
			Toast.makeText(ticket.getBaseContext(), "[TESTMODE ACTIVED]", Toast.LENGTH_LONG).show();


		dialog.cancel();

	}

};
