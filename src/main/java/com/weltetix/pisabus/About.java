/*
 * Shows the app name and the package's version name in one text view that fills the screen.
 */
package com.weltetix.pisabus;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		// Stays empty if the lookup fails, which leaves the name followed by a single trailing
		// space.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		text.setText(getResources().getString(R.string.app_name) + " " + version);
		setContentView(text);
	}
}
