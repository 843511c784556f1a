/*
 * Turns each incoming push message into a single system notification. onHandleIntent runs on the
 * service's worker thread and reads the title, body, image URL and command from the extras. It
 * hands them to showNotification, then releases the wake lock taken by the receiver that started
 * it. The command decides which screen the notification opens and which expanded style it uses. A
 * body carrying a gift code is parsed into a static field of MainActivity for that screen to read.
 */
package com.weltetix.pisabus;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmMessageHandler extends IntentService {

	/**
	 * Reassigned on every notification and kept static, so it is shared by all instances of the
	 * service.
	 */
	public static NotificationManager notificationManager;

    public GcmMessageHandler() {
        super("GcmMessageHandler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        String title 	  = extras.getString("title");
        String bodyStr 	  = extras.getString("body");
        String urlimage	  = extras.getString("urlimage");
        String cmd 		  = extras.getString("cmd");
        showNotification(title,bodyStr,cmd,urlimage);

        // Releases the wake lock held for this intent; it comes after the notification is posted
        // so the device stays awake while the notification is built.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

	private void showNotification(String title,String bodyStr,String cmd,String urlImage) {
		Context context = getBaseContext();

		// Compose the notification
        Notification notification;
        Uri soundUri =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent iShowMe;
        if ( cmd!=null ) {
        	// START_APP and the final fallback branch both open MainActivity, while ABOUT and SMS
        	// open their own screens.
        	if ( cmd.compareTo("START_APP")==0 ) {
    	    	iShowMe = new Intent(this, MainActivity.class);

        	} else if ( cmd.compareTo("ABOUT")==0 ) {
    	    	iShowMe = new Intent(this, About.class);

        	} else if ( cmd.compareTo("SMS")==0 ) {
            	// The flag is set on the class before the screen starts, so SMSTicket already sees
            	// it when it opens.
            	SMSTicket.pendingBuyDialog = true;
            	iShowMe = new Intent(this, SMSTicket.class).putExtra("gcmsms", 0);
        	} else {
				int pos;
				String idstr;
    	    	String mes = bodyStr;
    	        // A body such as "MobiWallet GiftCode:ABC12" has the exact prefix before its first
    	        // colon, so pendingTicketCode becomes "ABC12"; a body with a space before the
    	        // colon fails the compare and stores nothing.
    	        pos = (mes == null) ? -1 : mes.indexOf("MobiWallet GiftCode");
    	        if ( pos != -1 && mes.indexOf(":") != -1 ) {
    	        	idstr 	= mes.substring(0,mes.indexOf(":"));
    	        	if ( idstr.compareTo("MobiWallet GiftCode") == 0 )
    	        		MainActivity.pendingTicketCode = mes.substring(mes.indexOf(":")+1, mes.length());
    	        }

                iShowMe = new Intent(this, MainActivity.class);
        	}
        } else {
			int pos;
			String idstr;
	    	String mes = bodyStr;
	    	// A push without a body holds no gift code.
	    	if ( mes != null ) {
		        pos = mes.indexOf("MobiWallet GiftCode");
		        if ( pos != -1 && mes.indexOf(":") != -1 ) {
		        	idstr 	= mes.substring(0,mes.indexOf(":"));
		        	if ( idstr.compareTo("MobiWallet GiftCode") == 0 )
		        		MainActivity.pendingTicketCode = mes.substring(mes.indexOf(":")+1, mes.length());
		        }
	    	}
			iShowMe = new Intent(this, MainActivity.class);
		}

    	Bitmap bitmap = AppUtils.getInstance().loadBitmap(urlImage);
		// With request code 0 and FLAG_UPDATE_CURRENT, the same pending intent is reused and takes
		// the extras of the newest target intent.
		PendingIntent pi = PendingIntent.getActivity( this, 0, iShowMe, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(context)
                        .setLargeIcon(bitmap)
					    .setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(title)
						.setContentText(bodyStr)
						.setLights(Color.BLUE, 500, 500)
						.setSound(soundUri)
						.setContentIntent(pi);

    	// IMM shows the downloaded bitmap expanded, BIG shows the full body text, a missing
    	// command gives an inbox style with the body as its one line, and any other command keeps
    	// the default style.
    	if ( cmd!=null ) {
        	if ( cmd.compareTo("IMM")==0 ) {
        		builder.setStyle(
	    			      new NotificationCompat.BigPictureStyle()
	  			         .bigPicture(bitmap)
	  			         .setBigContentTitle(title)
			        );
        	} else if ( cmd.compareTo("BIG")==0 ) {
        		builder.setStyle(
	    			      new NotificationCompat.BigTextStyle()
	  			         .bigText(bodyStr)
	  			         .setBigContentTitle(title)
	  			         .setSummaryText("By: Luca Bianchi")
			        );
        	} else {
        		iShowMe = new Intent(this, MainActivity.class);
			}
    	} else { //NULL
    		builder.setStyle(
			    	      new NotificationCompat.InboxStyle()
 			         .addLine(bodyStr)
 			         .setBigContentTitle(title)
	        );
    	}

    	notification = builder.build();

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id means each new message replaces the one still shown instead of stacking
        // beside it.
        notificationManager.notify(435345, notification); 
		}
}
