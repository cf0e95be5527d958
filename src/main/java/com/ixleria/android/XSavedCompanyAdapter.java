/*
 * Binds title and content rows with an on-indicator and keeps at most one entry on at a time.
 * setCheckedPosition writes into the caller's flags array and mirrors each change on the
 * application object. It stores the selected title as the current name, or resets it when the
 * selected entry is tapped a second time.
 */
package com.ixleria.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class XSavedCompanyAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * The cast needs the app's Application class, reached through getApplicationContext, to be
	 * MantaApplication.
	 */
	private MantaApplication application;
	
	String[] titleItems;
	String[] contentItems;
	boolean[] onChecks;
	/**
	 * Reassigned on each getView, so it points at the indicator of whichever row was bound last.
	 */
	TextView animTV;

	
	//Animation settings
	Animation blackPartMoveLeft;
	Animation blackPartMoveRight;
	
	XSavedCompanyAdapter(Context context, String[] titles, String[] contents, boolean[] checks){
		mContext = context;
		application = (MantaApplication) mContext.getApplicationContext();
		titleItems = titles;
		contentItems = contents;
		onChecks = checks;

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.myfilterssavedsetslistitem, null);
        }
        
        animTV = (TextView) row.findViewById(R.id.TVFilterOn);
        
        TextView titleTV = (TextView) row.findViewById(R.id.TVFilterTitle);
        TextView contentTV = (TextView) row.findViewById(R.id.TVFilterContent);
        
        titleTV.setText(titleItems[position]);
        contentTV.setText(contentItems[position]);
        
        // Both visibility branches are needed because reused rows keep the state of the row they
        // last showed; GONE drops the indicator's space.
        if(onChecks[position] == true)
        {
        	animTV.setVisibility(View.VISIBLE);
        }
        else
        {
        	animTV.setVisibility(View.GONE);
        }
        
        
        
        return row;
	}

	@Override
	public int getCount() {
		return onChecks.length;
	}

	@Override
	public Object getItem(int position) {
		return onChecks[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCheckedPosition(int position)
	{
		
		
		// Example: with flags [true, false], tapping 0 yields [false, false] and resets the name.
		// Tapping 1 instead yields [false, true] and stores titleItems[1].
		if(onChecks[position] == true)
		{
			for(int i = 0; i < onChecks.length; ++i)
				onChecks[i] = false;
			application.resetCurrentFilterName();
		}
		else
		{
			for(int i = 0; i < onChecks.length; ++i)
				onChecks[i] = false;
			onChecks[position] = true;
			application.setCurrentFilterName(titleItems[position]);
		}
		
	}
	
	public void clearAllItems()
	{
		for(int j = 0; j < onChecks.length; ++j)
			onChecks[j] = false;
	}
	
	public boolean[] getChecks()
	{
		return onChecks;
	}
	
}
