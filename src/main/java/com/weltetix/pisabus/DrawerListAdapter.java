/*
 * Renders the drawer list from a list of DrawerItem objects, choosing for each position between an
 * icon-and-title row layout and a header layout. Items are read by position from the same list
 * that is handed to the ArrayAdapter superclass.
 */
package com.weltetix.pisabus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class DrawerListAdapter extends ArrayAdapter
{
	private final Context context;
	private final ArrayList items;

	public DrawerListAdapter(Context context, ArrayList items)
	{
		super(context, R.layout.drawer_list_item, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh view is inflated on every call and convertView is ignored, so no row view is
		// reused.
		View rowView = null;

		// The header flag picks the layout; the cast assumes every element of the list is a
		// DrawerItem, otherwise a ClassCastException is thrown here.
		if (!((DrawerItem) items.get(position)).isHeader())
		{  		  
			rowView = inflater.inflate(R.layout.drawer_list_item, parent, false);
			// Get UI handle
			ImageView imgView = (ImageView) rowView.findViewById(R.id.item_icon);
			TextView txtView = (TextView) rowView.findViewById(R.id.item_title);

			// Only non-header items reach this line, so the -1 icon from the title-only
			// constructor is never passed to setImageResource.
			imgView.setImageResource(((DrawerItem) items.get(position)).getIcon());
			txtView.setText(((DrawerItem) items.get(position)).getTitle());
		}
		else
		{	
			
			rowView = inflater.inflate(R.layout.group_header_item, parent, false);
			// Get UI handle
			TextView txtHeader = (TextView) rowView.findViewById(R.id.header);
			txtHeader.setText(((DrawerItem) items.get(position)).getTitle());
		}
		return rowView;
	}
}
