/*
 * Opens the company detail and claim screens with Robolectric, after StandIn.start() runs before
 * each test, and checks what they show and which intents they start. The star ties the detail
 * screen to the application's saved companies. The claim flow goes from the detail screen's claim
 * row to a claim screen that composes an email.
 */
package com.ixleria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A company's detail from the directory stand-in, its star, and claiming its profile.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {
	private final MantaApplication application = (MantaApplication) RuntimeEnvironment.getApplication();

	@Before
	public void startStandIn() throws Exception {
		StandIn.start();
	}

	/**
	 * Each call builds and sets up a new activity, so calling it again with the same id reads the
	 * current saved state afresh.
	 */
	private CompanyDetailActivity detail(String id) {
		Intent start = new Intent(application, CompanyDetailActivity.class).putExtra("companyid", id);
		return Robolectric.buildActivity(CompanyDetailActivity.class, start).setup().get();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheCompanyAndItsStarKeepsTheFavorite() throws Exception {
		CompanyDetailActivity activity = detail("1003");
		assertEquals("Old Mill Bakery", text(activity.getWindow().getDecorView(), R.id.TVCompanyName));
		assertEquals("3 River Rd, Shelbyville", text(activity.getWindow().getDecorView(), R.id.TVCompanyAddress));
		assertEquals("Bakery", text(activity.getWindow().getDecorView(), R.id.TVCompanyCategories));
		// The first child of the bottom details block is expected to be the phone row, with a
		// header text and a content text.
		View phone = ((ViewGroup) activity.findViewById(R.id.LLBottomCompanyDetails)).getChildAt(0);
		assertEquals("Phone", text(phone, R.id.TVDetailLLHeader));
		assertEquals("555-0103", text(phone, R.id.TVDetailLLContent));

		CheckBox star = (CheckBox) activity.findViewById(R.id.CBCompanyStar);
		// The first click saves the company as the first favorite, so a second detail screen for
		// 1003 opens with its star checked. A second click on the original star removes the
		// company again.
		star.performClick();
		assertEquals("Old Mill Bakery", application.getSavedCompanies()[0].getName());
		assertTrue(((CheckBox) detail("1003").findViewById(R.id.CBCompanyStar)).isChecked());
		star.performClick();
		assertEquals(0, application.getNumberOfCompanies());

		activity.findViewById(R.id.LLCDetailClicker).performClick();
		Intent claim = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClaimProfileActivity.class.getName(), claim.getComponent().getClassName());
		assertEquals("1003", claim.getStringExtra("companyid"));
	}

	@Test
	public void onlyAnUnclaimedCompanyOffersAClaimAndAnUnknownIdIsAnswered() {
		// Id 1002 shows no claim row, and an unknown id such as 9999 gets a toast instead of
		// company details.
		assertEquals(View.GONE, detail("1002").findViewById(R.id.LLCDetailClicker).getVisibility());
		detail("9999");
		assertEquals("That company could not be found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void claimButtonComposesAnEmailToTheSignedInUser() {
		// The mail goes to the address given to signIn, and its body carries the company name and
		// a claim link ending in the id from the start intent.
		application.signIn("sam@freelance.example", "");
		Intent start = new Intent(application, ClaimProfileActivity.class).putExtra("companyid", "1003")
				.putExtra("companyname", "Old Mill Bakery");
		ClaimProfileActivity activity = Robolectric.buildActivity(ClaimProfileActivity.class, start).setup().get();
		activity.findViewById(R.id.BTNClaimProfile).performClick();
		Intent email = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:sam@freelance.example", email.getDataString());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Old Mill Bakery at http://bizdirectory.example/claim/1003"));
	}
}
