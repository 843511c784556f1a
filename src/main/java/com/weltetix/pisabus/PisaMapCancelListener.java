package com.weltetix.pisabus;

import android.content.DialogInterface;

class PisaMapCancelListener implements android.content.DialogInterface.OnClickListener
{
	final PisaMap adaptee;
	/**
	 * @param adaptee Instance of {@link PisaMap} to which the
	 * class delegate the behavior.
	 */
	
	PisaMapCancelListener(PisaMap adaptee)
	{
		this.adaptee = adaptee;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Closes the stop dialog; the counter is not updated and no activity starts.
		dialog.cancel();
	}

}
