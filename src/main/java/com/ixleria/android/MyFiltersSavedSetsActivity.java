/*
 * Shows the saved filter sets from the application object as a checkable list, with a check on
 * each set whose name equals the current filter name. Tapping a row moves the check within the
 * adapter, and long-pressing opens a menu to rename, delete or adjust that set. Rename and delete
 * call the application object, and the list is rebuilt only when the matching broadcast reaches
 * one of two receivers, which are registered only between onResume and onPause. onResume also
 * reloads the sets and rebuilds the adapter each time, so the list shows whatever the application
 * object returns on every return to this screen.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

public class MyFiltersSavedSetsActivity extends Activity {

	private ListView filterSetsLV;
	/**
	 * Replaced with a new instance on every reload; the click listener reads this field at click
	 * time, so it always acts on the adapter currently attached to the list.
	 */
	private XFilterSetAdapter filterSetsAdapter;
	/**
	 * Starts as an empty array so that if loading fails in onCreate, generateFilterParams builds
	 * zero-length arrays instead of reading a null reference.
	 */
	private AFilterSet[] existingFilters = new AFilterSet[0];

	private Context mContext;

	ArrayList<HashMap<String, String>> filterList =  new ArrayList<HashMap<String, String>>();

	private LinearLayout footerLL;
	private Button editBTN;
	/**
	 * filterTitles, filterContents and filterChecks are parallel arrays indexed like
	 * existingFilters; the adapter is built from them, so a list row position is also an index
	 * into filterTitles for the long-press actions.
	 */
	private String[] filterTitles;
	private String[] filterContents;
	private boolean[] filterChecks;

	/**
	 * Two separate receiver instances, each registered in onResume for a single action, although
	 * onReceive itself dispatches on either action.
	 */
	private MyListener renameListener = null;
	private MyListener delListener = null;
	private MantaApplication application;

	/**
	 * These flags keep onResume from registering a receiver twice and onPause from unregistering
	 * one that is not registered, which unregisterReceiver rejects with an
	 * IllegalArgumentException.
	 */
	private Boolean renameListenerIsRegistered = false;
	private Boolean delListenerIsRegistered = false;




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myfilterssavedsets);

		application = (MantaApplication)getApplication();	

		mContext = this;
		renameListener = new MyListener();
		delListener = new MyListener();

		footerLL = (LinearLayout)findViewById(R.id.LLFooter);
		((BitmapDrawable)footerLL.getBackground()).setTileModeX(Shader.TileMode.REPEAT);

		// On any of these failures the stack trace is printed and existingFilters keeps its empty
		// initial array, so the screen opens with an empty list.
		try {
			existingFilters = application.getFilterSets();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Must run before the adapter is created, because the adapter receives the arrays this
		// call allocates.
		generateFilterParams();

		editBTN = (Button)findViewById(R.id.BTNFiltersSavedSetsEdit);
		editBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent editFilterSetsIntent = new Intent(MyFiltersSavedSetsActivity.this, MyFiltersSavedSetsEdit.class);
				startActivity(editFilterSetsIntent);
			}
		});

		// Filter sets
		filterSetsLV = (ListView)findViewById(R.id.LVSavedFilters);

		filterSetsAdapter = new XFilterSetAdapter(mContext, filterTitles, filterContents, filterChecks);

		// Set click listener
		filterSetsLV.setAdapter(filterSetsAdapter);
		filterSetsLV.setOnItemClickListener(filterListOnClickListener);
		filterSetsLV.setOnItemLongClickListener(filterListOnItemLongClickListener);	


	}

	/**
	 * Reallocates all three arrays at the length of existingFilters and fills them by index. For
	 * example, sets named "A" and "B" with current name "B" give titles {"A","B"} and checks
	 * {false,true}; if two sets share the matching name, both are checked.
	 */
	private void generateFilterParams() {
		filterTitles = new String[existingFilters.length];
		filterContents = new String[existingFilters.length];
		filterChecks = new boolean[existingFilters.length];

		String checkedFilterName = application.getCurrentFilterName();
		for (int i=0; i<existingFilters.length; i++) {
			filterTitles[i] = existingFilters[i].getName();
			filterContents[i] = existingFilters[i].getContent();
			if (checkedFilterName.equals(existingFilters[i].getName())) {
				filterChecks[i] = true;
			} else {
				filterChecks[i] = false;
			}
		}
	}

	/**
	 * Listener that is fired when a list item is clicked.  Here we call checkbox code needed for
	 * single selections
	 */
	private AdapterView.OnItemClickListener filterListOnClickListener = new AdapterView.OnItemClickListener() {		
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			// Notifying the adapter makes the list redraw so the old check mark clears and the new
			// one shows.
			filterSetsAdapter.setCheckedPosition(position);
			filterSetsAdapter.notifyDataSetChanged();
		}			
	};

	/**
	 * Listener that is fired when a list item is long clicked.  Here we prompt the user
	 * for the action that they want to do with the filter set.
	 */
	private AdapterView.OnItemLongClickListener filterListOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		public boolean onItemLongClick(AdapterView<?> a, View v, int pos, long id) {
			// Copied into a final local because the inner dialog listener needs it and its own pos
			// parameter shadows this one.
			final int filterPosition = pos;

			// Set up custom dialog box
			final XCustomDialogListView longClickDialog = new XCustomDialogListView(mContext, filterTitles[pos]);

			// Set up list within custom dialog box
			final ListView longClickLV = (ListView)longClickDialog.findViewById(R.id.LVCustomDialogListView);
			// The order of this string array decides the actions below: index 0 renames, 1
			// deletes, and any other index opens the adjust screen.
			String[] longClickItems = mContext.getResources().getStringArray(R.array.filtersetlongpress);
			longClickLV.setAdapter(new ArrayAdapter<String>(mContext, R.layout.custom_dialog_listview_listitem,
					R.id.TVCustomDialogListItemListView, longClickItems));

			// Set up on item click listener
			longClickLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				// Here pos is the row in the dialog's option list, not the filter row; the filter
				// is still chosen by filterPosition. For example, long-pressing the third filter
				// (2) then choosing option 1 deletes filterTitles[2].
				public void onItemClick(AdapterView<?> a, View v, int pos,
						long id) {
					/*
					 * [0] Rename
					 * [1] Delete
					 * otherwise Adjust
					 */
					if (pos == 0) { // Rename

						/*
						 * Set up custom alert dialog
						 */
						final String oldFilterName = filterTitles[filterPosition];
						final XCustomDialogEditText filterTitleDialog = new XCustomDialogEditText(mContext, mContext.getResources().getString(R.string.myfilterssavedsetrenamedialogheader));
						final EditText filterTitleET = (EditText)filterTitleDialog.findViewById(R.id.ETCustomDialogEditText);
						filterTitleET.setHint(mContext.getResources().getString(R.string.myfilterssavedialoghint));

						Button filterSaveBTN = (Button)filterTitleDialog.findViewById(R.id.BTNCustomDialogEditTextPositive);
						filterSaveBTN.setText(mContext.getResources().getString(R.string.myfilterssavesavefilterset));
						filterSaveBTN.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {

								String filterName = filterTitleET.getText().toString();
								// Only an empty string is rejected; a name of a single space
								// passes this check and is used as the new name.
								if (filterName.length() == 0) {
									// Error, length is zero
									Toast toast = Toast.makeText(mContext, "You did not input a filter name.  Please input a name.", Toast.LENGTH_SHORT);
									toast.show();
								} else {
									Log.d("Manta", "Renaming filter old: " + oldFilterName + " to new: " + filterName);
									try {
										// An IOException from the rename is printed here and the
										// dialog still closes, so the user gets no failure
										// message. The list changes only when a FILTER_RENAMED
										// broadcast reaches renameListener.
										renameFilterSetInPrefs(oldFilterName, filterName);
									} catch (IOException e) {
										e.printStackTrace();
									}

									// Dismiss dialog
									filterTitleDialog.dismiss();
								}

							}

						});

						Button filterCancelBTN = (Button)filterTitleDialog.findViewById(R.id.BTNCustomDialogEditTextNegative);
						filterCancelBTN.setText(mContext.getResources().getString(R.string.myfilterssavecancel));
						filterCancelBTN.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								filterTitleDialog.dismiss();
							}
						});

						filterTitleDialog.show();
						// Attached before requestFocus below, so the focus gained by that call
						// triggers it and forces the soft keyboard visible for the dialog window.
						filterTitleET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							public void onFocusChange(View v, boolean hasFocus) {
								if (hasFocus) {
									filterTitleDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
								}
							}

						});
						filterTitleET.requestFocus();

					} else if (pos == 1) { // Delete

						/*
						 * Set up custom alert dialog
						 */
						final String oldFilterName = filterTitles[filterPosition];
						final XCustomDialogTextView filterDeleteDialog = new XCustomDialogTextView(mContext, mContext.getResources().getString(R.string.myfilterssavedsetdeletedialogheader));
						final TextView filterDeleteTV = (TextView)filterDeleteDialog.findViewById(R.id.TVCustomDialogTextView);
						filterDeleteTV.setText(mContext.getResources().getString(R.string.myfilterssavedsetdeletedialogtext));

						Button filterOKBTN = (Button)filterDeleteDialog.findViewById(R.id.BTNCustomDialogTextViewPositive);
						filterOKBTN.setText(mContext.getResources().getString(R.string.myfilterssavedsetdeletedialogpositive));
						filterOKBTN.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {

								Log.d("Manta", "Deleting filter: " + oldFilterName);
								// This does not refresh the list itself. The list is rebuilt when
								// the FILTER_DELETED broadcast reaches delListener, which only
								// happens while the activity is resumed.
								deleteFilterSetInPrefs(oldFilterName);

								// Dismiss dialog
								filterDeleteDialog.dismiss();						

							}

						});

						Button filterCancelBTN = (Button)filterDeleteDialog.findViewById(R.id.BTNCustomDialogTextViewNegative);
						filterCancelBTN.setText(mContext.getResources().getString(R.string.myfilterssavedsetdeletedialognegative));
						filterCancelBTN.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								filterDeleteDialog.dismiss();
							}
						});

						filterDeleteDialog.show();

					} else { // Adjust filter set
						Intent adjustFilterSetIntent = new Intent(MyFiltersSavedSetsActivity.this, MyFiltersActivityAdjust.class);
						adjustFilterSetIntent.putExtra("filtername", filterTitles[filterPosition]);
						startActivity(adjustFilterSetIntent);
					}

					// Closes only the option dialog; the rename and delete dialogs are separate
					// objects that were already shown and stay open.
					longClickDialog.dismiss();

				}

			});



			// Display the dialog
			longClickDialog.show();

			// Returning true consumes the long press, so the list does not also deliver a normal
			// item click after it.
			return true;

		}

	};

	/**
	 * Swallows all three checked exceptions after printing them, so the caller always goes on to
	 * dismiss its dialog.
	 */
	private void deleteFilterSetInPrefs(String filterName) {		
		try {
			application.deleteFilterSet(filterName);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ClassNotFoundException is handled here, while IOException propagates to the save button's
	 * handler.
	 */
	private void renameFilterSetInPrefs(String oldName, String newName) throws IOException {
		Log.d("Manta", "Renaming FilterSet with old name: " + oldName + " and new name: " + newName);
		try {
			application.renameFilterSet(oldName, newName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	protected class MyListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Compares the action string with equals on the received intent, so an intent without
			// an action would fail at this call.
			if (intent.getAction().equals("com.ixleria.android.FILTER_RENAMED")) {
				broadcastFilterRenamedToast();
			} else if (intent.getAction().equals("com.ixleria.android.FILTER_DELETED")) {
				broadcastFilterDeletedToast();
			}
		}
	}

	/**
	 * Reloads from the application object and attaches a new adapter instead of updating the old
	 * one, because generateFilterParams replaces the arrays the old adapter was built from.
	 */
	private void broadcastFilterRenamedToast() {
		Toast toast = Toast.makeText(mContext, "Your filter has been renamed!", Toast.LENGTH_SHORT);
		toast.show();

		// Repopulate the filter set array with renamed item
		try {
			// If loading throws, the rest of this block is skipped and the list keeps showing the
			// previous adapter.
			existingFilters = application.getFilterSets();
			generateFilterParams();
			filterSetsAdapter = new XFilterSetAdapter(mContext, filterTitles, filterContents, filterChecks);
			filterSetsLV.setAdapter(filterSetsAdapter);
			filterSetsAdapter.notifyDataSetChanged();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void broadcastFilterDeletedToast() {
		// Same rebuild as after a rename: reload, regenerate the arrays, then attach a fresh
		// adapter.
		Log.d("Manta", "Received delete intent!");
		Toast toast = Toast.makeText(mContext, "Your filter has been deleted!", Toast.LENGTH_SHORT);
		toast.show();

		// Repopulate the filter set array without the deleted item
		try {
			existingFilters = application.getFilterSets();
			generateFilterParams();
			filterSetsAdapter = new XFilterSetAdapter(mContext, filterTitles, filterContents, filterChecks);
			filterSetsLV.setAdapter(filterSetsAdapter);
			filterSetsAdapter.notifyDataSetChanged();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repopulate the filter set array
		try {
			// Runs after onCreate on first start too, so the adapter built there is replaced at
			// once; on later resumes this is what brings the list up to date.
			existingFilters = application.getFilterSets();
			generateFilterParams();
			filterSetsAdapter = new XFilterSetAdapter(mContext, filterTitles, filterContents, filterChecks);
			filterSetsLV.setAdapter(filterSetsAdapter);
			filterSetsAdapter.notifyDataSetChanged();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Receivers are registered here and removed in onPause, so broadcasts sent while another
		// screen is in front are not delivered to this activity.
		if (!(renameListenerIsRegistered)) {
			registerReceiver(renameListener, new IntentFilter("com.ixleria.android.FILTER_RENAMED"));
			renameListenerIsRegistered = true;
		}

		if (!(delListenerIsRegistered)) {
			registerReceiver(delListener, new IntentFilter("com.ixleria.android.FILTER_DELETED"));
			delListenerIsRegistered = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Each receiver is unregistered only if its flag says it is registered, and the flag is
		// cleared so the next onResume registers it again.
		if (renameListenerIsRegistered) {		
			unregisterReceiver(renameListener);
			renameListenerIsRegistered = false;
		}

		if (delListenerIsRegistered) {		
			unregisterReceiver(delListener);
			delListenerIsRegistered = false;
		}
	}

	// Formats the options menu
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionsmenu, menu);
		// Returning true makes the inflated menu appear.
		return true;
	}

	// Handles menu item clicks
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) 
		{
		// The search, my-stuff and settings items open the same tab activity and differ only in
		// the "tabval" extra they pass: 0, 1 and 2.
		case R.id.search:
			Intent mainTabsSearchIntent = new Intent(this, MainTabsActivity.class);
			mainTabsSearchIntent.putExtra("tabval", 0);
			startActivity(mainTabsSearchIntent);
			return true;
		case R.id.mystuff:
			Intent mainTabsMyStuffIntent = new Intent(this, MainTabsActivity.class);
			mainTabsMyStuffIntent.putExtra("tabval",1);
			startActivity(mainTabsMyStuffIntent);
			return true;	
		case R.id.settings:
			Intent mainTabsSettings = new Intent(this, MainTabsActivity.class);
			mainTabsSettings.putExtra("tabval",2);
			startActivity(mainTabsSettings);
			return true;
		case R.id.bookmarks:
			Intent bookmarksIntent = new Intent(this, MySavedBookmarksActivity.class);
			startActivity(bookmarksIntent);
			return true;
		case R.id.filtersets:
			Intent filterSetsIntent= new Intent(this, MyFiltersActivity.class);
			startActivity(filterSetsIntent);
			return true;
		// Opens the address in whatever application handles ACTION_VIEW for that URI.
		case R.id.mantacom:
			Uri uri = Uri.parse("http://ixleria.com");
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(launchBrowser);
			return true;
		default:
			// Items not matched above get the platform's default handling.
			return super.onOptionsItemSelected(item);
		}
	}
}
