/*
 * Confirms a ticket purchase by sending the request SMS through SMSTicket. It then stores a
 * non-cancellable progress dialog in ticket.waitDialog, which the SMS receivers and
 * TimeoutRunnable later dismiss.
 */
package com.weltetix.pisabus;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class BuyTicketClickListener implements DialogInterface.OnClickListener {
	final SMSTicket ticket;
	BuyTicketClickListener(SMSTicket ticket){
		this.ticket = ticket;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// A sentCount above 10 is the test mode turned on by TestModeClickListener. In that case a
		// fixed message goes to a fixed number instead of the service request.
		if( ticket.sentCount>10 )
		{
			ticket.sendSms("3000000002", "55* biglietto ordinario CPT Pisa\nEmesso alle ore 09:52 del 27/02/14 validita' 70'\nPrezzo 1,40 Euro\nCV 52AF05CV298x6G002329\nCPT scrl P.I. 0173_0850_508");
		}else
		{
			ticket.sendSms(ticket.smsServiceNumber, "PISA");
		}
		ticket.waitDialog = ProgressDialog.show(ticket, ticket.getResources().getString(R.string.rwaitTitleTicketStr), ticket.getResources().getString(R.string.rwaitTicketStr),  true, false);
		
	}

};
