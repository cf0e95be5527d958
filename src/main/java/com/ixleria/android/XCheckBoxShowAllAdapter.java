/*
 * Binds checkbox rows like the plain checkbox adapter but treats index 0 as a master entry whose
 * state tracks the rest. setCheckedPosition keeps that link in three cases. Toggling 0 sets every
 * entry to the new value, checking any other entry sets 0 once indexes 1 onward are all checked,
 * and unchecking any other entry clears 0. The flags array is kept by reference, so the caller
 * sees each change.
 */
package com.ixleria.android;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

public class XCheckBoxShowAllAdapter extends BaseAdapter {

	Context mContext;
	
	String[] textItems;
	boolean[] cboxChecks;
	
	XCheckBoxShowAllAdapter(Context context, String[] itemNames, boolean[] checkBoxes){
		mContext = context;
		textItems = itemNames;
		cboxChecks = checkBoxes;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.custom_dialog_checkbox_listitem, null);
        }
        TextView label = (TextView) row.findViewById(R.id.TVCustomDialogListItemCheckBox);
        CheckBox cb    = (CheckBox) row.findViewById(R.id.CBCustomDialogListItemCheckBox);
        label.setText(textItems[position]);
        cb.setChecked(cboxChecks[position]);
        return row;
	}

	@Override
	public int getCount() {
		return cboxChecks.length;
	}

	@Override
	public Object getItem(int position) {
		return cboxChecks[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCheckedPosition(int position)
	{
		// The new state is the inverse of the stored one; the branches below decide how far it
		// spreads.
		boolean isChecked;
		if(cboxChecks[position] == true)
		{
			isChecked = false;
			
		}
		else
		{
			isChecked = true;
		}
		
		Log.d("Manta", "Is checked: " + isChecked);
		
		
		if(position==0)//Show All
		{
			//Show All
			if(isChecked==true)
			{
				for(int j = 0; j < cboxChecks.length; ++j)
					cboxChecks[j] = true;		
			}
			//Hide All
			else if (isChecked == false)
			{
				for(int j = 0; j < cboxChecks.length; ++j)
					cboxChecks[j] = false;	
			}
			
			
			
		}
		else
		{
			//Check
			if(isChecked==true)
			{
				cboxChecks[position] = true;
				boolean showAll = true;
				// Starts at 1 to skip the master entry. Example: with [false, true, false],
				// checking index 2 gives [false, true, true], the scan finds no unchecked entry,
				// and index 0 becomes true.
				for(int i = 1; i < cboxChecks.length; ++i)
				{
					if(cboxChecks[i]==false)
						showAll = false;
				}
				if(showAll == true)
					cboxChecks[0] = true;
				
			}
			//UnCheck
			else
			{
				// With any single entry off, the master entry can no longer read as checked, so it
				// is cleared together with this one.
				cboxChecks[position] = false;
				
				if(cboxChecks[0]==true)
					cboxChecks[0] = false;
			}
		}
		
	}
	
	public void clearAllItems()
	{
		for(int j = 0; j < cboxChecks.length; ++j)
			cboxChecks[j] = false;
	}
	
	public boolean[] getChecks()
	{
		return cboxChecks;
	}
	
}
