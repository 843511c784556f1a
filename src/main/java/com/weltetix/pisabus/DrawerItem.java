/*
 * Holds one navigation drawer row: an icon resource with a title, or a title-only header row.
 */
package com.weltetix.pisabus;

public class DrawerItem
{
	private boolean header = false;
	private int icon;
	private String title;
	
	public DrawerItem(int icon, String title)
	{
		this.icon = icon;
		this.title = title;
	}

	public DrawerItem(String title)
	{
		// Header rows get icon -1; DrawerListAdapter shows headers with a layout that has no icon,
		// so this value is never displayed.
		this(-1, title);
		header = true;
	}

	public int getIcon()
	{
		return icon;
	}

	public CharSequence getTitle()
	{
		return title;
	}

	public boolean isHeader()
	{
		return header;
	}
}
