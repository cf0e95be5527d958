/*
 * Fetches one company record from the directory by the id in the "companyid" extra and fills the
 * detail layout from the first record returned. It marks the star when that id is among the saved
 * favorites, and toggling the star then adds or deletes the favorite. For an unclaimed listing it
 * shows a row that opens ClaimProfileActivity with the company's id and name.
 */
package com.ixleria.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * One company from the directory, found by the extra "companyid". Its star adds it to or removes
 * it from the favorite companies, and an unclaimed company offers to claim its profile.
 */
public class CompanyDetailActivity extends Activity {
	/**
	 * Set in onCreate before the request starts, so the later callbacks can use it.
	 */
	private MantaApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.companydetailclaimed);

		application = (MantaApplication) getApplication();
		application.trackScreen("company detail", "search");

		// An answer with no records gives the toast, and only the first record is shown. When the
		// connection fails, DirectoryTask shows its own toast and never calls onAnswer.
		new MantaApplication.DirectoryTask(application) {
			@Override
			protected void onAnswer(String[][] companies) {
				if (companies.length == 0) {
					Toast.makeText(CompanyDetailActivity.this, "That company could not be found.", Toast.LENGTH_SHORT).show();
				} else {
					showCompany(companies[0]);
				}
			}
		}.execute("/company?id=" + Uri.encode(getIntent().getStringExtra("companyid")));
	}

	/**
	 * The record is id, name, address, category, phone, web and listing type.
	 */
	private void showCompany(final String[] company) {
		((TextView) findViewById(R.id.TVCompanyName)).setText(company[1]);
		((TextView) findViewById(R.id.TVCompanyAddress)).setText(company[2]);
		((TextView) findViewById(R.id.TVCompanyCategories)).setText(company[3]);
		// addDetail appends to the end of the details group, so the phone row always comes before
		// the web row.
		addDetail(R.string.companydetailphone, company[4]);
		addDetail(R.string.companydetailweb, company[5]);

		CheckBox starCB = (CheckBox) findViewById(R.id.CBCompanyStar);
		// If reading the favorites fails, the stack trace is printed and the star stays unchecked.
		try {
			for (ASavedCompany saved : application.getSavedCompanies()) {
				if (saved.getId().equals(company[0])) {
					starCB.setChecked(true);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// The listener is set only after the initial setChecked, so marking an already-saved
		// company does not call addSavedCompany again.
		starCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				try {
					if (isChecked) {
						// The new favorite gets the current count as its position, so it goes
						// last; with three saved, it gets position 3.
						application.addSavedCompany(company[0], company[1]);
					} else {
						application.deleteSavedCompany(company[0]);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		// Records are expected to carry all seven fields, with the listing type at index 6.
		if (company[6].equals("unclaimed")) {
			View claimBTN = findViewById(R.id.LLCDetailClicker);
			claimBTN.setVisibility(View.VISIBLE);
			claimBTN.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent claimIntent = new Intent(CompanyDetailActivity.this, ClaimProfileActivity.class);
					claimIntent.putExtra("companyid", company[0]);
					claimIntent.putExtra("companyname", company[1]);
					startActivity(claimIntent);
				}
			});
		}
	}

	/**
	 * The row is inflated against details so it gets that group's layout params, but it is not
	 * attached. The returned view is therefore the row itself, and addView appends it.
	 */
	private void addDetail(int header, String content) {
		ViewGroup details = (ViewGroup) findViewById(R.id.LLBottomCompanyDetails);
		View row = getLayoutInflater().inflate(R.layout.companydetaillinearlayout, details, false);
		((TextView) row.findViewById(R.id.TVDetailLLHeader)).setText(header);
		((TextView) row.findViewById(R.id.TVDetailLLContent)).setText(content);
		details.addView(row);
	}
}
