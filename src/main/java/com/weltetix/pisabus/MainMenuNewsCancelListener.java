package com.weltetix.pisabus;

import android.content.DialogInterface;

class MainMenuNewsCancelListener implements android.content.DialogInterface.OnClickListener
{
	final MainMenuItemClickListener adaptee;
	/**
	 * @param adaptee Instance of {@link MainMenuItemClickListener} to which the
	 * class delegate the behavior.
	 */
	
	MainMenuNewsCancelListener(MainMenuItemClickListener adaptee)
	{
		this.adaptee = adaptee;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The only button of the offline news dialog; closing it leaves NewsActivity unstarted.
		dialog.cancel();
	}
}
