/*
 * Stores news entries as parallel lists, one per field, and builds one grid row per entry. addItem
 * appends to every list together and, when an image name is given, loads a thumbnail at once
 * through AppUtils. getView reads the lists at the same position, so they must stay equal in
 * length; clearItems empties them all.
 */
package com.weltetix.pisabus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListAdapter to store and display the news and related thumbnails.
 */
public class NewsGridAdapter extends BaseAdapter
{
	private Context context = null;
	private List titles = null;
	private List times = null;
	private List bodies = null;
	private List sources = null;
	private List imageNames = null;
	private List thumbnails = null;
	private List hasImage = null;
	/**
	 * An image name is appended to this prefix to form the address passed to loadDrawable.
	 */
	String thumbnailBaseUrl = "http://news.example/thumbs/";
	
	public NewsGridAdapter(Context context) 
    { 
		this.context = context;
		titles = new ArrayList(); 
		times = new ArrayList(); 
		bodies = new ArrayList();
		sources = new ArrayList();
		imageNames = new ArrayList();
		thumbnails = new ArrayList();
		hasImage = new ArrayList();
    }
	
	public void clearItems()
	{
		titles.clear();
		times.clear();
		bodies.clear();
		sources.clear();
		imageNames.clear();
		thumbnails.clear();
		hasImage.clear();
	}
	
	public void addItem(String title, String time, String body, String source, String imageName)
	{
		titles.add(title);
		times.add(time);
		bodies.add(body);
		sources.add(source);
		imageNames.add(imageName);
		// An empty name stores false and a null thumbnail to keep the lists aligned. A null name
		// throws NullPointerException after five lists were already appended.
		if (imageName.length()>0)
		{
			AppUtils utils = AppUtils.getInstance();
			String url = thumbnailBaseUrl+imageName;
			// loadDrawable is called inline, so each item with an image costs one load on the
			// thread that calls addItem.
			thumbnails.add(utils.loadDrawable(url));
			hasImage.add(true);
		} else
		{
			hasImage.add(false);
			thumbnails.add(null);
		}
	}
	
	public int getCount() 
    {
        // The count comes from titles alone; it matches the other lists only because addItem and
        // clearItems touch all of them.
        return titles.size();
    }
	
	@Override
	public Object getItem(int arg0) 
	{
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
   
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		TextView tTitle;
		TextView tTime;
		TextView tBody;
		ImageView tThumb;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is always inflated.
		View updateGrid = inflater.inflate(R.layout.grid_news_item, null);
		// Get UI handle
		tTitle = (TextView)updateGrid.findViewById(R.id.datatitle);
		tTime = (TextView)updateGrid.findViewById(R.id.timetitle);
		tBody =(TextView)updateGrid.findViewById(R.id.bodynews);
		tThumb = (ImageView)updateGrid.findViewById(R.id.circlebus);
		
		// toString is called on each stored value, so a null title, time or body throws here.
		tTitle.setText(this.titles.get(position).toString());
		tTime.setText(this.times.get(position).toString());
		tBody.setText(this.bodies.get(position).toString());
		// Rows without an image keep the layout's own ImageView content; their null thumbnail is
		// never passed on.
		if((Boolean) hasImage.get(position))
		{
		   tThumb.setImageDrawable((Drawable) thumbnails.get(position));
		   tThumb.refreshDrawableState();
		}
		return updateGrid;
	}
	
}
