package com.weltetix.pisabus;

import android.content.DialogInterface;

class MainMenuCancelListener implements android.content.DialogInterface.OnClickListener
{
	final MainMenuItemClickListener adaptee;
	/**
	 * @param adaptee Instance of {@link MainMenuItemClickListener} to which the
	 * class delegate the behavior.
	 */
	
	MainMenuCancelListener(MainMenuItemClickListener adaptee)
	{
		this.adaptee = adaptee;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Closes the offline map dialog without opening the map; nothing else changes.
		dialog.cancel();
		
	}
	
	
}
