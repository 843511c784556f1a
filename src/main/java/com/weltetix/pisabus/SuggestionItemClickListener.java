/*
 * Shows the barcode of the ticket tapped in the list. The row position is used directly as an
 * index into ticketCodes, and nothing happens while that list is empty.
 */
package com.weltetix.pisabus;

import android.view.View;
import android.widget.AdapterView;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	final SMSTicket ticket;
	SuggestionItemClickListener(SMSTicket ticket){
		this.ticket = ticket;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		
		if(ticket.ticketCodes.size()>0 )
			ticket.showBarcode(ticket.ticketCodes.get(position));

		
		
	}

};
