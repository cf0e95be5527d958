/*
 * Exercises the favorite companies list and its editor, with three companies saved by id and name
 * before each test. The list test follows a tap through to the detail screen. The editor tests use
 * BookmarksTest.drag, tick-and-remove with the confirm dialog, and Done, then read the saved
 * companies back, including when the stored companies can't be read.
 */
package com.ixleria.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The favorite companies list and its editor.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	private final MantaApplication application = (MantaApplication) RuntimeEnvironment.getApplication();

	@Before
	public void saveCompanies() throws Exception {
		application.addSavedCompany("1001", "Sunrise Bakery");
		application.addSavedCompany("1004", "Blue Door Coffee");
		application.addSavedCompany("1006", "Fix-It Plumbing");
	}

	@Test
	public void listShowsTheNamesAndOpensATappedCompany() {
		MyFavoriteCompaniesActivity activity = Robolectric.buildActivity(MyFavoriteCompaniesActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.LVMyFavoriteCompanies);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Blue Door Coffee",
				((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.TVFilterTitle)).getText().toString());

		// Row 1 holds id 1004, which the detail intent must carry; the current filter name is
		// expected to be empty afterwards.
		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1004", detail.getStringExtra("companyid"));
		assertEquals("", application.getCurrentFilterName());

		activity.findViewById(R.id.BTNFavoriteCompaniesEdit).performClick();
		assertEquals(MyFavoriteCompaniesEdit.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editorRemovesByIdAndSavesTheOrder() throws Exception {
		MyFavoriteCompaniesEdit activity = Robolectric.buildActivity(MyFavoriteCompaniesEdit.class).setup().get();
		TouchListView list = (TouchListView) activity.findViewById(R.id.TLVMyFavoriteCompaniesEdit);

		// Dragging row 2 to row 0 gives ids 1006, 1001, 1004, so the tick on row 1 marks 1001. The
		// removal leaves 1004 and 1006 in their stored order, not the dragged one.
		BookmarksTest.drag(list, 2, 0);
		shadowOf(list).performItemClick(1);
		activity.findViewById(R.id.BTNRemoveSelected).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.BTNCustomDialogTextViewPositive).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new String[] {"1004", "1006"}, ((XTouchListViewAdapter2Param) list.getAdapter()).getIds());

		// Moving 1006 back to the top and pressing Done must store 1006 first and then 1004.
		BookmarksTest.drag(list, 1, 0);
		activity.findViewById(R.id.BTNDone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ASavedCompany[] companies = application.getSavedCompanies();
		assertEquals("Fix-It Plumbing", companies[0].getName());
		assertEquals("1004", companies[1].getId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void editorOpensEmptyWhenTheCompaniesCannotBeRead() throws Exception {
		// The editor still opens, with no rows, when the stored companies hold an entry it cannot
		// read.
		StorageTest.storeUnreadable("companies", "1002");
		MyFavoriteCompaniesEdit activity = Robolectric.buildActivity(MyFavoriteCompaniesEdit.class).setup().get();
		assertEquals(0, ((TouchListView) activity.findViewById(R.id.TLVMyFavoriteCompaniesEdit)).getAdapter().getCount());
	}
}
