package com.weltetix.pisabus;

/**
 * Thread refreshing the results of a GridResultActivity.
 *
 */
class GridResultRefreshThread extends Thread
{
	final GridResultActivity adaptee;
	
	/**
	 * @param adaptee Instance of GridResultActivity to which the
	 * class delegate the behavior
	 * @param selfReference Instance of GridResultActivity
	 */
	public GridResultRefreshThread(GridResultActivity adaptee, GridResultActivity selfReference)
	{
		super();
		this.adaptee = adaptee;
		// The constructor overwrites selfActivity on the adaptee, so run() refreshes
		// selfReference.
		this.adaptee.selfActivity = selfReference;
	}
	
	@Override
	public void run() 
	{		
		// refresh() runs on this background thread, not on the UI thread.
		adaptee.selfActivity.refresh();
	}
}
