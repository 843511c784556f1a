/*
 * Builds a mailto send intent with the app name as its subject and offers it to the user through a
 * chooser.
 */
package com.weltetix.pisabus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Hands a message to the device's mail app, then closes.
 */
public class Claim extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		mail.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		startActivity(Intent.createChooser(mail, getResources().getString(R.string.rmailStr)));
		// Finishing right after the start keeps this screen, which has no view of its own, off the
		// back stack.
		finish();
	}
}
