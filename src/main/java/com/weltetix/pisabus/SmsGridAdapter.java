/*
 * Keeps SMS ticket records as seven parallel lists and renders one grid row per record. addItem
 * appends one value to each list and clearItems empties all of them, so position n refers to the
 * same ticket in every list. getView reads six of the lists and adds unit suffixes to cost and
 * validity.
 */
package com.weltetix.pisabus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListAdapter to store and display the sms tickets.
 */
public class SmsGridAdapter extends BaseAdapter
{
	private Context context = null;
	private List numbers = null;
	private List dates = null;
	private List times = null;
	private List costs = null;
	private List validities = null;
	private List codes = null;
	private List messages = null;
	
	public SmsGridAdapter(Context context) 
    { 
		this.context = context;
		numbers = new ArrayList(); 
		dates = new ArrayList();
		times = new ArrayList();
		costs = new ArrayList();
		validities = new ArrayList();
		codes = new ArrayList();
		messages = new ArrayList();
    }
	
	public void clearItems()
	{
		numbers.clear();
		dates.clear();
		times.clear();
		costs.clear();
		validities.clear();
		codes.clear();
		messages.clear();
	}
	
	public void addItem(String number, String date, String time, String cost, String validity, String code, String message)
	{
		numbers.add(number);
		dates.add(date);
		times.add(time);
		costs.add(cost);
		validities.add(validity);
		codes.add(code);
		messages.add(message);
	}
	
	public int getCount() 
    {
        // The count uses dates, which stays equal to the other lists because every list is
        // appended and cleared together.
        return dates.size();
    }
	
	@Override
	public Object getItem(int arg0) 
	{
		// Returns null here and 0 from getItemId for any position, so selection through the
		// adapter yields no ticket data.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A row is inflated from grid_sms_item with no parent, so each call builds a new view.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is always inflated.
		View updateGrid = inflater.inflate(R.layout.grid_sms_item, null);
		// Get UI handle
		TextView tNum = (TextView)updateGrid.findViewById(R.id.num);
		TextView tDate = (TextView)updateGrid.findViewById(R.id.date);
		TextView tTime =(TextView)updateGrid.findViewById(R.id.time);
		TextView tCost = (TextView)updateGrid.findViewById(R.id.cost);
		TextView tValidity = (TextView)updateGrid.findViewById(R.id.validity);
		TextView tCode = (TextView)updateGrid.findViewById(R.id.code);

		// toString is called on each stored value, so a null passed to addItem for any shown field
		// throws NullPointerException here.
		tNum.setText(this.numbers.get(position).toString());
		tDate.setText(this.dates.get(position).toString());
		tTime.setText(this.times.get(position).toString());
		// Cost gets a space and the euro sign, and validity gets a space and "min"; e.g. cost
		// "1.50" and validity "70" show as "1.50 €" and "70 min".
		tCost.setText(this.costs.get(position).toString()+ " \u20ac");
		tValidity.setText(this.validities.get(position).toString()+ " min");
		tCode.setText(this.codes.get(position).toString());
		return updateGrid;
	}
	
	
}
