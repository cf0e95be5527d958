/*
 * Shows each of the six custom dialog classes over a bare activity and checks that the shared
 * title view displays the title given to its constructor.
 */
package com.ixleria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each custom dialog opens with its title.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	@Test
	public void eachDialogShowsItsTitle() {
		// A plain Activity is enough to serve as the dialogs' context.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog[] dialogs = {new XCustomDialogCheckBox(activity, "CheckBox"), new XCustomDialogEditText(activity, "EditText"),
				new XCustomDialogListView(activity, "ListView"), new XCustomDialogRadioButton(activity, "RadioButton"),
				new XCustomDialogTextView(activity, "TextView"), new XCustomDialogTextView3Btn(activity, "TextView3Btn")};
		for (Dialog dialog : dialogs) {
			dialog.show();
			assertTrue(dialog.isShowing());
			// Each title is its class name without the prefix, so XCustomDialogTextView3Btn must
			// show TextView3Btn.
			String expected = dialog.getClass().getSimpleName().replace("XCustomDialog", "");
			assertEquals(expected, ((TextView) dialog.findViewById(R.id.TVCustomDialogTitle)).getText().toString());
		}
	}
}
