/*
 * Backs a checkbox list like the single-text touch adapter but carries a third parallel array of
 * ids, so each row has a label, an id and a check state at the same index. remove and insert
 * resize all three arrays together and replace the fields, which keeps them aligned. Getters
 * return the current arrays, and rows show only the label and check; ids are read back through
 * getId or getIds.
 */
package com.ixleria.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

public class XTouchListViewAdapter2Param extends BaseAdapter {

	Context mContext;
	
	String[] textItems;
	/**
	 * Must stay index-aligned with textItems and cboxChecks; every resize below updates all three.
	 */
	String[] idItems;
	boolean[] cboxChecks;
	
	XTouchListViewAdapter2Param(Context context, String[] itemNames, String[] ids, boolean[] checkBoxes){
		mContext = context;
		textItems = itemNames;
		idItems = ids;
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
	
	/**
	 * Returns the id at the row's current index, so it changes meaning after a remove or insert
	 * ahead of that row.
	 */
	public String getId(int position) {
		return idItems[position];
	}
	
	public String getString(int position) {
		return textItems[position];
	}
	public boolean getCheck(int position) {
		return cboxChecks[position];
	}
	
	/**
	 * Each array is shifted toward the front in place and then truncated by one. Example: ids [7,
	 * 8, 9] with position 1 become [7, 9, 9] and then [7, 9]. The in-place shift also alters the
	 * arrays held before the call. An empty list fails because the new length would be negative. A
	 * position past the end only drops the last entry.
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
		
		//Move all things behind back
		for(int i =(position+1); i < idItems.length; ++i)
		{
			idItems[i-1] = idItems[i];
		}
		//Copy over into new string array
		String[] tempArray3 = new String[idItems.length - 1];
		System.arraycopy(idItems, 0, tempArray3, 0, tempArray3.length);
        
		
        
		// Fresh arrays of the reduced length receive the temporaries, so the fields stop referring
		// to the arrays passed to the constructor.
		textItems = new String[tempArray.length];
		cboxChecks = new boolean[tempArray2.length];
		idItems = new String[tempArray3.length];
				
		
		System.arraycopy(tempArray, 0, textItems, 0, tempArray.length);
		System.arraycopy(tempArray2, 0, cboxChecks, 0, tempArray2.length);
		System.arraycopy(tempArray3, 0, idItems, 0, tempArray3.length);
	}
	
	/**
	 * Adds one entry to all three arrays at the same index. position may range from 0 to the
	 * current length, and a larger value throws when the new entry is stored.
	 */
	public void insert(String element, String id, boolean check, int position)
	{
		//Copy over into new array
		String[] tempArray = new String[textItems.length + 1];
		System.arraycopy(textItems, 0, tempArray, 0, textItems.length);

		boolean[] tempBoolArray = new boolean[cboxChecks.length + 1];
		System.arraycopy(cboxChecks, 0, tempBoolArray, 0, cboxChecks.length);
		
		String[] tempIdArray = new String[idItems.length + 1];
		System.arraycopy(idItems, 0, tempIdArray, 0, idItems.length);
		
		//Move all things down
		for(int i =tempArray.length-2; i>position-1; i--)
		{
			// Moves entries from the old last index down to position one slot back. Example:
			// labels [a, b] with x inserted at 0 copy b to 2 and a to 1, then x fills 0, giving
			// [x, a, b]; the bool and id loops do the same.
			tempArray[i+1] = tempArray[i];
		}
		//Move all things down
		for(int i =tempBoolArray.length-2; i>position-1; i--)
		{
			tempBoolArray[i+1] = tempBoolArray[i];
		}
		//Move all things down
		for(int i =tempIdArray.length-2; i>position-1; i--)
		{
			tempIdArray[i+1] = tempIdArray[i];
		}
		
		tempArray[position] = element;
		tempBoolArray[position] = check;
		tempIdArray[position] = id;
		
		// New arrays of the grown length take the temporaries, leaving the fields independent of
		// the arrays used before the call.
		textItems = new String[tempArray.length];
		cboxChecks = new boolean[tempBoolArray.length];
		idItems = new String[tempIdArray.length];
				
		
		System.arraycopy(tempArray, 0, textItems, 0, tempArray.length);
		System.arraycopy(tempBoolArray, 0, cboxChecks, 0, tempBoolArray.length);
		System.arraycopy(tempIdArray, 0, idItems, 0, tempIdArray.length);
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Toggles the check at the given index without touching labels or ids.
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
	
	public String[] getStrings()
	{
		return textItems;
	}
	
	public String[] getIds()
	{
		return idItems;
	}
	
	
}
