package com.weltetix.pisabus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that aborts the broadcast it receives.
 *
 */
class AbortBroadcastReceiver extends BroadcastReceiver
{
	final MainActivity adaptee;
	
	/**
	 * @param adaptee Instance of MainActivity to which the
	 * class delegate the behavior
	 */
	AbortBroadcastReceiver(MainActivity adaptee)
	{
		super();
		this.adaptee = adaptee;
	}
	
	/**
	 * Abort the current ordered broadcast.
	 * 
	 * @param context The context in which the receiver is running
	 * @param intent The intent being received
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// This stops lower-priority receivers from getting an ordered broadcast. The intent itself
		// is not read.
		abortBroadcast();
	}
}
