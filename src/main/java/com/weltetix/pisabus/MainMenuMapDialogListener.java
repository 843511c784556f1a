/*
 * Handles the Yes choice of the offline map dialog by reusing the Intent and position captured by
 * MainMenuItemClickListener. It closes MainActivity's drawer and starts PisaMap, the same steps
 * the online map branch takes.
 */
package com.weltetix.pisabus;

import android.content.DialogInterface;
import android.content.Intent;

class MainMenuMapDialogListener implements android.content.DialogInterface.OnClickListener
{
	final MainMenuItemClickListener adaptee;
	private final Intent intent;
	private final int position;

	MainMenuMapDialogListener(MainMenuItemClickListener adaptee, Intent intent, int position)
	{
		this.adaptee = adaptee;
        this.intent = intent;
        this.position = position;

	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		intent.setClass(adaptee.adaptee, PisaMap.class);
		adaptee.adaptee.drawerLayout.closeDrawer(adaptee.adaptee.drawerList);
    	intent.putExtra("type", this.position);
		adaptee.adaptee.startActivity(intent);							
	}
}
