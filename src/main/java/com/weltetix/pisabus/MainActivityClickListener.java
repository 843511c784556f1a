/*
 * Opens the navigation drawer of MainActivity whenever the attached view is clicked.
 */
package com.weltetix.pisabus;

import android.view.View;

class MainActivityClickListener implements View.OnClickListener {
	final MainActivity adaptee;
	
	MainActivityClickListener(MainActivity adaptee)
	{
		this.adaptee = adaptee;
	}
	
	public void onClick(View v) 
	{
		adaptee.drawerLayout.openDrawer(adaptee.drawerList);
	}
}
