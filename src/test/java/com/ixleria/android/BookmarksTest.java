/*
 * Drives the saved-bookmarks list and its editor through Robolectric, using the application object
 * that the @Before step seeds with bookmarks. The list test follows a tap through to a search and
 * checks that the list rereads the bookmarks on resume. The editor test drags rows, removes a
 * ticked row through the confirm dialog and saves with Done, then reads the order back from the
 * application.
 */
package com.ixleria.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bookmarks list and its editor, with the drag and drop of TouchListView.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
	private final MantaApplication application = (MantaApplication) RuntimeEnvironment.getApplication();

	@Before
	public void saveBookmarks() {
		// The insertion order fixes the rows used below: bakery at 0, coffee at 1, plumbing at 2.
		application.addBookmark("bakery");
		application.addBookmark("coffee");
		application.addBookmark("plumbing");
	}

	@Test
	public void listSearchesATappedBookmarkAndReloadsOnReturn() {
		ActivityController<MySavedBookmarksActivity> controller = Robolectric.buildActivity(MySavedBookmarksActivity.class).setup();
		MySavedBookmarksActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.LVMySavedBookmarks);
		assertEquals(3, list.getAdapter().getCount());

		// Row 1 is coffee, so the search intent must name the main tabs, tab 0 and coffee as its
		// term.
		shadowOf(list).performItemClick(1);
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainTabsActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(0, search.getIntExtra("tabval", -1));
		assertEquals("coffee", search.getStringExtra("searchparam"));

		activity.findViewById(R.id.BTNSavedBookmarksEdit).performClick();
		assertEquals(MySavedBookmarksEdit.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Deleting between pause and resume shows that the list is rebuilt on resume: bakery goes
		// and coffee moves up to row 0.
		controller.pause();
		application.deleteBookmark("bakery");
		controller.resume();
		assertEquals("coffee", list.getAdapter().getItem(0));
	}

	/**
	 * getChildAt counts visible children, so these row numbers match adapter positions only while
	 * the first row is at the top. The down point sits in the grabber's column, one MOVE jumps
	 * straight to the middle of the target row, and UP drops the row there.
	 */
	static void drag(ListView list, int fromRow, int toRow) {
		View grabber = list.getChildAt(fromRow).findViewById(R.id.IVTouchListView);
		float x = grabber.getLeft() + grabber.getWidth() / 2f;
		float fromY = list.getChildAt(fromRow).getTop() + grabber.getHeight() / 2f;
		float toY = list.getChildAt(toRow).getTop() + list.getChildAt(toRow).getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, toY, 0));
	}

	@Test
	public void editorReordersByTheGrabberRemovesTickedRowsAndSavesTheOrder() {
		MySavedBookmarksEdit activity = Robolectric.buildActivity(MySavedBookmarksEdit.class).setup().get();
		TouchListView list = (TouchListView) activity.findViewById(R.id.TLVMySavedBookmarksEdit);

		// Dragging row 0 to row 2 turns bakery, coffee, plumbing into coffee, plumbing, bakery.
		drag(list, 0, 2);
		XTouchListViewAdapter adapter = (XTouchListViewAdapter) list.getAdapter();
		assertArrayEquals(new String[] {"coffee", "plumbing", "bakery"}, adapter.getStrings());

		// Row 1 is now plumbing. After the removal the list is the stored order without plumbing,
		// so the unsaved drag is not kept.
		shadowOf(list).performItemClick(1);
		assertArrayEquals(new boolean[] {false, true, false}, adapter.getChecks());
		activity.findViewById(R.id.BTNRemoveSelected).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.BTNCustomDialogTextViewPositive).performClick();
		// Drains the main looper so that work queued by the confirm button has run before the list
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new String[] {"bakery", "coffee"}, ((XTouchListViewAdapter) list.getAdapter()).getStrings());

		drag(list, 1, 0);
		activity.findViewById(R.id.BTNDone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new String[] {"coffee", "bakery"}, application.getBookmarks());
		assertTrue(activity.isFinishing());
	}
}
