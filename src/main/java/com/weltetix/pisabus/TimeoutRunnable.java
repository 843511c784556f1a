/*
 * Timeout check for a ticket request. A wait dialog that is still showing means no reply arrived,
 * so the check closes it and posts the timeout alert.
 */
package com.weltetix.pisabus;

class TimeoutRunnable implements Runnable {

	final SMSTicket ticket;

	TimeoutRunnable(SMSTicket ticket) {
		this.ticket = ticket;
	}
	
	@Override
	public void run() {
		if(ticket.waitDialog.isShowing()){
			ticket.waitDialog.dismiss();
			ticket.runOnUiThread(new TimeoutDialogRunnable(this));	
		}

		
		
	}

};
