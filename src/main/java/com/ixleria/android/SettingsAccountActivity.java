package com.ixleria.android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The account screen, also the settings tab: signed out it asks for e-mail and password and signs
 * in with the directory; signed in it names the user and offers to sign out.
 */
public class SettingsAccountActivity extends Activity {
	private MantaApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MantaApplication) getApplication();
		application.trackScreen("settings account", "settings");
		showAccount();
	}

	/**
	 * This rebuilds the whole layout from the stored username, where "" means signed out. It is
	 * called again after each sign-in and sign-out to switch screens.
	 */
	private void showAccount() {
		if (application.getUsername().equals("")) {
			setContentView(R.layout.mantaloginscreen);
			final EditText emailET = (EditText) findViewById(R.id.ETLoginEmail);
			final EditText passwordET = (EditText) findViewById(R.id.ETLoginPassword);
			findViewById(R.id.BTNloginsignin).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String email = emailET.getText().toString();
					String password = passwordET.getText().toString();
					if (email.length() == 0 || password.length() == 0) {
						Toast.makeText(SettingsAccountActivity.this, "Please input your e-mail and password.", Toast.LENGTH_SHORT).show();
					} else {
						signIn(email, password);
					}
				}
			});
		} else {
			setContentView(R.layout.settingsaccountinfo);
			((TextView) findViewById(R.id.TVSettingsSignedInAs))
					.setText(getString(R.string.settingssignedinas) + " " + application.getUsername());
			findViewById(R.id.BTNSignOut).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					application.signOut();
					showAccount();
				}
			});
		}
	}

	/**
	 * An accepted sign-in answers one record: the user's name and the id of the account's
	 * company ("" when it has none).
	 */
	private void signIn(final String email, String password) {
		// The form is posted with each value URL-encoded, so an "&" or "=" in a password does not
		// split the fields.
		new MantaApplication.DirectoryTask(application) {
			@Override
			protected void onAnswer(String[][] accounts) {
				if (accounts.length == 0) {
					Toast.makeText(SettingsAccountActivity.this, "Your e-mail or password was not accepted.", Toast.LENGTH_SHORT).show();
				} else {
					// The e-mail becomes the username. Only field 1, the company id, is kept from
					// the record, and the password is not stored.
					application.signIn(email, accounts[0][1]);
					showAccount();
				}
			}
		}.execute("/signin", "email=" + Uri.encode(email) + "&password=" + Uri.encode(password));
	}
}
