/*
 * Drives the filter screens through their custom dialogs: choosing options and saving them under a
 * name, the saved-sets list with its tap and long-press menu, the adjust screen that edits one
 * set, and the saved-sets editor. Sets are seeded through StorageTest.filterSet and addFilterSet.
 * Results are checked in toasts and in the application's stored sets, after idle() has run any
 * work a dialog button queued. One test checks that the screens still open and save when a stored
 * set cannot be read.
 */
package com.ixleria.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The filters screen, the saved sets, adjusting one, and the saved sets editor.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
	private final MantaApplication application = (MantaApplication) RuntimeEnvironment.getApplication();

	private static void idle() {
		// Runs every task waiting on the main looper; saves, renames and deletes are checked only
		// after this has run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps row of the list in the dialog that button opens. */
	private static Dialog choose(android.app.Activity activity, int button, int list, int row) {
		activity.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		shadowOf((ListView) dialog.findViewById(list)).performItemClick(row);
		// Returning the dialog lets callers check whether the tap closed it: a radio-button dialog
		// closes on a choice, while a check-box dialog stays open for more.
		return dialog;
	}

	/**
	 * Types the name into the edit-text dialog and confirms it. An empty name is passed as is, so
	 * that the rejection toast can be checked.
	 */
	private static void saveAs(android.app.Activity activity, int button, String name) {
		activity.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ETCustomDialogEditText)).setText(name);
		dialog.findViewById(R.id.BTNCustomDialogEditTextPositive).performClick();
		idle();
	}

	@Test
	public void filtersAreChosenSavedUnderANewNameAndCleared() throws Exception {
		MyFiltersActivity activity = Robolectric.buildActivity(MyFiltersActivity.class).setup().get();
		activity.findViewById(R.id.BTNSavedFilterSets).performClick();
		// With no saved sets this button only shows a toast; further down, once a set exists, the
		// same button opens the saved-sets screen.
		assertEquals("You do not have any saved filter sets.", ShadowToast.getTextOfLatestToast());

		// The rows picked here map to the summary asserted below: date row 3 is Past Month,
		// revenue row 0 is Show All Revenues, employees row 1 is 1-4 Employees, ownership row 0 is
		// Public Company and location row 2 is Single Office.
		assertFalse(choose(activity, R.id.BTNDateStarted, R.id.LVCustomDialogRadioButtons, 3).isShowing());
		assertTrue(choose(activity, R.id.BTNCompanyRevenue, R.id.LVCustomDialogCheckBoxes, 0).isShowing());
		choose(activity, R.id.BTNNumberOfEmployees, R.id.LVCustomDialogCheckBoxes, 1);
		choose(activity, R.id.BTNOwnership, R.id.LVCustomDialogCheckBoxes, 0);
		choose(activity, R.id.BTNLocationType, R.id.LVCustomDialogCheckBoxes, 2);
		// Proximity row 1 is not in the summary text; it shows only as distance option 1.
		choose(activity, R.id.BTNProximity, R.id.LVCustomDialogRadioButtons, 1);

		saveAs(activity, R.id.BTNSaveFilterSets, "");
		assertEquals("You did not input a filter name.  Please input a name.", ShadowToast.getTextOfLatestToast());
		saveAs(activity, R.id.BTNSaveFilterSets, "Mine");
		assertEquals("Your filter has been saved!", ShadowToast.getTextOfLatestToast());
		AFilterSet saved = application.getFilterSet("Mine");
		assertEquals("Past Month, Show All Revenues, 1-4 Employees, Public Company, Single Office", saved.getContent());
		assertTrue(saved.getDistanceOption()[1]);
		// A duplicate name is refused, and the count stays at one set.
		saveAs(activity, R.id.BTNSaveFilterSets, "Mine");
		assertEquals("A filter already exists with that name.  Please input a new name.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, application.getNumberOfFilterSets());

		activity.findViewById(R.id.BTNSavedFilterSets).performClick();
		assertEquals(MyFiltersSavedSetsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// After clearing, a set saved as Empty has an empty summary, so the clear reset every
		// option that was chosen above.
		activity.findViewById(R.id.BTNClearAboveFilters).performClick();
		assertEquals("Your filters have been cleared!", ShadowToast.getTextOfLatestToast());
		saveAs(activity, R.id.BTNSaveFilterSets, "Empty");
		assertEquals("", application.getFilterSet("Empty").getContent());
	}

	@Test
	public void savedSetsAreTurnedOnRenamedDeletedAndAdjusted() throws Exception {
		// With ownership option 0 on, this set's row lists Public Company as its content.
		AFilterSet first = StorageTest.filterSet("First", 0);
		first.getOwnershipOptions()[0] = true;
		application.addFilterSet(first);
		application.addFilterSet(StorageTest.filterSet("Second", 1));
		MyFiltersSavedSetsActivity activity = Robolectric.buildActivity(MyFiltersSavedSetsActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.LVSavedFilters);
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("First", ((TextView) row.findViewById(R.id.TVFilterTitle)).getText().toString());
		assertEquals("Public Company", ((TextView) row.findViewById(R.id.TVFilterContent)).getText().toString());

		// Tapping a set makes it current, and tapping the same row again turns it off, leaving an
		// empty current name.
		shadowOf(list).performItemClick(1);
		assertEquals("Second", application.getCurrentFilterName());
		shadowOf(list).performItemClick(1);
		assertEquals("", application.getCurrentFilterName());

		// A long press is consumed and opens Rename, Delete, Adjust.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
		// Menu row 0 is Rename. An empty name is rejected with a toast, and the same rename dialog
		// stays usable for a second try.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.LVCustomDialogListView)).performItemClick(0);
		Dialog rename = ShadowDialog.getLatestDialog();
		rename.findViewById(R.id.BTNCustomDialogEditTextPositive).performClick();
		assertEquals("You did not input a filter name.  Please input a name.", ShadowToast.getTextOfLatestToast());
		((EditText) rename.findViewById(R.id.ETCustomDialogEditText)).setText("Renamed");
		rename.findViewById(R.id.BTNCustomDialogEditTextPositive).performClick();
		idle();
		assertEquals("Your filter has been renamed!", ShadowToast.getTextOfLatestToast());
		assertEquals("Renamed", list.getAdapter().getView(0, null, list).<TextView>findViewById(R.id.TVFilterTitle).getText().toString());

		// Row 1 of the long-press menu deletes the set after the confirm dialog, leaving one set.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.LVCustomDialogListView)).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.BTNCustomDialogTextViewPositive).performClick();
		idle();
		assertEquals("Your filter has been deleted!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());

		// Menu row 2 starts the adjust screen with the set's current name, so the renamed title is
		// what gets passed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.LVCustomDialogListView)).performItemClick(2);
		Intent adjust = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyFiltersActivityAdjust.class.getName(), adjust.getComponent().getClassName());
		assertEquals("Renamed", adjust.getStringExtra("filtername"));
	}

	@Test
	public void adjustingASetOverwritesItInPlace() throws Exception {
		// Second has revenue option 4 set and is added after First, so the check below reads it at
		// index 1.
		application.addFilterSet(StorageTest.filterSet("First", 0));
		AFilterSet second = StorageTest.filterSet("Second", 1);
		second.getCompanyRevenueOptions()[4] = true;
		application.addFilterSet(second);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFiltersActivityAdjust.class).putExtra("filtername", "Second");
		MyFiltersActivityAdjust activity = Robolectric.buildActivity(MyFiltersActivityAdjust.class, intent).setup().get();
		assertEquals("Adjusting Filter Set Second", ((TextView) activity.findViewById(R.id.TVFilterAdjustSubHeader)).getText().toString());

		// The revenue already chosen is preloaded: a tap on it takes it off.
		choose(activity, R.id.BTNCompanyRevenue, R.id.LVCustomDialogCheckBoxes, 4);
		// Location row 1 is Branch. With revenue 4 now off, the saved summary is Branch alone, and
		// the set keeps its name and its place at index 1, with the count still two.
		choose(activity, R.id.BTNLocationType, R.id.LVCustomDialogCheckBoxes, 1);
		activity.findViewById(R.id.BTNSaveFilterSet).performClick();
		idle();
		assertEquals("Your filter has been saved!", ShadowToast.getTextOfLatestToast());
		AFilterSet[] sets = application.getFilterSets();
		assertEquals(2, sets.length);
		assertEquals("Second", sets[1].getName());
		assertEquals("Branch", sets[1].getContent());

		// The adjust screen has its own clear button, which shows the same toast.
		activity.findViewById(R.id.BTNClearAboveFilters).performClick();
		assertEquals("Your filters have been cleared!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedSetsEditorRemovesAndReorders() throws Exception {
		application.addFilterSet(StorageTest.filterSet("A", 0));
		application.addFilterSet(StorageTest.filterSet("B", 1));
		application.addFilterSet(StorageTest.filterSet("C", 2));
		MyFiltersSavedSetsEdit activity = Robolectric.buildActivity(MyFiltersSavedSetsEdit.class).setup().get();
		TouchListView list = (TouchListView) activity.findViewById(R.id.TLVMyFiltersSavedSetsEdit);

		// Ticking row 0 removes A, leaving B and C; dragging C above B and pressing Done then
		// stores C before B.
		shadowOf(list).performItemClick(0);
		activity.findViewById(R.id.BTNRemoveSelected).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.BTNCustomDialogTextViewPositive).performClick();
		idle();
		assertArrayEquals(new String[] {"B", "C"}, ((XTouchListViewAdapter) list.getAdapter()).getStrings());

		BookmarksTest.drag(list, 1, 0);
		activity.findViewById(R.id.BTNDone).performClick();
		idle();
		AFilterSet[] sets = application.getFilterSets();
		assertEquals("C", sets[0].getName());
		assertEquals("B", sets[1].getName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void screensOpenAndSaveWhenAStoredSetCannotBeRead() throws Exception {
		// The saved-sets list and its editor both skip the unreadable entry and open empty.
		StorageTest.storeUnreadable("filtersets", "Old");
		MyFiltersSavedSetsActivity sets = Robolectric.buildActivity(MyFiltersSavedSetsActivity.class).setup().get();
		assertEquals(0, ((ListView) sets.findViewById(R.id.LVSavedFilters)).getAdapter().getCount());
		MyFiltersSavedSetsEdit editor = Robolectric.buildActivity(MyFiltersSavedSetsEdit.class).setup().get();
		assertEquals(0, ((TouchListView) editor.findViewById(R.id.TLVMyFiltersSavedSetsEdit)).getAdapter().getCount());

		// The new set goes after the one that can't be read.
		saveAs(Robolectric.buildActivity(MyFiltersActivity.class).setup().get(), R.id.BTNSaveFilterSets, "Mine");
		assertEquals("Your filter has been saved!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, application.getFilterSet("Mine").getPosition());
	}
}
