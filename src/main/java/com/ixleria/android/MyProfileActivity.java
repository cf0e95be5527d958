/*
 * Loads the signed-in user's profile from the directory by the stored username and fills the
 * profile views from the first record. An empty answer gives a toast instead.
 */
package com.ixleria.android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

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

		// The profile is name, position, company, address and web.
		new MantaApplication.DirectoryTask(application) {
			@Override
			protected void onAnswer(String[][] profiles) {
				// Returning here means no field is read from an empty answer.
				if (profiles.length == 0) {
					Toast.makeText(MyProfileActivity.this, "Your profile could not be found.", Toast.LENGTH_SHORT).show();
					return;
				}
				// An empty company leaves the position alone; position "Owner" with company "Acme"
				// shows "Owner, Acme".
				String[] profile = profiles[0];
				((TextView) findViewById(R.id.TVMyProfileName)).setText(profile[0]);
				((TextView) findViewById(R.id.TVMyProfilePosition))
						.setText(profile[2].equals("") ? profile[1] : profile[1] + ", " + profile[2]);
				((TextView) findViewById(R.id.TVcompanyaddress)).setText(profile[3]);
				((TextView) findViewById(R.id.TVMyProfileWeb)).setText(profile[4]);
			}
		}.execute("/profile?email=" + Uri.encode(application.getUsername()));
	}
}
