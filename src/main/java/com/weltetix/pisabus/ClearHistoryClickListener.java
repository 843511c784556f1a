/*
 * Deletes every row of t_sms while holding the shared database lock, then calls loadTickets so the
 * ticket list is redrawn from the empty table.
 */
package com.weltetix.pisabus;

import android.content.DialogInterface;

class ClearHistoryClickListener implements DialogInterface.OnClickListener {

	final SMSTicket ticket;
	
	ClearHistoryClickListener(SMSTicket ticket){
		this.ticket = ticket;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		PisaBusDatabase db = PisaBusDatabase.getInstance(ticket.getApplicationContext());
		db.lock();
		db.getWritableDatabase().execSQL("DELETE from t_sms;");
		db.unlock();
		ticket.loadTickets();

	}

};
