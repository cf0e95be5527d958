package com.ixleria.android;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * The launcher: tabs for search, my stuff and settings. The extra "tabval" picks the tab (0 for
 * search, 1 for my stuff, 2 for settings) and "searchparam" goes on to the search tab.
 */
public class MainTabsActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintablayout);

		TabHost tabHost = getTabHost();

		Intent searchIntent = new Intent(this, SearchActivity.class);
		// A missing extra is passed on as null, and SearchActivity then searches nothing at start.
		searchIntent.putExtra("searchparam", getIntent().getStringExtra("searchparam"));
		tabHost.addTab(tabHost.newTabSpec("search").setIndicator(getString(R.string.menusearch)).setContent(searchIntent));
		tabHost.addTab(tabHost.newTabSpec("mystuff").setIndicator(getString(R.string.menumystuff))
				.setContent(new Intent(this, MyStuffActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("settings").setIndicator(getString(R.string.menusettings))
				.setContent(new Intent(this, SettingsAccountActivity.class)));

		// Tab indexes follow the order the tabs were added above; without the extra, the search
		// tab opens.
		tabHost.setCurrentTab(getIntent().getIntExtra("tabval", 0));
	}
}
