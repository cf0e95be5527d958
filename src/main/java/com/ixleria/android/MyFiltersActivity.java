/*
 * Shows a screen where the user picks business filter criteria in six dialogs and saves them as a
 * named filter set. Two dialogs are single-choice lists that close on a pick (date started,
 * proximity), and four are multi-choice lists that stay open (company revenue, number of
 * employees, ownership, location type). Each dialog's ListView is backed by an adapter built from
 * a string resource array and a boolean array with one flag per option. Saving asks for a name,
 * rejects empty or already used names, and then copies each adapter's checks into an AFilterSet
 * that the application object stores. While the activity is resumed, a broadcast receiver listens
 * for the FILTER_SAVED action, shows a toast and reloads existingFilters.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.StreamCorruptedException;

/**
 * Holds the dialogs, adapters and check arrays for one editing session; every dialog is built once
 * in onCreate and reused on each button press.
 */
public class MyFiltersActivity extends Activity {
    
	/**
	 * Set in onCreate by casting getApplication(); used for screen tracking and for every read,
	 * count, lookup and add of filter sets.
	 */
	private MantaApplication application;
	
	private MyListener listener = null;
    /**
     * Tracks whether listener is registered, so onResume and onPause register and unregister it
     * only once each; unregisterReceiver throws IllegalArgumentException for a receiver that is
     * not registered.
     */
    private Boolean myListenerIsRegistered = false;
    
    /**
     * Each adapter gets the label array and state array of its own category and keeps the checks
     * the user makes in its dialog.
     */
    private XRadioButtonAdapter dateStartedAdapter = null;
    private XCheckBoxShowAllAdapter companyRevenueAdapter = null;
    private XCheckBoxShowAllAdapter numberEmployeesAdapter = null;
    private XCheckBoxAdapter ownershipAdapter = null;
    private XCheckBoxAdapter locationTypeAdapter = null;
    private XRadioButtonAdapter proximityAdapter = null;
	
	private Context mContext;
	private LinearLayout footerLL;
	
	private Button savedFilterSetsBTN;
	private Button dateStartedBTN;
	private Button companyRevenueBTN;
	private Button numberEmployeesBTN;
	private Button ownershipBTN;
	private Button locationTypeBTN;
	private Button proximityBTN;
	private Button saveFilterSetsBTN;
	private Button clearAboveFiltersBTN;
	
	private String[] dateStartedStrings;
	private String[] companyRevenueStrings;
	private String[] numberEmployeesStrings;
	private String[] ownershipStrings;
	private String[] locationTypeStrings;
	private String[] proximityStrings;
	
	/**
	 * Allocated in onCreate with the sizes noted here and handed to the adapters;
	 * persistFilterSetToPrefs replaces them with what the adapters' getChecks returns.
	 */
	private boolean[] dateStartedStates;	// 6 elements
	private boolean[] companyRevenueStates;	// 12 elements
	private boolean[] numberEmployeesStates;//12 elements
	private boolean[] ownershipStates;		// 2 elements
	private boolean[] locationTypeStates;	// 3 elements
	private boolean[] proximityStates;		// 3 elements
	
	private XCustomDialogCheckBox companyRevenueDialog; 
	private XCustomDialogCheckBox numberEmployeesDialog;
	private XCustomDialogCheckBox ownershipDialog;
	private XCustomDialogCheckBox locationTypeDialog;
	private XCustomDialogRadioButton dateStartedDialog;
	private XCustomDialogRadioButton proximityDialog;
	
	private XCustomDialogEditText filterTitleDialog;
	
	/**
	 * Starts as an empty array, so it is never null even when every load attempt fails.
	 */
	private AFilterSet[] existingFilters = new AFilterSet[0];
	
	/**
	 * Steps run in this order: load stored sets, read labels, allocate check arrays, find buttons,
	 * attach listeners, then build the six dialogs. The listeners attached below are field
	 * initializers, which run before onCreate, so none of them is null here.
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfilters);
        
        application = (MantaApplication) getApplication();
        mContext = this;
        listener = new MyListener();
        
        // Reports this screen by name and section to the application's tracking.
        application.trackScreen("my stuff saved filter sets", "my stuff");
        
        // If loading fails, the exception is only printed and existingFilters stays empty.
        try {
			existingFilters = application.getFilterSets();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
        
        // Option labels come from string array resources; each adapter pairs them by index with
        // the matching state array.
        dateStartedStrings = getResources().getStringArray(R.array.datestartedarray);
        companyRevenueStrings = getResources().getStringArray(R.array.companyrevenuearray);
        numberEmployeesStrings = getResources().getStringArray(R.array.numberemployeesarray);
        ownershipStrings = getResources().getStringArray(R.array.ownershiparray);
        locationTypeStrings = getResources().getStringArray(R.array.locationtypearray);
        proximityStrings = getResources().getStringArray(R.array.filtersproximityarray);
        
        // Fresh arrays are all false, so each new instance of this screen starts with no option
        // picked.
        dateStartedStates = new boolean[6];
        companyRevenueStates = new boolean[12];
    	numberEmployeesStates = new boolean[12];
    	ownershipStates = new boolean[2];
    	locationTypeStates = new boolean[3];
    	proximityStates = new boolean[3];
        
        // Tile the footer background horizontally
    	footerLL = (LinearLayout) findViewById(R.id.LLFooter);
    	((BitmapDrawable) footerLL.getBackground()).setTileModeX(Shader.TileMode.REPEAT);
        
    	savedFilterSetsBTN = (Button) findViewById(R.id.BTNSavedFilterSets);
    	dateStartedBTN = (Button) findViewById(R.id.BTNDateStarted);
    	companyRevenueBTN = (Button) findViewById(R.id.BTNCompanyRevenue);
    	numberEmployeesBTN = (Button) findViewById(R.id.BTNNumberOfEmployees);
    	ownershipBTN = (Button) findViewById(R.id.BTNOwnership);
    	locationTypeBTN = (Button) findViewById(R.id.BTNLocationType);
    	proximityBTN = (Button) findViewById(R.id.BTNProximity);
    	saveFilterSetsBTN = (Button) findViewById(R.id.BTNSaveFilterSets);
    	clearAboveFiltersBTN = (Button) findViewById(R.id.BTNClearAboveFilters);
    	
    	savedFilterSetsBTN.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			// The stored set count decides the path: with 0 sets the user gets a toast instead
    			// of the saved sets screen.
    			if(application.getNumberOfFilterSets() > 0) {
    				Intent savedSetsIntent = new Intent(MyFiltersActivity.this, MyFiltersSavedSetsActivity.class);
            		startActivity(savedSetsIntent);
            	} else {
            		Toast toast = Toast.makeText(mContext, "You do not have any saved filter sets.", Toast.LENGTH_SHORT);
            		toast.show();
            	}
    		}
    	});
    	
    	dateStartedBTN.setOnClickListener(dateStartedListener);
    	companyRevenueBTN.setOnClickListener(companyRevenueListener);
    	numberEmployeesBTN.setOnClickListener(numberEmployeesListener);
    	ownershipBTN.setOnClickListener(ownershipListener);
    	locationTypeBTN.setOnClickListener(locationTypeListener);
    	proximityBTN.setOnClickListener(proximityListener);
    	saveFilterSetsBTN.setOnClickListener(saveFilterSetsListener);
    	clearAboveFiltersBTN.setOnClickListener(clearAboveFiltersListener);
    	
    	// Each dialog is built the same way: find its ListView by id inside the dialog, build the
    	// adapter with the dialog's context, then set the choice mode and click handler.
    	dateStartedDialog = new XCustomDialogRadioButton(mContext, mContext.getResources().getString(R.string.myfiltersdatestarted));
    	final ListView dateStartedLV = (ListView) dateStartedDialog.findViewById(R.id.LVCustomDialogRadioButtons);
    	dateStartedAdapter = new XRadioButtonAdapter(dateStartedDialog.getContext(), dateStartedStrings, dateStartedStates);
    	dateStartedLV.setAdapter(dateStartedAdapter);
    	// A single choice list acts as radio buttons. Picking an item also closes the dialog, since
    	// only one value can be chosen.
    	dateStartedLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    	dateStartedLV.setItemsCanFocus(false);
    	dateStartedLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    			// The adapter records the clicked row, and notifyDataSetChanged redraws the rows
    			// so the shown marks match it.
    			dateStartedAdapter.setCheckedPosition(position);
    			dateStartedAdapter.notifyDataSetChanged();
    			dateStartedDialog.dismiss();
    		}
    	});
    	
    	// Revenue and employee count use XCheckBoxShowAllAdapter, while ownership and location
    	// type use XCheckBoxAdapter; both are driven the same way here.
    	companyRevenueDialog = new XCustomDialogCheckBox(mContext, mContext.getResources().getString(R.string.myfilterscompanyrevenue));
    	final ListView companyRevenueLV = (ListView) companyRevenueDialog.findViewById(R.id.LVCustomDialogCheckBoxes);
    	companyRevenueAdapter = new XCheckBoxShowAllAdapter(companyRevenueDialog.getContext(), companyRevenueStrings, companyRevenueStates);
    	companyRevenueLV.setAdapter(companyRevenueAdapter);
    	// On a multiple choice list the dialog stays open so the user can tick several items, and
    	// each click toggles that position in the adapter.
    	companyRevenueLV.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    	companyRevenueLV.setItemsCanFocus(false);
    	companyRevenueLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    			companyRevenueAdapter.setCheckedPosition(position);
    			companyRevenueAdapter.notifyDataSetChanged();
    		}
    	});
    	
    	// Same multi-choice setup as company revenue, with 12 flags.
    	numberEmployeesDialog = new XCustomDialogCheckBox(mContext, mContext.getResources().getString(R.string.myfiltersnumberofemployees));
    	final ListView numberEmployeesLV = (ListView) numberEmployeesDialog.findViewById(R.id.LVCustomDialogCheckBoxes);
    	numberEmployeesAdapter = new XCheckBoxShowAllAdapter(numberEmployeesDialog.getContext(), numberEmployeesStrings, numberEmployeesStates);
    	numberEmployeesLV.setAdapter(numberEmployeesAdapter);
    	numberEmployeesLV.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    	numberEmployeesLV.setItemsCanFocus(false);
    	numberEmployeesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    			numberEmployeesAdapter.setCheckedPosition(position);
    			numberEmployeesAdapter.notifyDataSetChanged();
    		}
    	});
    	
    	// Same multi-choice setup, with 2 flags.
    	ownershipDialog = new XCustomDialogCheckBox(mContext, mContext.getResources().getString(R.string.myfiltersownership));
    	final ListView ownershipLV = (ListView) ownershipDialog.findViewById(R.id.LVCustomDialogCheckBoxes);
    	ownershipAdapter = new XCheckBoxAdapter(ownershipDialog.getContext(), ownershipStrings, ownershipStates);
    	ownershipLV.setAdapter(ownershipAdapter);
    	ownershipLV.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    	ownershipLV.setItemsCanFocus(false);
    	ownershipLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    			ownershipAdapter.setCheckedPosition(position);
    			ownershipAdapter.notifyDataSetChanged();
    		}
    	});
    	
    	// Same multi-choice setup, with 3 flags.
    	locationTypeDialog = new XCustomDialogCheckBox(mContext, mContext.getResources().getString(R.string.myfilterslocationtype));
    	final ListView locationTypeLV = (ListView) locationTypeDialog.findViewById(R.id.LVCustomDialogCheckBoxes);
    	locationTypeAdapter = new XCheckBoxAdapter(locationTypeDialog.getContext(), locationTypeStrings, locationTypeStates);
    	locationTypeLV.setAdapter(locationTypeAdapter);
    	locationTypeLV.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    	locationTypeLV.setItemsCanFocus(false);
    	locationTypeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    			locationTypeAdapter.setCheckedPosition(position);
    			locationTypeAdapter.notifyDataSetChanged();
    		}
    	});
    	
    	// Single-choice like date started: a pick is recorded, redrawn and closes the dialog.
    	proximityDialog = new XCustomDialogRadioButton(mContext, mContext.getResources().getString(R.string.myfiltersproximity));
    	final ListView proximityLV = (ListView) proximityDialog.findViewById(R.id.LVCustomDialogRadioButtons);
    	proximityAdapter = new XRadioButtonAdapter(proximityDialog.getContext(), proximityStrings, proximityStates);
    	proximityLV.setAdapter(proximityAdapter);
    	proximityLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    	proximityLV.setItemsCanFocus(false);
    	proximityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    			proximityAdapter.setCheckedPosition(position);
    			proximityAdapter.notifyDataSetChanged();
    			proximityDialog.dismiss();
    		}
    	});
    }
	
    /**
     * Re-reads the stored sets before building the new one. The new set's position is the
     * current count of stored sets, even those that can't be read. Example: with 3 saved sets the
     * new one gets position 3. A ClassNotFoundException is only logged, which leaves
     * existingFilters as it was before the call.
     */
    private void persistFilterSetToPrefs(String myFilterName) throws IOException {
		// Only ClassNotFoundException is caught here; an IOException from loading or adding goes
		// to the caller, which reports it to the user.
		try {
			existingFilters = application.getFilterSets();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// Logs the position the new set will get, read from the same count passed to the
		// constructor below.
		Log.d("DirectoryApp", "Creating FilterSet with position: " + application.getNumberOfFilterSets());
		
    	// Pulls the current checks from each adapter, so the set holds what the dialogs show at
    	// the moment of saving, including any clears.
    	dateStartedStates = dateStartedAdapter.getChecks();
    	proximityStates = proximityAdapter.getChecks();
    	companyRevenueStates = companyRevenueAdapter.getChecks();
    	numberEmployeesStates = numberEmployeesAdapter.getChecks();
    	ownershipStates = ownershipAdapter.getChecks();
    	locationTypeStates = locationTypeAdapter.getChecks();
    	// Arguments follow the AFilterSet constructor order (date, proximity, revenue, employees,
    	// ownership, location), not the field order above. The position is read before
    	// addFilterSet, so it equals the count before the new set is added.
    	AFilterSet filterToSave = new AFilterSet(myFilterName, application.getNumberOfFilterSets(), dateStartedStates, proximityStates, companyRevenueStates, numberEmployeesStates, ownershipStates, locationTypeStates);

		application.addFilterSet(filterToSave);
	}

    /**
     * Runs when the FILTER_SAVED broadcast arrives: shows a confirmation toast, then reloads
     * existingFilters; load failures are only printed and leave the array as it was.
     */
    private void broadcastFilterSavedToast() {
    	Toast toast = Toast.makeText(mContext, "Your filter has been saved!", Toast.LENGTH_SHORT);
		toast.show();
		
		try {
			existingFilters = application.getFilterSets();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
    }

    /**
     * Registers the receiver each time the activity comes to the front, so saves announced while
     * the screen is paused are not received.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!myListenerIsRegistered) {
        	registerReceiver(listener, new IntentFilter("com.ixleria.android.FILTER_SAVED"));
        	myListenerIsRegistered = true;
        }
    }

    /**
     * Unregisters in the mirror step of onResume, keeping registration tied to the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(myListenerIsRegistered) {
        	unregisterReceiver(listener);
        	myListenerIsRegistered = false;
        }
    }
    
    /**
     * Checks the action again even though the IntentFilter allows only FILTER_SAVED, then hands
     * off to broadcastFilterSavedToast.
     */
    protected class MyListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ixleria.android.FILTER_SAVED")) {
            	broadcastFilterSavedToast();
            }
        }
    }
    
    /**
     * Each category button only shows its prebuilt dialog; the dialog keeps its adapter, so
     * earlier checks remain when reopened.
     */
    private View.OnClickListener dateStartedListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		dateStartedDialog.show();
    	}
    };
    
    private View.OnClickListener companyRevenueListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		companyRevenueDialog.show();
    	}
    };
    
    private View.OnClickListener numberEmployeesListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		numberEmployeesDialog.show();
    	}
    };
    
    private View.OnClickListener ownershipListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		ownershipDialog.show();
    	}
    };
    
    private View.OnClickListener locationTypeListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		locationTypeDialog.show();
    	}
    };
    
    private View.OnClickListener proximityListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		proximityDialog.show();
    	}
    };
    
    /**
     * Builds a new name dialog on every press and stores it in filterTitleDialog, so the save and
     * cancel handlers dismiss the dialog that is open.
     */
    private View.OnClickListener saveFilterSetsListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		filterTitleDialog = new XCustomDialogEditText(mContext, mContext.getResources().getString(R.string.myfilterssavedialogheader));
        	final EditText filterTitleET = (EditText) filterTitleDialog.findViewById(R.id.ETCustomDialogEditText);
        	filterTitleET.setHint(mContext.getResources().getString(R.string.myfilterssavedialoghint));
        	Button filterSaveBTN = (Button) filterTitleDialog.findViewById(R.id.BTNCustomDialogEditTextPositive);
        	filterSaveBTN.setText(mContext.getResources().getString(R.string.myfilterssavesavefilterset));
        	filterSaveBTN.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			String filterName = filterTitleET.getText().toString();
        			// Only a zero-length name is refused; a name of spaces, for example "  " with
        			// length 2, goes on to the duplicate check.
        			if(filterName.length() == 0) {
        				Toast toast = Toast.makeText(mContext, "You did not input a filter name.  Please input a name.", Toast.LENGTH_SHORT);
						toast.show();
        			} else {
        				// A name that containsFilterSet reports as present gets a toast and leaves
        				// the dialog open for another try.
        				if(!application.containsFilterSet(filterName)) {
        					Log.d("DirectoryApp", filterName);
        					try {
								// An IOException from saving is printed and told to the user, and the
								// dialog is dismissed anyway.
								persistFilterSetToPrefs(filterName);
							} catch (IOException e1) {
								e1.printStackTrace();
								Toast.makeText(mContext, "Your filter could not be saved.", Toast.LENGTH_SHORT).show();
							}
		    				// Runs after both a successful save and a caught IOException, so the
		    				// dialog closes in either case.
		    				filterTitleDialog.dismiss();
        				} else {
        					Toast toast = Toast.makeText(mContext, "A filter already exists with that name.  Please input a new name.", Toast.LENGTH_SHORT);
    						toast.show();
        				}
        			}
        		}
        	});
        	Button filterCancelBTN = (Button) filterTitleDialog.findViewById(R.id.BTNCustomDialogEditTextNegative);
        	filterCancelBTN.setText(mContext.getResources().getString(R.string.myfilterssavecancel));
        	filterCancelBTN.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			filterTitleDialog.dismiss();
        		}
        	});
        	// The dialog is shown before focus is requested, and the focus listener is attached
        	// before requestFocus so the first focus gain already forces the soft keyboard visible
        	// for the dialog window.
        	filterTitleDialog.show();
        	filterTitleET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        		@Override
        		public void onFocusChange(View v, boolean hasFocus) {
        			if(hasFocus) {
        				filterTitleDialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
        			}
        		}
        	});
        	filterTitleET.requestFocus();
    	}
    };
    
    /**
     * Clears every adapter and redraws each list; stored filter sets are not touched, only the
     * checks on this screen.
     */
    private View.OnClickListener clearAboveFiltersListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		dateStartedAdapter.clearAllItems();
    		dateStartedAdapter.notifyDataSetChanged();
    		companyRevenueAdapter.clearAllItems();
    		companyRevenueAdapter.notifyDataSetChanged();
    		numberEmployeesAdapter.clearAllItems();
    		numberEmployeesAdapter.notifyDataSetChanged();
    		ownershipAdapter.clearAllItems();
    		ownershipAdapter.notifyDataSetChanged();
    		locationTypeAdapter.clearAllItems();
    		locationTypeAdapter.notifyDataSetChanged();
    		proximityAdapter.clearAllItems();
    		proximityAdapter.notifyDataSetChanged();
    		Toast toast = Toast.makeText(mContext, "Your filters have been cleared!", Toast.LENGTH_SHORT);
    		toast.show();
    	}
    };
    
    /**
     * Inflates the shared options menu; returning true makes it show.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.optionsmenu, menu);
    	return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	
    	// Search, my stuff and settings all open MainTabsActivity, passing a tabval extra of 0, 1
    	// or 2.
    	switch(item.getItemId()) {
    	case R.id.search:
    	{
    		Intent mainTabsSearchIntent = new Intent(MyFiltersActivity.this, MainTabsActivity.class);
    		mainTabsSearchIntent.putExtra("tabval", 0);
    		startActivity(mainTabsSearchIntent);
    		return true;
    	}
    	case R.id.mystuff:
    	{
    		Intent mainTabsMyStuffIntent = new Intent(MyFiltersActivity.this, MainTabsActivity.class);
    		mainTabsMyStuffIntent.putExtra("tabval", 1);
    		startActivity(mainTabsMyStuffIntent);
    		return true;
    	}
    	case R.id.settings:
    	{
    		Intent mainTabsSettings = new Intent(MyFiltersActivity.this, MainTabsActivity.class);
    		mainTabsSettings.putExtra("tabval", 2);
    		startActivity(mainTabsSettings);
    		return true;
    	}
    	case R.id.bookmarks:
    	{
    		Intent bookmarksIntent = new Intent(MyFiltersActivity.this, MySavedBookmarksActivity.class);
    		startActivity(bookmarksIntent);
    		return true;
    	}
    	// Starts this same activity again from its own menu.
    	case R.id.filtersets:
    	{
    		Intent filterSetsIntent = new Intent(MyFiltersActivity.this, MyFiltersActivity.class);
    		startActivity(filterSetsIntent);
    		return true;
    	}
    	// Opens the fixed web address in a browser through an ACTION_VIEW intent.
    	case R.id.mantacom:
    	{
    		Uri uri = Uri.parse("http://www.business-directory.example");
    		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
    		startActivity(launchBrowser);
    		return true;
    	}
	    }
	    
		// Ids not handled above go to the framework's default handling, which returns false.
		return super.onOptionsItemSelected(item);
    }
}
