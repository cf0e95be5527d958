/*
 * Opens each of nine screens, clicks every options menu item on it, and checks the intent that
 * each item starts.
 */
package com.ixleria.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every screen with the options menu: search, my stuff and settings open their tab, the others
 * their screen, and the web site a browser.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	@Test
	public void eachItemOpensItsScreenFromEveryScreen() throws Exception {
		MantaApplication application = (MantaApplication) RuntimeEnvironment.getApplication();
		// MyFiltersActivityAdjust is started with filtername Mine, so a set of that name is stored
		// first; the same extra goes on every screen's start intent.
		application.addFilterSet(StorageTest.filterSet("Mine", 0));
		Class<?>[] screens = {ClaimProfileActivity.class, MyFavoriteCompaniesActivity.class, MyFavoriteCompaniesEdit.class,
				MySavedBookmarksActivity.class, MySavedBookmarksEdit.class, MyFiltersActivity.class,
				MyFiltersActivityAdjust.class, MyFiltersSavedSetsActivity.class, MyFiltersSavedSetsEdit.class};
		for (Class<?> screen : screens) {
			Intent start = new Intent(application, screen).putExtra("filtername", "Mine");
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen, start).setup().get();
			int[] tabs = {R.id.search, R.id.mystuff, R.id.settings};
			// Tab items map by index: search to tab 0, my stuff to tab 1, settings to tab 2. The
			// screen's name is the assertion message, so a failure names the screen.
			for (int tab = 0; tab < tabs.length; tab++) {
				shadowOf(activity).clickMenuItem(tabs[tab]);
				Intent intent = shadowOf(activity).getNextStartedActivity();
				assertEquals(screen.getName(), MainTabsActivity.class.getName(), intent.getComponent().getClassName());
				assertEquals(screen.getName(), tab, intent.getIntExtra("tabval", -1));
			}
			// The bookmarks item opens the list screen even though no bookmarks are saved in this
			// test.
			shadowOf(activity).clickMenuItem(R.id.bookmarks);
			assertEquals(MySavedBookmarksActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			shadowOf(activity).clickMenuItem(R.id.filtersets);
			assertEquals(screen.getName(), MyFiltersActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			// The mantacom item starts an ACTION_VIEW intent instead of a screen of the app.
			shadowOf(activity).clickMenuItem(R.id.mantacom);
			assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		}
	}
}
