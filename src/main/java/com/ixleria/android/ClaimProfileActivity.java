/*
 * Shows the claim-profile screen, whose button opens an e-mail app with a prefilled claim message,
 * and an options menu for moving to other screens. The company name and id come from extras of the
 * Intent that started this activity and are read each time the button is pressed.
 */
package com.ixleria.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class ClaimProfileActivity extends Activity {

	private Button ClaimProfileBTN;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.claimprofile);
        
        ClaimProfileBTN = (Button)findViewById(R.id.BTNClaimProfile);
        // Composes an e-mail, to the signed-in user where there is one, with the company's claim
        // link on the site.
        ClaimProfileBTN.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		String username = ((MantaApplication) getApplication()).getUsername();
        		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + username));
        		// If the starting Intent lacks "companyname", string concatenation puts the text
        		// "null" into the subject and body.
        		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Claim " + getIntent().getStringExtra("companyname"));
        		emailIntent.putExtra(Intent.EXTRA_TEXT, "Claim the profile of " + getIntent().getStringExtra("companyname")
        				+ " at http://bizdirectory.example/claim/" + Uri.encode(getIntent().getStringExtra("companyid")));
        		startActivity(emailIntent);
        	}
        });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	    
        MenuInflater inflater = getMenuInflater();
        // Returning true lets the inflated menu be shown.
        inflater.inflate(R.menu.optionsmenu, menu);
        
        return true;
    }
   
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Stays true for every item handled below; any other item goes to the superclass, whose
    	// answer is returned instead.
    	boolean result = true;
        switch (item.getItemId()) {
        
        	case R.id.search:{
				Intent mainTabsSearchIntent = new Intent(this, MainTabsActivity.class);
				// Search, My Stuff and Settings all open MainTabsActivity and differ only in the
				// tabval extra: 0, 1 or 2.
				mainTabsSearchIntent.putExtra("tabval", 0);
				startActivity(mainTabsSearchIntent);
        		break;
			}
			case R.id.mystuff: {
				Intent mainTabsMyStuffIntent = new Intent(this, MainTabsActivity.class);
				mainTabsMyStuffIntent.putExtra("tabval", 1);
				startActivity(mainTabsMyStuffIntent);
				break;
			}
        	case R.id.settings:{
        		Intent mainTabsSettings = new Intent(this, MainTabsActivity.class);
        		mainTabsSettings.putExtra("tabval", 2);
        		startActivity(mainTabsSettings);
        		break;
        	}
			case R.id.bookmarks: {
				Intent bookmarksIntent = new Intent(this, MySavedBookmarksActivity.class);
				startActivity(bookmarksIntent);
				break;
			}
			case R.id.filtersets: {
				Intent filterSetsIntent = new Intent(this, MyFiltersActivity.class);
				startActivity(filterSetsIntent);
				break;
			}
			// Opens the site's home page in whatever app handles ACTION_VIEW for an http link.
			case R.id.mantacom: {
				Uri uri = Uri.parse("http://bizdirectory.example");
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(launchBrowser);
				break;
			}
            default:
            	result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
