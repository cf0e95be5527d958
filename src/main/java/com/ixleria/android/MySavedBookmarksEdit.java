/*
 * Edit screen for saved bookmarks: the user checks entries to delete, drags rows to reorder, and
 * taps Done to hand the current order back to the application object. The titles and a parallel
 * array of check flags feed an XTouchListViewAdapter, which then holds the working state that the
 * click, drop and button handlers read and change. Deletes go to the application one title at a
 * time. The list is rebuilt only when a BOOKMARK_DELETED broadcast arrives, and the screen
 * finishes on a BOOKMARKS_MOVED broadcast. Those receivers are registered in onResume and removed
 * in onPause, so broadcasts sent while the screen is paused are not seen.
 */
package com.ixleria.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MySavedBookmarksEdit extends Activity {
	private String[] existingBookmarks;
	/**
	 * One flag per entry of existingBookmarks, at the same index. Both arrays are passed to the
	 * adapter together.
	 */
	private boolean[] bookmarkChecks;
	private XTouchListViewAdapter bookmarksAdapter;
	private LinearLayout buttonBarLL;
	private Button removeSelectedBTN;
	private Button doneEditingBTN;
	private TouchListView bookmarksTLV;
	private Context mContext;
	private MantaApplication application;
	
	/**
	 * Two instances of the same receiver class, one for each broadcast action, each registered
	 * with its own filter.
	 */
	private MyListener delListener = null;
	private MyListener movedListener = null;
	/**
	 * These flags keep onResume from registering a receiver twice. They also keep onPause from
	 * unregistering one that is not registered, which unregisterReceiver rejects with
	 * IllegalArgumentException.
	 */
	private Boolean delListenerIsRegistered = false;
	private Boolean movedListenerIsRegistered = false;
	
	/** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.mysavedbookmarksediting);
        
        application = (MantaApplication) this.getApplication();
        
        mContext = this;
        
        delListener = new MyListener();
    	movedListener = new MyListener();
    	
        buttonBarLL = (LinearLayout) findViewById(R.id.LLButtonBar);
        ((BitmapDrawable) buttonBarLL.getBackground()).setTileModeX(Shader.TileMode.REPEAT);
        
        // Checks must be generated after this load and before the adapter is built, because
        // generateBookmarkParams sizes its array from existingBookmarks.
        existingBookmarks = application.getBookmarks();
        
        generateBookmarkParams();
        
        removeSelectedBTN = (Button) findViewById(R.id.BTNRemoveSelected);
        doneEditingBTN = (Button) findViewById(R.id.BTNDone);
        removeSelectedBTN.setOnClickListener(removeSelectedClickListener);
        doneEditingBTN.setOnClickListener(doneEditingClickListener);
        
        bookmarksTLV = (TouchListView) findViewById(R.id.TLVMySavedBookmarksEdit);
        bookmarksTLV.setDropListener(bookmarksDropListener);
        bookmarksAdapter = new XTouchListViewAdapter(mContext, existingBookmarks, bookmarkChecks);
        bookmarksTLV.setAdapter(bookmarksAdapter);
        
        bookmarksTLV.setOnItemClickListener(bookmarksTLVItemClickListener);
    }
    
    /**
     * Resets bookmarkChecks to one false per bookmark. For example, three titles give {false,
     * false, false} and an empty array gives a zero-length one, so callers must refresh
     * existingBookmarks first.
     */
    private void generateBookmarkParams() {
    	bookmarkChecks = new boolean[existingBookmarks.length];
    	for (int i = 0; i < existingBookmarks.length; i++) {
    		
    		bookmarkChecks[i] = false;
    	}
    }
    
    private View.OnClickListener removeSelectedClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			// Titles to delete are gathered at tap time from the adapter's parallel arrays, so the
			// dialog acts on this snapshot even if the list changes before the user confirms.
			// currentChecks.length bounds the loop, so the two arrays must be the same length.
			final boolean[] currentChecks = bookmarksAdapter.getChecks();
			final String[] currentTitles = bookmarksAdapter.getStrings();
			final ArrayList<String> titlesToDelete = new ArrayList<String>();
			for (int i = 0; i < currentChecks.length; i++) {
				if (currentChecks[i]) {
					titlesToDelete.add(currentTitles[i]);
				}
			}
			
			final XCustomDialogTextView bookmarkDeleteDialog = new XCustomDialogTextView(mContext, mContext.getResources().getString(R.string.mysavedbookmarksdeletedialogheader));
			TextView bookmarkDeleteTV = (TextView) bookmarkDeleteDialog.findViewById(R.id.TVCustomDialogTextView);
			bookmarkDeleteTV.setText(mContext.getResources().getString(R.string.mysavedbookmarksdeletedialogtext));
			
			Button bookmarkOKBTN = (Button) bookmarkDeleteDialog.findViewById(R.id.BTNCustomDialogTextViewPositive);
			bookmarkOKBTN.setText(mContext.getResources().getString(R.string.mysavedbookmarksdeletedialogpositive));
			bookmarkOKBTN.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Each checked title is deleted in the application one at a time, and the
					// visible list is not touched here. With nothing checked the loop does nothing
					// and the dialog just closes.
					for (int i = 0; i < titlesToDelete.size(); i++) { 
						Log.d("Manta", "Deleting bookmark: " + titlesToDelete.get(i));
						deleteBookmarkInPrefs(titlesToDelete.get(i));
					}
					
					bookmarkDeleteDialog.dismiss();
				}
			});
			
			Button bookmarkCancelBTN = (Button) bookmarkDeleteDialog.findViewById(R.id.BTNCustomDialogTextViewNegative);
			bookmarkCancelBTN.setText(mContext.getResources().getString(R.string.mysavedbookmarksdeletedialognegative));
			bookmarkCancelBTN.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					bookmarkDeleteDialog.dismiss();
					
				}
			});
			bookmarkDeleteDialog.show();
			
		}
	};
	
	private View.OnClickListener doneEditingClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			// Passes the adapter's titles in their current on-screen order, drags included, to
			// rebuildBookmarks. Check marks are not sent.
			String[] currentTitles = bookmarksAdapter.getStrings();
			
			application.rebuildBookmarks(currentTitles);
			
		}
	};
	
	private TouchListView.DropListener bookmarksDropListener = new TouchListView.DropListener() {
		
		// Moves one row: the title and its check flag are read at from, removed, then reinserted
		// at to, so the flag travels with its title. notifyDataSetChanged then redraws the list.
		public void drop(int from, int to) {
			String myName = bookmarksAdapter.getString(from);
			boolean myCheck = bookmarksAdapter.getCheck(from);
			bookmarksAdapter.remove(from);
			bookmarksAdapter.insert(myName, myCheck, to);
			bookmarksAdapter.notifyDataSetChanged();
		}
	};
	
	private AdapterView.OnItemClickListener bookmarksTLVItemClickListener = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The tapped position goes to the adapter, which holds the check state the remove
			// button later reads.
			bookmarksAdapter.setCheckedPosition(position);
			bookmarksAdapter.notifyDataSetChanged();
		}
	};
	
	private void deleteBookmarkInPrefs(String bookmarkKey) {
		
		application.deleteBookmark(bookmarkKey);
		
	}
	
	/**
	 * Runs on a BOOKMARKS_MOVED broadcast and closes the edit screen.
	 */
	private void broadcastBookmarksMovedToast() {
		Log.d("Manta", "Received moved intent!");
		
		finish();
		
	}
	
	/**
	 * Runs on a BOOKMARK_DELETED broadcast: it reloads titles from the application, resets every
	 * check to false and swaps in a fresh adapter. Any drag order not yet saved with Done is
	 * replaced by the stored order.
	 */
	private void broadcastBookmarkDeletedToast() {
		Log.d("Manta", "Received delete intent!");
		
		existingBookmarks = application.getBookmarks();
		
        generateBookmarkParams();
        
        bookmarksAdapter = new XTouchListViewAdapter(mContext, existingBookmarks, bookmarkChecks);
        
        bookmarksTLV.setAdapter(bookmarksAdapter);
        bookmarksAdapter.notifyDataSetChanged();
	}
	
	protected void onResume() {
		super.onResume();
		if (!delListenerIsRegistered) {
			registerReceiver(delListener, new IntentFilter("com.ixleria.android.BOOKMARK_DELETED"));
			delListenerIsRegistered = true;
		}
		if (!movedListenerIsRegistered) {
			registerReceiver(movedListener, new IntentFilter("com.ixleria.android.BOOKMARKS_MOVED"));
			movedListenerIsRegistered = true;
		}
	}
	
	protected void onPause() {
		super.onPause();
		if (delListenerIsRegistered) {
			unregisterReceiver(delListener);
			delListenerIsRegistered = false;
		}
		if (movedListenerIsRegistered) {
			unregisterReceiver(movedListener);
			movedListenerIsRegistered = false;
		}
	}
	
	protected class MyListener extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Dispatches on the action string. Each instance is registered with one filter and so
			// only receives that action, but either instance could handle both.
			if (intent.getAction().equals("com.ixleria.android.BOOKMARK_DELETED")) {
				broadcastBookmarkDeletedToast();
			} else if (intent.getAction().equals("com.ixleria.android.BOOKMARKS_MOVED")) {
				broadcastBookmarksMovedToast();
			}
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionsmenu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
		boolean result = true;
	    // Same routing as the saved bookmarks screen. tabval 0, 1 or 2 chooses among the three
	    // MainTabsActivity entries, the other ids open their own screens, and unknown ids go to
	    // Activity.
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
