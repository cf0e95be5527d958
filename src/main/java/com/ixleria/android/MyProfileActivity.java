package com.ixleria.android;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * The signed-in user's profile from the directory: name, position and company, address and web.
 */
public class MyProfileActivity extends Activity {
	private MantaApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofilelayout);

		application = (MantaApplication) getApplication();
		application.trackScreen("my stuff my profile", "my stuff");

		new ProfileTask().execute(application.getUsername());
	}

	private class ProfileTask extends AsyncTask<String, Void, String[][]> {
		@Override
		protected String[][] doInBackground(String... emails) {
			try {
				return application.queryDirectory("/profile?email=" + Uri.encode(emails[0]), null);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * The record is name, position, company, address and web.
		 */
		@Override
		protected void onPostExecute(String[][] profiles) {
			if (profiles == null || profiles.length == 0) {
				Toast.makeText(MyProfileActivity.this, "Your profile could not be loaded.", Toast.LENGTH_SHORT).show();
				return;
			}
			String[] profile = profiles[0];
			((TextView) findViewById(R.id.TVMyProfileName)).setText(profile[0]);
			((TextView) findViewById(R.id.TVMyProfilePosition))
					.setText(profile[2].equals("") ? profile[1] : profile[1] + ", " + profile[2]);
			((TextView) findViewById(R.id.TVcompanyaddress)).setText(profile[3]);
			((TextView) findViewById(R.id.TVMyProfileWeb)).setText(profile[4]);
		}
	}
}
