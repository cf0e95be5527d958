/*
 * Binds radio-button rows from parallel label and flag arrays. setCheckedPosition keeps single
 * choice by clearing every flag before setting the chosen one. The flags are the caller's own
 * array, so the chosen index can be read back from it or through getChecks.
 */
package com.ixleria.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

public class XRadioButtonAdapter extends BaseAdapter {

	Context mContext;
	
	String[] textItems;
	boolean[] radioChecks;
	
	XRadioButtonAdapter(Context context, String[] itemNames, boolean[] checkBoxes){
		mContext = context;
		textItems = itemNames;
		radioChecks = checkBoxes;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows keep their views, so the button state is reset from radioChecks on every
		// bind.
		View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.custom_dialog_radiobutton_listitem, null);
        }
        TextView label = (TextView) row.findViewById(R.id.TVCustomDialogListItemRadioButton);
        RadioButton rb    = (RadioButton) row.findViewById(R.id.RBCustomDialogListItemRadioButton);
        label.setText(textItems[position]);
        rb.setChecked(radioChecks[position]);
        return row;
	}

	@Override
	public int getCount() {
		return radioChecks.length;
	}

	@Override
	public Object getItem(int position) {
		return radioChecks[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Unlike a toggle, selecting an already chosen index leaves it checked. An out-of-range
	 * position throws only after all flags are cleared.
	 */
	public void setCheckedPosition(int position)
	{
		for(int i = 0; i < radioChecks.length; ++i)
			radioChecks[i] = false;
		
		radioChecks[position] = true;
	}
	
	public void clearAllItems()
	{
		for(int j = 0; j < radioChecks.length; ++j)
			radioChecks[j] = false;
	}
	
	public boolean[] getChecks()
	{
		return radioChecks;
	}
	
}
