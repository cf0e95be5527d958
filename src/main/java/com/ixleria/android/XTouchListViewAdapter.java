/*
 * Backs a checkbox list whose rows can be removed and inserted, keeping the label and check arrays
 * aligned by index. remove and insert build resized arrays and replace both fields, so afterward
 * the adapter no longer shares arrays with its creator. getStrings and getChecks return whichever
 * arrays are current. Toggles and clears made before any resize still write into the arrays passed
 * to the constructor.
 */
package com.ixleria.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

public class XTouchListViewAdapter extends BaseAdapter {

	Context mContext;
	
	String[] textItems;
	boolean[] cboxChecks;
	
	XTouchListViewAdapter(Context context, String[] itemNames, boolean[] checkBoxes){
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
            row = inflater.inflate(R.layout.globaltouchviewlistitem, null);
        }
        TextView label = (TextView) row.findViewById(R.id.TVTouchListView);
        CheckBox cb    = (CheckBox) row.findViewById(R.id.CBTouchListView);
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
	
	public String getString(int position) {
		return textItems[position];
	}
	public boolean getCheck(int position) {
		return cboxChecks[position];
	}
	
	/**
	 * Shifts later entries one step toward the front inside the current array, then keeps all but
	 * the last slot. Example: [a, b, c] with position 0 becomes [b, c, c] and then [b, c]. The
	 * shift happens in place, so the array held before the call is altered too. An empty list
	 * fails, since the new length would be negative.
	 */
	public void remove(int position)
	{
		//Move all things behind back
		for(int i =(position+1); i < textItems.length; ++i)
		{
			textItems[i-1] = textItems[i];
		}
		//Copy over into new string array
		String[] tempArray = new String[textItems.length - 1];
		System.arraycopy(textItems, 0, tempArray, 0, tempArray.length);
		
		
		//Move all things behind back
		for(int i =(position+1); i < cboxChecks.length; ++i)
		{
			cboxChecks[i-1] = cboxChecks[i];
		}
		//Copy over into new boolean array
		boolean[] tempArray2 = new boolean[cboxChecks.length - 1];
		System.arraycopy(cboxChecks, 0, tempArray2, 0, tempArray2.length);
		
		
        
		// The temporaries are copied once more into fresh arrays of the same length, and the
		// fields end up pointing at those.
		textItems = new String[tempArray.length];
		cboxChecks = new boolean[tempArray2.length];
				
		
		System.arraycopy(tempArray, 0, textItems, 0, tempArray.length);
		System.arraycopy(tempArray2, 0, cboxChecks, 0, tempArray2.length);
	}
	
	/**
	 * position may range from 0 to the current length, where the length appends at the end. Larger
	 * values throw when the new element is stored.
	 */
	public void insert(String element, boolean check, int position)
	{
		//Copy over into new array
		String[] tempArray = new String[textItems.length + 1];
		System.arraycopy(textItems, 0, tempArray, 0, textItems.length);

		boolean[] tempBoolArray = new boolean[cboxChecks.length + 1];
		System.arraycopy(cboxChecks, 0, tempBoolArray, 0, cboxChecks.length);
		
		//Move all things down
		for(int i =tempArray.length-2; i>position-1; i--)
		{
			// Walks from the old last index down to position, moving each entry one slot back.
			// Example: inserting x at 1 into [a, b, c] copies c to 3 and b to 2, then x fills 1,
			// giving [a, x, b, c].
			tempArray[i+1] = tempArray[i];
		}
		//Move all things down
		for(int i =tempBoolArray.length-2; i>position-1; i--)
		{
			tempBoolArray[i+1] = tempBoolArray[i];
		}
		
		tempArray[position] = element;
		tempBoolArray[position] = check;
		
		textItems = new String[tempArray.length];
		cboxChecks = new boolean[tempBoolArray.length];
				
		
		System.arraycopy(tempArray, 0, textItems, 0, tempArray.length);
		System.arraycopy(tempBoolArray, 0, cboxChecks, 0, tempBoolArray.length);
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCheckedPosition(int position)
	{
		// Flips one entry in whichever check array is current.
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
	
	public String[] getStrings()
	{
		return textItems;
	}
	
}
