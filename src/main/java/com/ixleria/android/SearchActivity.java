/*
 * Sends a term to the directory's search and lists the companies found. Each answer gets a fresh
 * ZSearchBaseAdapter, with the row kind chosen by the listing type, and the no-results text is
 * shown when nothing comes back. Tapping a row passes resultsAdapter.getItem(position) on as the
 * "companyid" extra. The bookmark button saves the typed term through addBookmark.
 */
package com.ixleria.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The search tab: looks a term up in the directory and lists the companies found, each in the row
 * of its listing type. A term handed in as "searchparam" is searched at once.
 */
public class SearchActivity extends Activity {
	private MantaApplication application;
	private EditText searchET;
	private ListView resultsLV;
	private TextView noResultsTV;
	/**
	 * Null until the first answer. The list has no rows before an adapter is set, so no click can
	 * reach it earlier.
	 */
	private ZSearchBaseAdapter resultsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchlayout);

		application = (MantaApplication) getApplication();
		application.trackScreen("search", "search");

		searchET = (EditText) findViewById(R.id.ETSearchActionBarSearch);
		noResultsTV = (TextView) findViewById(R.id.TVNoSearchResults);
		resultsLV = (ListView) findViewById(R.id.LVSearchListViewResults);
		resultsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent companyDetailIntent = new Intent(SearchActivity.this, CompanyDetailActivity.class);
				companyDetailIntent.putExtra("companyid", resultsAdapter.getItem(position));
				startActivity(companyDetailIntent);
			}
		});

		findViewById(R.id.LLSearchActionBarSearchButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String term = searchET.getText().toString();
				if (term.length() == 0) {
					Toast.makeText(SearchActivity.this, "Please input a search term.", Toast.LENGTH_SHORT).show();
				} else {
					search(term);
				}
			}
		});

		findViewById(R.id.IBSearchActionBarBookmarks).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String term = searchET.getText().toString();
				String message;
				if (term.length() == 0) {
					message = "Please input a search term to bookmark.";
				} else if (application.addBookmark(term)) {
					message = "Your bookmark has been saved!";
				} else {
					message = "That search is already bookmarked.";
				}
				Toast.makeText(SearchActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});

		String searchParam = getIntent().getStringExtra("searchparam");
		// Null when the launching intent supplied no term.
		if (searchParam != null) {
			searchET.setText(searchParam);
			search(searchParam);
		}
	}

	/**
	 * Each company found is id, name, address, category, phone, web and listing type.
	 */
	private void search(String term) {
		// Each answer replaces the adapter, so earlier results are dropped. If two searches
		// overlap, the one answered last is shown.
		new MantaApplication.DirectoryTask(application) {
			@Override
			protected void onAnswer(String[][] companies) {
				resultsAdapter = new ZSearchBaseAdapter(SearchActivity.this);
				for (String[] c : companies) {
					// Only exact "premium" or "claimed" get those rows; any other value, including
					// "unclaimed", gets the unclaimed row. The arguments are name, address,
					// category and id.
					if (c[6].equals("premium")) {
						resultsAdapter.addPremiumItem(c[1], c[2], c[3], c[0]);
					} else if (c[6].equals("claimed")) {
						resultsAdapter.addClaimedItem(c[1], c[2], c[3], c[0]);
					} else {
						resultsAdapter.addUnclaimedItem(c[1], c[2], c[3], c[0]);
					}
				}
				resultsLV.setAdapter(resultsAdapter);
				// A failed connection never reaches onAnswer, so the list and this text stay as
				// they were.
				noResultsTV.setVisibility(companies.length == 0 ? View.VISIBLE : View.GONE);
			}
		}.execute("/search?term=" + Uri.encode(term));
	}
}
