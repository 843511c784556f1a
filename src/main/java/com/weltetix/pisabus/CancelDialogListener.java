/*
 * Cancels the clicked dialog and then shows UserRegistration's static intro dialog again.
 */
package com.weltetix.pisabus;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

	final UserRegistration owner;
	
	CancelDialogListener(UserRegistration u)
	{
		owner = u;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		UserRegistration.introDialog.show();

	}

}
