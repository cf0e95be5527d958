/*
 * Hub screen that sends the user to favorite companies, saved bookmarks, filter sets, profile and
 * company details, checking the application object's stored state before each move. Favorites and
 * bookmarks open only when their counts are above zero; otherwise a short toast explains, while
 * filter sets always open. Profile and company details depend on whether a username and a company
 * id are stored. When they are missing, an XCustomDialogTextView offers a route to account
 * settings or to MainTabsActivity instead. Each dialog is built the same way: the title goes
 * through the constructor, body text and both button labels are set on views looked up by id, then
 * it is shown.
 */
package com.ixleria.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class MyStuffActivity extends Activity {
	private Button FavoriteCompaniesBTN;
	private Button SavedBookmarksBTN;
	private Button SavedFilterSetsBTN;
	private Button MyProfileBTN;
	private Button MyCompanyBTN;
	private Context mContext;
	private MantaApplication application;
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystuff);
        
        mContext = this;
        
        application = (MantaApplication) this.getApplication();
        
        // Records this screen once per creation, while the company button records its own screen
        // name on each tap.
        application.trackScreen("my stuff home", "my stuff");
        
        FavoriteCompaniesBTN = (Button) findViewById(R.id.BTNFavoriteCompanies);
        SavedBookmarksBTN = (Button) findViewById(R.id.BTNSavedBookmarks);
        SavedFilterSetsBTN = (Button) findViewById(R.id.BTNSavedFilterSets);
        MyProfileBTN = (Button) findViewById(R.id.BTNMyProfile);
        MyCompanyBTN = (Button) findViewById(R.id.BTNMyCompany);
        
        FavoriteCompaniesBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A count of zero shows a toast and stays here, so this button never opens
				// MyFavoriteCompaniesActivity with nothing to list.
				if(application.getNumberOfCompanies() > 0) {
					Intent favoriteCompaniesIntent = new Intent(MyStuffActivity.this, MyFavoriteCompaniesActivity.class);
					startActivity(favoriteCompaniesIntent);
				}
				else {
					Toast toast = Toast.makeText(mContext, "You do not have any saved favorite companies.", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
        
        SavedBookmarksBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same gate for bookmarks, which keeps MySavedBookmarksActivity from being opened
				// from here with an empty list.
				if(application.getNumberOfBookmarks() > 0) {
					Intent savedBookmarksIntent = new Intent(MyStuffActivity.this, MySavedBookmarksActivity.class);
					startActivity(savedBookmarksIntent);
				}
				else {
					Toast toast = Toast.makeText(mContext, "You do not have any saved bookmarks.", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
        
        SavedFilterSetsBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent savedFilterSetsIntent = new Intent(MyStuffActivity.this, MyFiltersActivity.class);
				startActivity(savedFilterSetsIntent);
			}
		});
        
        MyProfileBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A non-empty string from getUsername counts as signed in. Otherwise the dialog
				// below offers to open SettingsAccountActivity.
				if(!application.getUsername().equals("")) {
					
					Intent myProfileIntent = new Intent(MyStuffActivity.this, MyProfileActivity.class);
					startActivity(myProfileIntent);
				}
				else {
					final XCustomDialogTextView notSignedInDialog =
						new XCustomDialogTextView(
								mContext,
								mContext.getResources().getString(R.string.mystuffprofilenotsignedin)
						);
					TextView notSignedInTV = (TextView) notSignedInDialog.findViewById(R.id.TVCustomDialogTextView);
			    	notSignedInTV.setText(mContext.getResources().getString(R.string.mystuffprofilenotsignedintext));
			    	
			    	Button notSignedInOKBTN = (Button) notSignedInDialog.findViewById(R.id.BTNCustomDialogTextViewPositive);
			    	notSignedInOKBTN.setText(mContext.getResources().getString(R.string.mystuffprofilenotsignedinpos));
			    	notSignedInOKBTN.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The dialog is dismissed before the account screen starts over this
							// one. The negative button only dismisses.
							notSignedInDialog.dismiss();
							Intent accountIntent = new Intent(MyStuffActivity.this, SettingsAccountActivity.class);
							startActivity(accountIntent);
						}
					});
			    	
			    	Button notSignedInCancelBTN = (Button) notSignedInDialog.findViewById(R.id.BTNCustomDialogTextViewNegative);
			    	notSignedInCancelBTN.setText(mContext.getResources().getString(R.string.mystuffprofilenotsignedinneg));
			    	notSignedInCancelBTN.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							notSignedInDialog.dismiss();
							
						}
					});
			    	
			    	notSignedInDialog.show();
			    	
				}
			}
		});
        
        MyCompanyBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tracked on every tap, before the branch, so attempts are recorded whether or not
				// a company is stored.
				application.trackScreen("my stuff my company", "my stuff");
				// Three outcomes: a stored company id opens CompanyDetailActivity, a signed-in
				// user with no company gets the not-connected dialog, and a user with no username
				// gets the not-signed-in dialog.
				if(!application.getMyCompany().equals("")) {
					
					Intent companyDetailsIntent = new Intent(MyStuffActivity.this, CompanyDetailActivity.class);
					companyDetailsIntent.putExtra("companyid", application.getMyCompany());
					// CompanyDetailActivity receives the stored company id under companyid, with
					// ispartofset set to false.
					companyDetailsIntent.putExtra("ispartofset", false);
					startActivity(companyDetailsIntent);
				}
				else {
					
					if (!application.getUsername().equals("")) {
						final XCustomDialogTextView notConnectedDialog =
							new XCustomDialogTextView(
									mContext,
									mContext.getResources().getString(R.string.mystuffnotconnected)
							);
						TextView notConnectedTV = (TextView) notConnectedDialog.findViewById(R.id.TVCustomDialogTextView);
						notConnectedTV.setText(mContext.getResources().getString(R.string.mystuffnotconnectedtext));
				    	
				    	Button notConnectedOKBTN = (Button) notConnectedDialog.findViewById(R.id.BTNCustomDialogTextViewPositive);
				    	notConnectedOKBTN.setText(mContext.getResources().getString(R.string.mystuffnotconnectedpos));
				    	notConnectedOKBTN.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								notConnectedDialog.dismiss();
								// The not-connected dialog's positive button opens
								// MainTabsActivity with tabval 0, the same extra the menus use for
								// search.
								Intent mainTabsSearchIntent = new Intent(MyStuffActivity.this, MainTabsActivity.class);
						    	mainTabsSearchIntent.putExtra("tabval", 0);
						    	startActivity(mainTabsSearchIntent);
							}
						});
				    	
				    	Button notConnectedCancelBTN = (Button) notConnectedDialog.findViewById(R.id.BTNCustomDialogTextViewNegative);
				    	notConnectedCancelBTN.setText(mContext.getResources().getString(R.string.mystuffnotconnectedneg));
				    	notConnectedCancelBTN.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								notConnectedDialog.dismiss();
								
							}
						});
				    	
				    	notConnectedDialog.show();
					} else {
						final XCustomDialogTextView notSignedInDialog =
							new XCustomDialogTextView(
									mContext,
									mContext.getResources().getString(R.string.mystuffnotsignedin)
							);
						TextView notSignedInTV = (TextView) notSignedInDialog.findViewById(R.id.TVCustomDialogTextView);
				    	notSignedInTV.setText(mContext.getResources().getString(R.string.mystuffnotsignedintext));
				    	
				    	Button notSignedInOKBTN = (Button) notSignedInDialog.findViewById(R.id.BTNCustomDialogTextViewPositive);
				    	notSignedInOKBTN.setText(mContext.getResources().getString(R.string.mystuffnotsignedinpos));
				    	notSignedInOKBTN.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								notSignedInDialog.dismiss();
								// With no username the positive button leads to
								// SettingsAccountActivity, the same target as the profile button's
								// dialog.
								Intent accountIntent = new Intent(MyStuffActivity.this, SettingsAccountActivity.class);
								startActivity(accountIntent);
							}
						});
				    	
				    	Button notSignedInCancelBTN = (Button) notSignedInDialog.findViewById(R.id.BTNCustomDialogTextViewNegative);
				    	notSignedInCancelBTN.setText(mContext.getResources().getString(R.string.mystuffnotsignedinneg));
				    	notSignedInCancelBTN.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								notSignedInDialog.dismiss();
								
							}
						});
				    	
				    	notSignedInDialog.show();
					}
				}
			}
		});
        
    }
}
