/*
 * Drives SettingsAccountActivity through its buttons under Robolectric, then checks the toasts and
 * what MantaApplication stores. A second test checks MyProfileActivity for a user already signed
 * in. StandIn.start() runs before each test, and the assertions expect the directory it sets up to
 * reject a wrong password and to accept valid accounts with and without a company.
 */
package com.ixleria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in and out with the directory stand-in, and the signed-in user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * This is the same application object the activities get, so its preferences carry across the
	 * activities within a test.
	 */
	private final MantaApplication application = (MantaApplication) RuntimeEnvironment.getApplication();

	@Before
	public void startStandIn() throws Exception {
		StandIn.start();
	}

	/**
	 * Idling the main looper lets the sign-in answer be handled before the caller asserts.
	 */
	private static void signIn(SettingsAccountActivity activity, String email, String password) {
		((EditText) activity.findViewById(R.id.ETLoginEmail)).setText(email);
		((EditText) activity.findViewById(R.id.ETLoginPassword)).setText(password);
		activity.findViewById(R.id.BTNloginsignin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void signInIsCheckedByTheDirectoryAndSignOutClearsIt() {
		SettingsAccountActivity activity = Robolectric.buildActivity(SettingsAccountActivity.class).setup().get();
		// The empty password is caught by the activity, so no request is made.
		signIn(activity, "owner@sunrisebakery.example", "");
		assertEquals("Please input your e-mail and password.", ShadowToast.getTextOfLatestToast());
		signIn(activity, "owner@sunrisebakery.example", "wrong");
		assertEquals("Your e-mail or password was not accepted.", ShadowToast.getTextOfLatestToast());
		// A rejected sign-in stores nothing.
		assertEquals("", application.getUsername());

		signIn(activity, "owner@sunrisebakery.example", "rye-bread");
		assertEquals("owner@sunrisebakery.example", application.getUsername());
		// The second field of the accepted record becomes the company id.
		assertEquals("1001", application.getMyCompany());
		assertEquals("Signed in as owner@sunrisebakery.example",
				((TextView) activity.findViewById(R.id.TVSettingsSignedInAs)).getText().toString());

		// Signing out clears both values, and showAccount swaps back to the login layout, which is
		// why the sign-in button is found again.
		activity.findViewById(R.id.BTNSignOut).performClick();
		assertEquals("", application.getUsername());
		assertEquals("", application.getMyCompany());
		assertNotNull(activity.findViewById(R.id.BTNloginsignin));

		// This works on the same activity because the login layout was reloaded; an account
		// without a company stores "".
		signIn(activity, "sam@freelance.example", "tea-time");
		assertEquals("", application.getMyCompany());
	}

	@Test
	public void profileShowsTheSignedInUser() {
		// The sign-in is stored directly, skipping the login screen. No idle follows setup(), so
		// these assertions rely on the answer being handled by the time setup() returns.
		application.signIn("owner@sunrisebakery.example", "1001");
		MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
		assertEquals("Dana Baker", ((TextView) activity.findViewById(R.id.TVMyProfileName)).getText().toString());
		assertEquals("Owner, Sunrise Bakery", ((TextView) activity.findViewById(R.id.TVMyProfilePosition)).getText().toString());
		assertEquals("12 Main St, Springfield", ((TextView) activity.findViewById(R.id.TVcompanyaddress)).getText().toString());
		assertEquals("www.sunrisebakery.example", ((TextView) activity.findViewById(R.id.TVMyProfileWeb)).getText().toString());
	}
}
