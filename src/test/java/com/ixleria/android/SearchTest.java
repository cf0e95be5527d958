/*
 * Checks the main tabs and the search tab, after StandIn.start() runs before each test. The tabs
 * test reads which intent the selected tab holds. The search tests drive the results list, the
 * search field and the bookmark button, and check the results, the no-results text, the toasts and
 * the stored bookmarks.
 */
package com.ixleria.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The main tabs and the search tab, on the directory stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private final MantaApplication application = (MantaApplication) RuntimeEnvironment.getApplication();

	@Before
	public void startStandIn() throws Exception {
		StandIn.start();
	}

	private static Intent tab(Intent start) {
		// Builds the tab activity from start and returns the content intent of its selected tab,
		// which names the activity shown and carries the extras handed on to it.
		MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class, start).setup().get();
		TabHost tabHost = tabs.getTabHost();
		return shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
	}

	@Test
	public void tabvalPicksTheTabAndSearchparamGoesOnToSearch() {
		// The same intent is reused, and each putExtra overwrites tabval; with no tabval at all,
		// the search tab is chosen.
		Intent start = new Intent(application, MainTabsActivity.class);
		assertEquals(SearchActivity.class.getName(), tab(start).getComponent().getClassName());
		assertEquals(MyStuffActivity.class.getName(), tab(start.putExtra("tabval", 1)).getComponent().getClassName());
		assertEquals(SettingsAccountActivity.class.getName(), tab(start.putExtra("tabval", 2)).getComponent().getClassName());
		// tabval 0 with a searchparam passes the term on in the search tab's intent.
		assertEquals("bakery", tab(start.putExtra("tabval", 0).putExtra("searchparam", "bakery")).getStringExtra("searchparam"));
	}

	@Test
	public void aSearchparamIsSearchedAndEachListingTypeHasItsRow() {
		// The term comes in upper case and still returns three rows, one of each item view type:
		// 0, 1 and 2.
		Intent start = new Intent(application, SearchActivity.class).putExtra("searchparam", "BAKERY");
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, start).setup().get();
		ListView results = (ListView) activity.findViewById(R.id.LVSearchListViewResults);
		ListAdapter adapter = results.getAdapter();
		assertEquals(3, adapter.getCount());
		assertArrayEquals(new int[] {0, 1, 2}, new int[] {adapter.getItemViewType(0), adapter.getItemViewType(1), adapter.getItemViewType(2)});
		// Row 2 is the company with id 1003, whose name and address match its detail screen in
		// CompanyTest, and tapping the row opens that detail.
		View row = adapter.getView(2, null, results);
		assertEquals("Old Mill Bakery", ((TextView) row.findViewById(R.id.TVSearchListItemTitle)).getText().toString());
		assertEquals("3 River Rd, Shelbyville", ((TextView) row.findViewById(R.id.TVSearchListItemAddress)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.TVNoSearchResults).getVisibility());

		shadowOf(results).performItemClick(2);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1003", detail.getStringExtra("companyid"));
	}

	@Test
	public void theFieldIsSearchedOrBookmarked() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText field = (EditText) activity.findViewById(R.id.ETSearchActionBarSearch);
		View searchButton = activity.findViewById(R.id.LLSearchActionBarSearchButton);
		View bookmarkButton = activity.findViewById(R.id.IBSearchActionBarBookmarks);

		// With an empty field neither button searches or saves; each shows its own toast.
		searchButton.performClick();
		assertEquals("Please input a search term.", ShadowToast.getTextOfLatestToast());
		bookmarkButton.performClick();
		assertEquals("Please input a search term to bookmark.", ShadowToast.getTextOfLatestToast());

		field.setText("no such thing");
		searchButton.performClick();
		// Drains the main looper so that anything the search posted has run before the no-results
		// text is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.TVNoSearchResults).getVisibility());

		field.setText("plumbing");
		searchButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.TVNoSearchResults).getVisibility());
		assertEquals(2, ((ListView) activity.findViewById(R.id.LVSearchListViewResults)).getAdapter().getCount());
		// The bookmark button saves the field's term, and a second press is refused, so the
		// bookmarks hold plumbing only once.
		bookmarkButton.performClick();
		assertEquals("Your bookmark has been saved!", ShadowToast.getTextOfLatestToast());
		bookmarkButton.performClick();
		assertEquals("That search is already bookmarked.", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] {"plumbing"}, application.getBookmarks());
	}
}
