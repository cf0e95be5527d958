package com.ixleria.android;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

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
						new SignInTask().execute(email, password);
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
	private class SignInTask extends AsyncTask<String, Void, String[][]> {
		private String email;

		@Override
		protected String[][] doInBackground(String... credentials) {
			email = credentials[0];
			try {
				return application.queryDirectory("/signin",
						"email=" + Uri.encode(credentials[0]) + "&password=" + Uri.encode(credentials[1]));
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String[][] accounts) {
			if (accounts == null) {
				Toast.makeText(SettingsAccountActivity.this, "The directory could not be reached.", Toast.LENGTH_SHORT).show();
			} else if (accounts.length == 0) {
				Toast.makeText(SettingsAccountActivity.this, "Your e-mail or password was not accepted.", Toast.LENGTH_SHORT).show();
			} else {
				application.signIn(email, accounts[0][1]);
				showAccount();
			}
		}
	}
}
