package com.weltetix.pisabus;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for clicks on the items of the results grid.
 *
 */
class GridResultItemClickListener implements AdapterView.OnItemClickListener
{
	final GridResultActivity adaptee;
	
	/**
	 * @param adaptee Instance of GridResultActivity to which the
	 * class delegate the behavior
	 */
	GridResultItemClickListener(GridResultActivity adaptee)
	{
		this.adaptee = adaptee;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
    	// Get the code of the item clicked.
		String item = ((BusAdapter)adaptee.gridView.getAdapter()).getNote(position);
		
    	// An empty code has nothing to look up, so the click is ignored.
    	if (item.length()>0)
    	{	
    		// Seek the note of the code in cache
    		if(adaptee.cache.containsKey(item))
    		{
    			String value = (String) adaptee.cache.get(item);
    			// A cached but empty note falls through to the generic message below, the same as
    			// a missing one.
    			if (value.length()>0)
    			{
    				adaptee.showInfo(value);
    				return;
    			}
    		}

			// For code "A1" the text ends with ": ( A1 )".
			adaptee.showInfo(adaptee.getBaseContext().getResources().
					getString(R.string.rnotecodeStr) + ": ( " +item + " )" );
    	}
	}
}
