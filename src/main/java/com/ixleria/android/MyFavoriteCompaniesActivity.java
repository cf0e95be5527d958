/*
 * Shows the saved favorite companies in their stored order. The list is read again in every
 * onResume, so changes made in the editor or on a detail screen appear on return.
 * existingCompanies is the array behind the list, and item clicks index into it by position. An
 * options menu jumps to the main tabs or to the other screens.
 */
package com.ixleria.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.IOException;

/**
 * Lists the favorite companies by name. Tapping one opens its detail screen; Edit opens the
 * editor, and the list is reloaded on every return.
 */
public class MyFavoriteCompaniesActivity extends Activity {
	private MantaApplication application;
	private ListView favoritesLV;
	/**
	 * Starts empty, so a failed first read gives an empty list rather than null.
	 */
	private ASavedCompany[] existingCompanies = new ASavedCompany[0];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfavoritecompanies);

		application = (MantaApplication) getApplication();
		application.trackScreen("my stuff favorite companies", "my stuff");

		// The footer background is expected to be a BitmapDrawable; it repeats horizontally.
		LinearLayout footerLL = (LinearLayout) findViewById(R.id.LLFooter);
		((BitmapDrawable) footerLL.getBackground()).setTileModeX(Shader.TileMode.REPEAT);

		favoritesLV = (ListView) findViewById(R.id.LVMyFavoriteCompanies);
		favoritesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent companyDetailsIntent = new Intent(MyFavoriteCompaniesActivity.this, CompanyDetailActivity.class);
				// The position matches existingCompanies because onResume builds the adapter from
				// that same array.
				companyDetailsIntent.putExtra("companyid", existingCompanies[position].getId());
				startActivity(companyDetailsIntent);
			}
		});

		findViewById(R.id.BTNFavoriteCompaniesEdit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MyFavoriteCompaniesActivity.this, MyFavoriteCompaniesEdit.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the read fails, the previous array is kept, so the list shows its last loaded
		// contents.
		try {
			existingCompanies = application.getSavedCompanies();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		String[] companyNames = new String[existingCompanies.length];
		for (int i = 0; i < existingCompanies.length; i++) {
			companyNames[i] = existingCompanies[i].getName();
		}
		// The names come with a blank string array and an all-false array of the same length.
		favoritesLV.setAdapter(new XSavedCompanyAdapter(this, companyNames, new String[companyNames.length],
				new boolean[companyNames.length]));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.optionsmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.search:
		case R.id.mystuff:
		case R.id.settings:
			// tabval picks the tab of MainTabsActivity: 0 search, 1 my stuff, 2 settings.
			intent = new Intent(this, MainTabsActivity.class);
			intent.putExtra("tabval", item.getItemId() == R.id.search ? 0 : item.getItemId() == R.id.mystuff ? 1 : 2);
			break;
		case R.id.bookmarks:
			intent = new Intent(this, MySavedBookmarksActivity.class);
			break;
		case R.id.filtersets:
			intent = new Intent(this, MyFiltersActivity.class);
			break;
		case R.id.mantacom:
			// Opens the site in whichever app handles ACTION_VIEW.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ixleria.com"));
			break;
		default:
			// Other ids go to the framework.
			return super.onOptionsItemSelected(item);
		}
		// Every handled case shares this start and returns true to consume the selection.
		startActivity(intent);
		return true;
	}
}
