/*
 * Parses an incoming reply SMS, given as a "sender:body" string in the get_msg extra. A reply from
 * an accepted sender whose body holds the issue text is cut into fields and inserted into t_sms,
 * then the ticket list is reloaded. When tickets are enabled and the network is up, a rating
 * dialog is also offered. Any other reply is shown in an alert. Every path dismisses the wait
 * dialog, which is also what stops TimeoutRunnable from reporting a timeout.
 */
package com.weltetix.pisabus;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.nio.charset.Charset;

class SmsTicketReceiver extends BroadcastReceiver {

	final SMSTicket ticket;
	SmsTicketReceiver(SMSTicket ticket) {
		this.ticket = ticket;
	}


	// Up to length characters after token, fewer where the text ends first; "" without token
	private String field(String text, String token, int length) {
		if (text.indexOf(token) == -1)
			return "";
		int index = ticket.endIndexOf(text,token);
		// Math.min clamps the end to the text length. With index 20, length 5 and a 23-character
		// text, only 3 characters come back.
		return text.substring(index, Math.min(index+length, text.length()));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String data=intent.getStringExtra("get_msg");
		String tmpDataSms = new String(data.getBytes(), Charset.forName("UTF-8"));
		
		// Newlines become "##" so the body is a single line. The "##CV " token below depends on
		// this, and the alerts turn "##" back into newlines.
		tmpDataSms = tmpDataSms.replace("\n", "##");
		tmpDataSms = tmpDataSms.replace("'", "`");
		
		// The message must contain ":". The sender is everything before the first one and the body
		// is everything after it.
		String body = tmpDataSms.substring(tmpDataSms.indexOf(":")+1,tmpDataSms.length());
		String phone = tmpDataSms.substring(0,tmpDataSms.indexOf(":"));
		AppUtils appState = AppUtils.getInstance();
		appState.resetToNow();

		if((phone.contains("3000000001") || phone.contains("3000000002") || phone.contains("4883882") 
				|| phone.contains("CPT") || phone.contains("cpt") ) 
				) {
			
			//ok ticket received
			if(ticket.waitDialog.isShowing())
				ticket.waitDialog.dismiss();

			
			if(body.contains("Emesso alle ore")){ // messaggio di risposta corretto....biglietto ok
				// The text before " biglietto" is the ticket type. Math.max turns a missing marker
				// (-1) into 0, which gives an empty type.
				String tickettype = body.substring(0,Math.max(0, body.indexOf(" biglietto")));
				String searchfor = "Emesso alle ore ";
				String time = field(body,searchfor,5);
				searchfor = "del ";
				String date = field(body,searchfor,8);
				searchfor = new String("validit\u00E0 ".getBytes(), Charset.forName("UTF-8"));
				String validity = field(body,searchfor,3);
				searchfor = "Prezzo ";
				String price = field(body,searchfor,4);
				searchfor = "##CV ";
				String cv = field(body,searchfor,20);
				searchfor = "P.I. ";
				String pi = field(body,searchfor,13);
			
				PisaBusDatabase dbi = PisaBusDatabase.getInstance(ticket.getApplicationContext());
				SQLiteDatabase db = dbi.getWritableDatabase();
				String query ="INSERT INTO t_sms VALUES ( NULL" +
						",?, ?, ?, ?, ?, ?, ?);";
				// Values are positional: NULL fills the first column, and the array order must
				// match the remaining columns of t_sms.
				db.execSQL(query, new Object[]{tickettype, date, time, price, validity, cv, pi});

				if(ticket.ticketsEnabled && appState.isNetworkAvailable(ticket.getBaseContext()))
					ticket.runOnUiThread(new VoteDialogRunnable(this));

				ticket.loadTickets();

			}else{ // error
				if(ticket.waitDialog.isShowing())
					ticket.waitDialog.dismiss();
				AlertDialog.Builder builder2 = new AlertDialog.Builder(ticket);
				String errorReceived = body.replace("##", "\n");
				builder2.setTitle(ticket.getBaseContext().getResources().getString(R.string.rticketbuyingFailedStr));
				builder2.setMessage( errorReceived );
				builder2.setIcon(R.drawable.info_menu_icon);
				builder2.setNegativeButton("OK", new ErrorDialogCancelListener(this) );
				builder2.show();

			}


		}else{ // error
			if(ticket.waitDialog.isShowing())
				ticket.waitDialog.dismiss();
			AlertDialog.Builder builder2 = new AlertDialog.Builder(ticket);
			String errorReceived = body.replace("##", "\n");
			builder2.setTitle(ticket.getBaseContext().getResources().getString(R.string.rticketbuyingFailedStr));
			builder2.setMessage( errorReceived );
			builder2.setIcon(R.drawable.info_menu_icon);
			builder2.setNegativeButton("OK", new FailureDialogCancelListener(this) );
			builder2.show();
		}



	}
}
