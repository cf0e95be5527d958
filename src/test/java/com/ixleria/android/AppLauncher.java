package com.ixleria.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part under Robolectric. It starts the app as the launcher does,
 * opens the current tab's screen from that tab's Intent and prints what the screen shows.
 * Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		StandIn.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixleria.android");
		// The launch intent carries no tabval, so the search tab is current.
		MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class, launch).setup().get();
		Intent tabIntent = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		// The tab's Intent names the screen's class. Class.forName gives an unchecked cast, hence
		// the suppression.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(tabIntent.getComponent().getClassName());
		System.out.println("== " + tabs.getTitle() + ": " + screen.getSimpleName());
		print(Robolectric.buildActivity(screen, tabIntent).setup().get().getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view hides its whole subtree, so nothing under it is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// An empty field prints its hint instead, so input boxes show what they ask for.
			CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
			if (text != null && text.length() > 0) {
				System.out.println("[" + view.getClass().getSimpleName() + "] " + text);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
