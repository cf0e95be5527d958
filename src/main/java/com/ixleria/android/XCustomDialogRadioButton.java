/*
 * Builds a dialog with the shared custom theme from the radio-button layout and writes the given
 * title into its title view. Setting the layout first lets the lookup succeed.
 */
package com.ixleria.android;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class XCustomDialogRadioButton extends Dialog {

	TextView myTitleTV;
	String myTitle;
	
	public XCustomDialogRadioButton(Context context, String title) {
		super(context, R.style.CustomDialogRadioButtonTheme);
	    this.setContentView(R.layout.custom_dialog_radiobuttons);

	    myTitle = title;
	    myTitleTV = (TextView) findViewById(R.id.TVCustomDialogTitle);
	    myTitleTV.setText(myTitle);
	}

}
