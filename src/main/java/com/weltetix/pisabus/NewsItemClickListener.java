/*
 * Opens NewsImageActivity for a tapped news row, passing the string that NewsActivity keeps for
 * that position in itemIds as the url_image extra.
 */
package com.weltetix.pisabus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener implements AdapterView.OnItemClickListener
{
	final NewsActivity adaptee;
	
	NewsItemClickListener(NewsActivity adaptee)
	{
		this.adaptee = adaptee;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		String value = (String) adaptee.itemIds.get(position);
		
		// An empty value or no network means the tap does nothing and shows no message.
		if (value.length() > 0)
		{
		    AppUtils utils = AppUtils.getInstance();
		
			if (utils.isNetworkAvailable(adaptee.getApplicationContext()))
			{
	    		Intent intent = new Intent();
	    		intent.setClass(adaptee, NewsImageActivity.class);
	    		intent.putExtra("url_image", value);
	            adaptee.startActivity(intent);
			}
		}
	}
}
