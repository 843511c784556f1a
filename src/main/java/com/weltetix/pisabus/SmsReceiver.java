package com.weltetix.pisabus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Turns each incoming SMS into an in-app broadcast whose "get_msg" extra is "sender:body".
 */
public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {    
		Bundle bundle = intent.getExtras();
		String strMessage;
		String number;
		if (bundle != null) {
			// Retrieve the SMS Messages received
			Object[] objectPdus = (Object[]) bundle.get("pdus");
			// The PDUs are the parts of one message: their bodies are joined, so a multipart SMS
			// reaches listeners as one "sender:body".
			strMessage = "";
			number = "";
			for (int i = 0; i < objectPdus.length; i++) {
				SmsMessage message = SmsMessage.createFromPdu((byte[])objectPdus[i]);
				number = message.getOriginatingAddress();
				strMessage+=message.getMessageBody();
			} 
			// Forward sender and body as a broadcast
			// setPackage limits delivery to this app's own receivers.
			context.sendBroadcast(new Intent("SmsMessage.intent.MAIN")
			.setPackage(context.getPackageName())
			.putExtra("get_msg", number + ":" +strMessage));
		}
	}
}
