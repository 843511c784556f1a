/*
 * Click handler for a button inside a PopupWindow. It closes the popup that was passed in at
 * construction.
 */
package com.weltetix.pisabus;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
	final SMSTicket ticket;
	private final PopupWindow pw;

	PopupDismissListener(SMSTicket ticket, PopupWindow pw){
		this.ticket = ticket;
		this.pw = pw;
	}

	@Override
	public void onClick(View v) {
		pw.dismiss();
	}

};
