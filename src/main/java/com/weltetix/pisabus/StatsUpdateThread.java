package com.weltetix.pisabus;

import java.util.Calendar;

class StatsUpdateThread extends Thread
{

	final MainActivity adaptee;
	String statsUrl = "https://s13.shinystat.com/cgi-bin/shinystat.cgi?USER=YOUR_SHINYSTAT_USER";
	AppUtils utils = AppUtils.getInstance();
	
	public StatsUpdateThread(MainActivity adaptee)
	{
		super();
		this.adaptee = adaptee;
		// The timestamp is taken when the thread is built, not when run starts, and it is the
		// value the 30-minute check compares.
		MainActivity.lastDownloadTime = Calendar.getInstance().getTime().getTime();
		
	} 
	
	public void run()
	{   
        // Offline, nothing happens: no user check, no ping and no push registration.
        if (utils.isNetworkAvailable(adaptee.getBaseContext()))
        {
	        // Check the stored user, else show the intro.
			adaptee.userRegistration.checkIfRegistered();
			// If last check is older than 30 minutes ping the stats url.
			if (MainActivity.lastDownloadTime - MainActivity.lastCheckTime > 30*60*1000)
			{   
			    utils.pingUrl(adaptee.getApplicationContext(),statsUrl);
			    MainActivity.lastCheckTime = MainActivity.lastDownloadTime;
			}
	        // Register for push messages.
			adaptee.userRegistration.checkRegistration();
        }
	}
	
}
