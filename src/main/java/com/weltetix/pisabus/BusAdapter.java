/*
 * Adapter that shows one bus departure per row from six parallel lists, where the same index in
 * each list describes the same row. addItem appends to all six and clearItems empties them
 * together, so the lists stay the same length and getCount can use titles alone. getView inflates
 * a fresh grid_item for each row, picks colors and a label by searching the title, and highlights
 * rows that carry a note. getItem and getItemId return fixed placeholders, so rows are identified
 * only by position.
 */
package com.weltetix.pisabus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BusAdapter extends BaseAdapter {
    
    private Context context;
    private List titles = null; 
    private List directions = null;
    private List times = null;
    private List stops = null;
    private List notes = null;
    private List nextDayFlags = null;
    
    public BusAdapter(Context c) {
        context = c;
        titles = new ArrayList();
        directions = new ArrayList();
        times = new ArrayList();
        stops = new ArrayList();
        notes = new ArrayList();
        nextDayFlags = new ArrayList();
    }
    
    /**
     * Returns an empty string only while the list is empty; otherwise index must be in range.
     */
    public String getNote(int index)
    {
    	if (notes.size() > 0)
    		return notes.get(index).toString();
    	else
    		return "";
    }
    
    public void clearItems() {
    	titles.clear();
    	directions.clear();
    	times.clear();
    	stops.clear();
    	notes.clear();
    	nextDayFlags.clear();
    }
    
    /**
     * nextDay must not be null, because getView unboxes it when the row is drawn.
     */
    public void addItem(String title, String direction, String time, String stop, String note, Boolean nextDay) {
        titles.add(title);
        directions.add(direction);
        times.add(time);
        stops.add(stop);
        notes.add(note);
        nextDayFlags.add(nextDay);
    }
    
    public int getCount() {
        return titles.size();
    }
    
    public Object getItem(int arg0) {
        return null;
    }
    
    public long getItemId(int arg0) {
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflator = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows are always inflated anew; convertView is not reused
        View w = inflator.inflate(R.layout.grid_item,null);

        View th = w.findViewById(R.id.view1);
        ImageView i = (ImageView)w.findViewById(R.id.circlebus);
        TextView tv1 =  (TextView)w.findViewById(R.id.textbus);
        TextView tv2 =  (TextView)w.findViewById(R.id.textdir);
        TextView tv3 =  (TextView)w.findViewById(R.id.texttime);
        TextView tv4 =  (TextView)w.findViewById(R.id.textstop);
        TextView tv5 =  (TextView)w.findViewById(R.id.textnextday);
        
        int fg = 0;
        int bc = 0;
        int text = 0;
        String label;
        
        // The checks run in this order and are case-sensitive: a title containing "Rossa" is red
        // even if it also contains "E", and "E12" reaches the "E" branch and is labelled "E". A
        // title matching none of them is shown unchanged on an orange badge.
        if (titles.get(position).toString().indexOf("Rossa") != -1)
        {
        	bc = Color.rgb(255,255,255);
            fg = Color.rgb(229,17,59);  
            text = Color.rgb(229,17,59);
            // Only the named lines set text size 15; "E" and other titles keep the layout's size.
            tv1.setTextSize(15);
            label = "Lam Rossa";
        }
        else
        if (titles.get(position).toString().indexOf("Verde") != -1) 
        {
            bc = Color.rgb(255,255,255);
            fg = Color.rgb(0,204,0);
            text = Color.rgb(0,204,0);
            tv1.setTextSize(15);
            label = "Lam Verde";
        }
        else
            if (titles.get(position).toString().indexOf("Blu") != -1) 
            {
            	bc = Color.rgb(255,255,255);
                fg = Color.rgb(51,153,255);
                text = Color.rgb(51,153,255);
                tv1.setTextSize(15);                    
                label = "Lam Blu";
            }
            else
                if (titles.get(position).toString().indexOf("Night") != -1) 
                {
                	// Night lines get an orange fill with a blue-grey ring and text.
                	bc = Color.rgb(255,153,51);
                    fg = Color.rgb(136,177,230);
                    text = Color.rgb(136,177,230);
                    tv1.setTextSize(15);                        
                    label = "Lam Night";
                }                    
                else
                    if (titles.get(position).toString().indexOf("E") != -1) 
                    {
                    	bc = Color.rgb(255,153,51);
                        fg = Color.rgb(0,0,0);
                        text = Color.rgb(0,0,0); 
                        label = "E";
                    }
                    else {
                    	bc = Color.rgb(255,153,51); 
                        fg = Color.rgb(0,0,0);
                        text = Color.rgb(0,0,0); 
                        label = titles.get(position).toString();
                    } 
        
        // The circlebus image must be a GradientDrawable for this cast; its fill becomes bc and a
        // 2-pixel ring becomes fg.
        GradientDrawable drawable = (GradientDrawable) i.getDrawable();
        drawable.setColor(bc);
        drawable.setStroke(2, fg);
        // Refresh the background color
        i.refreshDrawableState();
        
        tv1.setTextColor(text);
        tv2.setTextColor(Color.DKGRAY);
        tv4.setTextColor(Color.BLACK);
        // When the flag is false the next-day text is cleared; when true the layout's own text
        // stays.
        if (!(Boolean) nextDayFlags.get(position)) {
        	tv5.setText("");
        }
        tv1.setText(label);
        tv2.setText("Direction:\n"+directions.get(position).toString());
        tv3.setText(times.get(position).toString());
        tv4.setText("Fermata: " + stops.get(position).toString());
        
        // A non-empty note tints the row's background view so it stands out from rows without
        // notes.
        if (notes.get(position).toString().length() > 0)
        {
        	th.setBackgroundColor(Color.rgb(255,204,152)); // light orange, drawn at 80% alpha
        	th.setAlpha(0.8f); 
        }
        
        return w;
    }

}
