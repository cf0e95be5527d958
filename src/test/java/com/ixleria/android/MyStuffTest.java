/*
 * Checks the My Stuff buttons against the application's state. With nothing saved the list buttons
 * only show a toast, and the profile and company buttons ask through a dialog until there is a
 * sign-in. Each opened screen is read from the next started intent. JUnit builds a fresh activity
 * for each test through the field initialiser.
 */
package com.ixleria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My Stuff: each button checks the application's state before it opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStuffTest {
	private final MantaApplication application = (MantaApplication) RuntimeEnvironment.getApplication();
	private final MyStuffActivity activity = Robolectric.buildActivity(MyStuffActivity.class).setup().get();

	/**
	 * Returns null when no activity was started. Otherwise it returns the short name, which is
	 * relative to the package and so begins with a dot.
	 */
	private String opened() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getShortClassName();
	}

	/** Taps button, then the positive or negative button of the dialog it opens. */
	private Dialog dialogOf(int button, String title, boolean ok) {
		activity.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(title, ((TextView) dialog.findViewById(R.id.TVCustomDialogTitle)).getText().toString());
		dialog.findViewById(ok ? R.id.BTNCustomDialogTextViewPositive : R.id.BTNCustomDialogTextViewNegative).performClick();
		// Both answers must close the dialog.
		assertFalse(dialog.isShowing());
		return dialog;
	}

	@Test
	public void signedOutTheListsNeedItemsAndTheAccountNeedsASignIn() {
		activity.findViewById(R.id.BTNFavoriteCompanies).performClick();
		assertEquals("You do not have any saved favorite companies.", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.BTNSavedBookmarks).performClick();
		assertEquals("You do not have any saved bookmarks.", ShadowToast.getTextOfLatestToast());
		// This one null covers both taps, since neither of the buttons that showed a toast started
		// anything.
		assertNull(opened());

		// Filter sets open even when none are saved.
		activity.findViewById(R.id.BTNSavedFilterSets).performClick();
		assertEquals(".MyFiltersActivity", opened());

		// Cancel starts nothing, while OK sends both profile and company to the account settings
		// screen.
		dialogOf(R.id.BTNMyProfile, "My Profile", false);
		assertNull(opened());
		dialogOf(R.id.BTNMyProfile, "My Profile", true);
		assertEquals(".SettingsAccountActivity", opened());
		dialogOf(R.id.BTNMyCompany, "My Company", true);
		assertEquals(".SettingsAccountActivity", opened());
	}

	@Test
	public void signedInProfileAndCompanyOpenTheirScreens() throws Exception {
		application.addBookmark("bakery");
		application.addSavedCompany("1001", "Sunrise Bakery");
		activity.findViewById(R.id.BTNFavoriteCompanies).performClick();
		assertEquals(".MyFavoriteCompaniesActivity", opened());
		activity.findViewById(R.id.BTNSavedBookmarks).performClick();
		assertEquals(".MySavedBookmarksActivity", opened());

		// After a sign-in the profile button skips the dialog. With the second signIn argument
		// empty, My Company still asks, and OK opens the search tab.
		application.signIn("sam@freelance.example", "");
		activity.findViewById(R.id.BTNMyProfile).performClick();
		assertEquals(".MyProfileActivity", opened());
		dialogOf(R.id.BTNMyCompany, "My Company", true);
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainTabsActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(0, search.getIntExtra("tabval", -1));

		// With 1001 as the second argument, My Company opens that company's detail directly, with
		// no dialog.
		application.signIn("owner@sunrisebakery.example", "1001");
		activity.findViewById(R.id.BTNMyCompany).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("companyid"));
	}
}
