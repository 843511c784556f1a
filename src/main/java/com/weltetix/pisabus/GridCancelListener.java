package com.weltetix.pisabus;

import android.content.DialogInterface;

/**
 * Listener that cancels the dialog.
 *
 */
class GridCancelListener implements android.content.DialogInterface.OnClickListener
{
	final GridResultActivity adaptee;
	/**
	 * @param adaptee Instance of GridResultActivity to which the
	 * class delegate the behavior
	 */
	GridCancelListener(GridResultActivity adaptee)
	{
		this.adaptee = adaptee;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Cancelling rather than dismissing also fires any cancel listener set on the dialog.
		dialog.cancel();
	}
}
