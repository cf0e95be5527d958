/*
 * Shows the saved bookmark list, reloaded from the application object each time the screen
 * resumes, and turns a tap on an entry into a search. The tapped entry's string goes to
 * MainTabsActivity as the searchparam extra with tabval 0. The Edit button opens
 * MySavedBookmarksEdit, and the options menu routes to the app's other screens. The array and
 * adapter are fields shared by onCreate, onResume and the item listener, so the index a tap
 * reports must match the array last loaded.
 */
package com.ixleria.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

public class MySavedBookmarksActivity extends Activity {
	/**
	 * Backing array for the adapter. The item listener indexes it by list position, so it must be
	 * replaced together with the adapter.
	 */
	private String[] existingBookmarks;
	private LinearLayout footerLL;
	private ListView savedBookmarksLV;
	private Button editBTN;
	private ArrayAdapter<String> bookmarksAdapter;
	private Context mContext;
	private MantaApplication application;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysavedbookmarks);
        
        application = (MantaApplication) this.getApplication();
        
        mContext = this;
        
        // The footer background is cast to BitmapDrawable so it can repeat horizontally. A layout
        // background of another drawable type would throw ClassCastException at that cast.
        footerLL = (LinearLayout) findViewById(R.id.LLFooter);
        ((BitmapDrawable) footerLL.getBackground()).setTileModeX(Shader.TileMode.REPEAT);
        
        application.trackScreen("my stuff saved searches", "my stuff");
        
        savedBookmarksLV = (ListView) findViewById(R.id.LVMySavedBookmarks);
        savedBookmarksLV.setOnItemClickListener(savedBookmarksOnItemClickListener);
        
        editBTN = (Button) findViewById(R.id.BTNSavedBookmarksEdit);
        editBTN.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Intent editBookmarksIntent = new Intent(MySavedBookmarksActivity.this, MySavedBookmarksEdit.class);
        		startActivity(editBookmarksIntent);
        	}
        });
        
        // The list shows entries in the order getBookmarks returns them.
        existingBookmarks = application.getBookmarks();
        
        bookmarksAdapter = new ArrayAdapter<String>(mContext, R.layout.mysavedbookmarkslistitem, R.id.TVFavoriteCompanyListItemRegular,existingBookmarks);
        savedBookmarksLV.setAdapter(bookmarksAdapter);
        
    }
    
    public void onResume() {
    	super.onResume();
    	
    	// Reloading here lets changes stored while another screen was in front, such as edits made
    	// in MySavedBookmarksEdit, show when this one comes back. A new adapter is built from the
    	// fresh array, so the rows on screen and the array the item listener indexes stay in step.
    	existingBookmarks = application.getBookmarks();
    	
        bookmarksAdapter = new ArrayAdapter<String>(mContext, R.layout.mysavedbookmarkslistitem, R.id.TVFavoriteCompanyListItemRegular, existingBookmarks);
        savedBookmarksLV.setAdapter(bookmarksAdapter);
    	
    }
	
	private AdapterView.OnItemClickListener savedBookmarksOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent mainTabsSearchIntent = new Intent(mContext, MainTabsActivity.class);
			mainTabsSearchIntent.putExtra("tabval", 0);
			// position is used directly as an index into existingBookmarks. This holds because the
			// adapter and this array were both set from the same getBookmarks call.
			mainTabsSearchIntent.putExtra("searchparam", existingBookmarks[position]);
			startActivity(mainTabsSearchIntent);
		}
	};
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionsmenu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
		boolean result = true;
	    // Search, my stuff and settings all open MainTabsActivity and differ only in the tabval
	    // extra (0, 1 or 2). Handled cases return true to mark the item consumed, and unknown ids
	    // take the result from Activity.
	    switch (item.getItemId()) {
	    case R.id.search:
	    	Intent mainTabsSearchIntent = new Intent(this, MainTabsActivity.class);
	    	mainTabsSearchIntent.putExtra("tabval", 0);
	    	startActivity(mainTabsSearchIntent);
	    	break;
	    case R.id.mystuff:
	    	Intent mainTabsMyStuffIntent = new Intent(this, MainTabsActivity.class);
	    	mainTabsMyStuffIntent.putExtra("tabval", 1);
	    	startActivity(mainTabsMyStuffIntent);
	    	break;
	    case R.id.settings:
	    	Intent mainTabsSettings = new Intent(this, MainTabsActivity.class);
	    	mainTabsSettings.putExtra("tabval", 2);
	    	startActivity(mainTabsSettings);
	    	break;
	    case R.id.bookmarks:
	    	Intent bookmarksIntent = new Intent(this, MySavedBookmarksActivity.class);
	    	startActivity(bookmarksIntent);
	    	break;
	    case R.id.filtersets:
	    	Intent filterSetsIntent = new Intent(this, MyFiltersActivity.class);
	    	startActivity(filterSetsIntent);
	    	break;
	    case R.id.mantacom:
	    	Uri uri = Uri.parse("http://ixleria.com");
	    	Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
	    	startActivity(launchBrowser);
	    	break;
	    default:
	    	result = super.onOptionsItemSelected(item);
	    }
		return result;
	}
}
