/*
 * Binds a list of checkbox rows, each pairing a label from textItems with a check state from
 * cboxChecks at the same index. The adapter keeps the arrays it is given by reference, so toggling
 * or clearing here changes the caller's array. getChecks hands back that same live array.
 */
package com.ixleria.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

public class XCheckBoxAdapter extends BaseAdapter {

	Context mContext;
	
	String[] textItems;
	/**
	 * Its length sets the row count, so textItems must hold at least as many entries.
	 */
	boolean[] cboxChecks;
	
	XCheckBoxAdapter(Context context, String[] itemNames, boolean[] checkBoxes){
		mContext = context;
		textItems = itemNames;
		cboxChecks = checkBoxes;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only a null convertView triggers inflation; label and box
		// are rebound either way.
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

	/**
	 * Flips one entry, so two calls at the same index restore the original state.
	 */
	public void setCheckedPosition(int position)
	{
		if(cboxChecks[position] == true)
			cboxChecks[position] = false;
		else
			cboxChecks[position] = true;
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
