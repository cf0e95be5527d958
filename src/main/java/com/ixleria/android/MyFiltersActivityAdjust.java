/*
 * Edits one saved filter set and writes it back under the same name and position. onCreate reads
 * the "filtername" extra, loads that set from MantaApplication, and seeds six choice dialogs (two
 * single-choice, four multi-choice) with the set's boolean arrays through list adapters. The
 * adapters hold the live selections until the save button reads them back into a new AFilterSet
 * for application.overwriteFilterSet. The clear button resets all six adapters. Between onResume
 * and onPause a receiver listens for the FILTER_RESAVED action and shows a "saved" toast. The
 * options menu starts other screens.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.OptionalDataException;

public class MyFiltersActivityAdjust extends Activity {
	
	/**
	 * Footer layout; its background is tiled horizontally in onCreate.
	 */
	private LinearLayout footerLL;
	private TextView subHeaderTV;
	private Button dateStartedBTN, companyRevenueBTN, numberEmployeesBTN, ownershipBTN, locationTypeBTN, proximityBTN, saveFilterSetBTN;
	private Button clearAboveFiltersBTN;
	private Context mContext;
	private MantaApplication application;
	private AFilterSet passedFilter; 
	private String passedFilterName;
	/**
	 * Copied from the loaded set so the rewritten set keeps the same position.
	 */
	private int passedFilterPosition;
	/**
	 * Created once in onCreate and registered and unregistered repeatedly as the activity resumes
	 * and pauses.
	 */
	private MyListener listener = null;
	/**
	 * Tracks whether listener is currently registered, so register and unregister calls stay
	 * paired; unregistering a receiver that is not registered makes Android throw
	 * IllegalArgumentException.
	 */
	private Boolean myListenerIsRegistered = false;
	
	/**
	 * Option labels from resources, one array per dialog; index i of each label array lines up
	 * with index i of the matching state array below.
	 */
	private String[] dateStartedStrings, companyRevenueStrings, numberEmployeesStrings, ownershipStrings, locationTypeStrings, proximityStrings;
	/**
	 * One flag per option, true when checked; filled from the loaded set in onCreate and replaced
	 * by the adapters' getChecks() results at save time.
	 */
	private boolean[] dateStartedStates, companyRevenueStates, numberEmployeesStates, ownershipStates, locationTypeStates, proximityStates;
	/**
	 * Built once in onCreate and reused, so selections persist each time a dialog is reopened.
	 */
	private XCustomDialogRadioButton dateStartedDialog, proximityDialog;
	private XCustomDialogCheckBox companyRevenueDialog, numberEmployeesDialog, ownershipDialog, locationTypeDialog;
	private XCustomDialogEditText filterTitleDialog;
	/**
	 * Adapters are the single place the current selections live between opening the screen and
	 * saving.
	 */
	private XRadioButtonAdapter dateStartedAdapter = null;
	private XCheckBoxShowAllAdapter companyRevenueAdapter = null;
	private XCheckBoxShowAllAdapter numberEmployeesAdapter = null;
	private XCheckBoxAdapter ownershipAdapter = null;
	private XCheckBoxAdapter locationTypeAdapter = null;
	private XRadioButtonAdapter proximityAdapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfiltersadjust);
		
		// Get the global application & context
		application = (MantaApplication) getApplication();
		mContext = this;
		
		// Setup the broadcast receiver
		listener = new MyListener();
		
		// Grab the filter name from the bundle and load the matching filter set
		passedFilterName = getIntent().getExtras().getString("filtername");
		Log.d("Manta", "Adjusting filter: "+passedFilterName);
		try {
			// Loading can raise OptionalDataException, ClassNotFoundException or IOException; each
			// is only printed, not rethrown.
			passedFilter = application.getFilterSet(passedFilterName);
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Keep the position of the passed filter set for saving
		passedFilterPosition = passedFilter.getPosition();
		
		// Create the string arrays needed for the lists within the dialogs
		dateStartedStrings = getResources().getStringArray(R.array.datestartedarray);
		companyRevenueStrings = getResources().getStringArray(R.array.companyrevenuearray);
		numberEmployeesStrings = getResources().getStringArray(R.array.numberemployeesarray);
		ownershipStrings = getResources().getStringArray(R.array.ownershiparray);
		locationTypeStrings = getResources().getStringArray(R.array.locationtypearray);
		proximityStrings = getResources().getStringArray(R.array.filtersproximityarray);

		/* Pre-load filter selections from the corresponding fields within the FilterSet. */
		dateStartedStates = passedFilter.getDateStartedOption();
		companyRevenueStates = passedFilter.getCompanyRevenueOptions();
		numberEmployeesStates = passedFilter.getNumberOfEmployeesOptions();
		ownershipStates = passedFilter.getOwnershipOptions();
		locationTypeStates = passedFilter.getLocationTypeOptions();
		proximityStates = passedFilter.getDistanceOption();

		
		// Adjust the footer
		footerLL = (LinearLayout) findViewById(R.id.LLFooter);
        ((BitmapDrawable) footerLL.getBackground()).setTileModeX(Shader.TileMode.REPEAT);
        
        // Setup the header
        subHeaderTV = (TextView) findViewById(R.id.TVFilterAdjustSubHeader);
        subHeaderTV.setText("Adjusting Filter Set " + passedFilterName);
		
		// Instantiate FilterSet buttons
		dateStartedBTN = (Button) findViewById(R.id.BTNDateStarted);
		companyRevenueBTN = (Button) findViewById(R.id.BTNCompanyRevenue);
		numberEmployeesBTN = (Button) findViewById(R.id.BTNNumberOfEmployees);
		ownershipBTN = (Button) findViewById(R.id.BTNOwnership);
		locationTypeBTN = (Button) findViewById(R.id.BTNLocationType);
		proximityBTN = (Button) findViewById(R.id.BTNProximity);
		
		saveFilterSetBTN = (Button) findViewById(R.id.BTNSaveFilterSet);		
		clearAboveFiltersBTN = (Button) findViewById(R.id.BTNClearAboveFilters);

		// Set the Button listeners
		dateStartedBTN.setOnClickListener(dateStartedListener);
		companyRevenueBTN.setOnClickListener(companyRevenueListener);
		numberEmployeesBTN.setOnClickListener(numberEmployeesListener);
		ownershipBTN.setOnClickListener(ownershipListener);
		locationTypeBTN.setOnClickListener(locationTypeListener);
		proximityBTN.setOnClickListener(proximityListener);
		saveFilterSetBTN.setOnClickListener(saveFilterSetListener);
		clearAboveFiltersBTN.setOnClickListener(clearAboveFiltersListener);
		
		
		/* Instantiate the custom dialogs */
		// Date Started
		dateStartedDialog = new XCustomDialogRadioButton(mContext, mContext.getResources().
				getString(R.string.myfiltersdatestarted));
		// Single-choice dialogs expose their list under the radio-button ID; multi-choice dialogs
		// use the checkbox ID.
		ListView dateStartedLV = (ListView) dateStartedDialog.findViewById(R.id.LVCustomDialogRadioButtons);
		dateStartedAdapter = new XRadioButtonAdapter(dateStartedDialog.getContext(), dateStartedStrings, dateStartedStates);
		dateStartedLV.setAdapter(dateStartedAdapter);
		dateStartedLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// With items not focusable, row taps reach the OnItemClickListener instead of being taken
		// by widgets inside the row.
		dateStartedLV.setItemsCanFocus(false);
		dateStartedLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Selection state is kept by the adapter, not the ListView; notifyDataSetChanged
				// redraws the rows, then the dialog closes because a single choice is complete.
				dateStartedAdapter.setCheckedPosition(position);
				dateStartedAdapter.notifyDataSetChanged();
				dateStartedDialog.dismiss();
			}
		});

		// Company Revenue
		companyRevenueDialog = new XCustomDialogCheckBox(mContext, mContext.getResources().
				getString(R.string.myfilterscompanyrevenue));
		ListView companyRevenueLV = (ListView) companyRevenueDialog.findViewById(R.id.LVCustomDialogCheckBoxes);
		companyRevenueAdapter = new XCheckBoxShowAllAdapter(companyRevenueDialog.getContext(), companyRevenueStrings, companyRevenueStates);
		companyRevenueLV.setAdapter(companyRevenueAdapter);
		companyRevenueLV.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		companyRevenueLV.setItemsCanFocus(false);
		companyRevenueLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Multi-choice dialogs stay open after a tap so several options can be toggled
				// before closing.
				companyRevenueAdapter.setCheckedPosition(position);
				companyRevenueAdapter.notifyDataSetChanged();
			}
		});

		// Number of Employees
		numberEmployeesDialog = new XCustomDialogCheckBox(mContext, mContext.getResources().
				getString(R.string.myfiltersnumberofemployees));
		ListView numberEmployeesLV = (ListView) numberEmployeesDialog.findViewById(R.id.LVCustomDialogCheckBoxes);
		numberEmployeesAdapter = new XCheckBoxShowAllAdapter(numberEmployeesDialog.getContext(), numberEmployeesStrings, numberEmployeesStates);
		numberEmployeesLV.setAdapter(numberEmployeesAdapter);
		numberEmployeesLV.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		numberEmployeesLV.setItemsCanFocus(false);
		numberEmployeesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				numberEmployeesAdapter.setCheckedPosition(position);
				numberEmployeesAdapter.notifyDataSetChanged();
			}
		});

		// Ownership
		ownershipDialog = new XCustomDialogCheckBox(mContext, mContext.getResources().
				getString(R.string.myfiltersownership));
		ListView ownershipLV = (ListView) ownershipDialog.findViewById(R.id.LVCustomDialogCheckBoxes);
		// Ownership and location type use XCheckBoxAdapter, not the ShowAll variant used for
		// revenue and employee count.
		ownershipAdapter = new XCheckBoxAdapter(ownershipDialog.getContext(), ownershipStrings, ownershipStates);
		ownershipLV.setAdapter(ownershipAdapter);
		ownershipLV.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		ownershipLV.setItemsCanFocus(false);
		ownershipLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ownershipAdapter.setCheckedPosition(position);
				ownershipAdapter.notifyDataSetChanged();
			}
		});
			
		// Location Type	
		locationTypeDialog = new XCustomDialogCheckBox(mContext, mContext.getResources().
				getString(R.string.myfilterslocationtype));
		ListView locationTypeLV = (ListView) locationTypeDialog.findViewById(R.id.LVCustomDialogCheckBoxes);
		locationTypeAdapter = new XCheckBoxAdapter(locationTypeDialog.getContext(), locationTypeStrings, locationTypeStates);
		locationTypeLV.setAdapter(locationTypeAdapter);
		locationTypeLV.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		locationTypeLV.setItemsCanFocus(false);
		locationTypeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				locationTypeAdapter.setCheckedPosition(position);
				locationTypeAdapter.notifyDataSetChanged();
			}
		});

		// Proximity
		proximityDialog = new XCustomDialogRadioButton(mContext, mContext.getResources().
				getString(R.string.myfiltersproximity));
		ListView proximityLV = (ListView) proximityDialog.findViewById(R.id.LVCustomDialogRadioButtons);
		proximityAdapter = new XRadioButtonAdapter(proximityDialog.getContext(), proximityStrings, proximityStates);
		proximityLV.setAdapter(proximityAdapter);
		proximityLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		proximityLV.setItemsCanFocus(false);
		proximityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Same single-pick pattern as date started: record, redraw, dismiss.
				proximityAdapter.setCheckedPosition(position);
				proximityAdapter.notifyDataSetChanged();
				proximityDialog.dismiss();
			}
		});
	}
	
	
	/**
	 * The six dialog buttons only show their prebuilt dialog; all state changes happen in the item
	 * click handlers above.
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
	 * An IOException from saving is only printed; this handler shows no toast itself, as the saved
	 * message comes only through MyListener.
	 */
	private View.OnClickListener saveFilterSetListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				overwriteFilterSetToPrefs();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};
	
	
	private View.OnClickListener clearAboveFiltersListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			// Each adapter is cleared and redrawn; the loaded set and the stored copy stay
			// unchanged until the save button is pressed.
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
			
			// Confirms the reset on screen; nothing is persisted here.
			Toast toast = Toast.makeText(mContext, "Your filters have been cleared!", Toast.LENGTH_SHORT);
			toast.show();
		}
	};
	
	
	
	/**
	 * Reads each adapter's current checks into the state fields, builds a new AFilterSet from them
	 * plus the original name and position, and passes it to the application for storage. The
	 * constructor takes date started and proximity before the four multi-choice arrays, so
	 * argument order must follow AFilterSet, not the field order here.
	 */
	private void overwriteFilterSetToPrefs() throws IOException{
		
		Log.d("Manta", "Updating FilterSet with name: " +passedFilterName);
		
		/* Fill the fields with the checks from the adapters */
		// Date started
		dateStartedStates = dateStartedAdapter.getChecks();

		// Proximity
		proximityStates = proximityAdapter.getChecks();
		
		// Company revenue
		companyRevenueStates = companyRevenueAdapter.getChecks();
		
		// Number of Employees
		numberEmployeesStates = numberEmployeesAdapter.getChecks();
		
		// Ownership
		ownershipStates = ownershipAdapter.getChecks();
		
		// Location type
		locationTypeStates = locationTypeAdapter.getChecks();
		
		// Now set to the fields of AFilterSet
		AFilterSet filterToSave = new AFilterSet(
			passedFilterName,
			passedFilterPosition,
			dateStartedStates,
			proximityStates,
			companyRevenueStates,
			numberEmployeesStates,
			ownershipStates,
			locationTypeStates
		);
		
		// The original name is passed separately to identify which stored set is replaced.
		application.overwriteFilterSet(filterToSave, passedFilterName);
	}
	
	
	/**
	 * This method will display a toast indicating that the filter has been 
	 * saved. The broadcast coming in will be handled by our dynamically
	 * registered BroadcastReceiver class "MyListener".
	 */
	private void broadcastFilterSavedToast(){
		// Reached only from MyListener.onReceive.
		Toast toast = Toast.makeText(mContext, "Your filter has been saved!", Toast.LENGTH_SHORT);
		toast.show();
	} 
	
	
	
	@Override
	protected void onResume(){
		super.onResume();
      	// Registering in onResume and unregistering in onPause keeps the receiver active only
      	// while this screen is in the foreground.
      	if(!myListenerIsRegistered){
      		registerReceiver(listener, new IntentFilter("com.ixleria.android.FILTER_RESAVED"));
      		myListenerIsRegistered = true;
      	}
    } 
    
    @Override
    protected void onPause(){
    	super.onPause();
      	if(myListenerIsRegistered){
      		// Unregistering here keeps the receiver from outliving the visible activity.
      		unregisterReceiver(listener);
      		myListenerIsRegistered = false;
      	}
    }
	
	
	/** Inflate the menu; this adds items to the action bar if it is present */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Returning true makes the inflated menu visible.
		getMenuInflater().inflate(R.menu.optionsmenu, menu);
		return true;
	}
	
	
	/** Gets called when one of the items are selected from the menu */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Handle item selection
		switch(item.getItemId()){
			case R.id.search:
				// Launch the main application's Search Tab
				Intent mainTabsSearchIntent = new Intent(this, MainTabsActivity.class);
				// The "tabval" extra picks the tab MainTabsActivity opens on: 0 search, 1 my
				// stuff, 2 settings.
				mainTabsSearchIntent.putExtra("tabval", 0);
				startActivity(mainTabsSearchIntent);
				return true;
					
			case R.id.mystuff:
				// Launch the main application's My Stuff Tab
				Intent mainTabsMyStuffIntent = new Intent(this, MainTabsActivity.class);
				mainTabsMyStuffIntent.putExtra("tabval", 1);
				startActivity(mainTabsMyStuffIntent);
				return true;
			
			case R.id.settings:
				// Launch the main application's Settings Tab
				Intent mainTabsSettings = new Intent(this, MainTabsActivity.class);
				mainTabsSettings.putExtra("tabval", 2);
				startActivity(mainTabsSettings);
				return true;
				
			
			// Opens the saved bookmarks screen directly, with no extras.
			case R.id.bookmarks:
				Intent bookmarksIntent = new Intent(this, MySavedBookmarksActivity.class);
				startActivity(bookmarksIntent);
				return true;
					
			case R.id.filtersets:
				// Goes back to the list of filter sets by starting a new activity; this one is not
				// finished.
				Intent filterSetsIntent = new Intent(this, MyFiltersActivity.class);
				startActivity(filterSetsIntent);
				return true;
			
			case R.id.mantacom:
				Uri uri = Uri.parse("http://business-directory.example");
				// ACTION_VIEW with an http Uri lets the system choose a browser to open the
				// address.
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(launchBrowser);
				return true;
			
			default:
				// Unhandled menu IDs fall through to the default Activity handling.
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Non-static inner class so onReceive can call the activity's private toast method.
	 */
	protected class MyListener extends BroadcastReceiver{ 	
		@Override 
		public void onReceive(Context context, Intent intent){
			// Show a toast when the filter set has been re-saved
			if(intent.getAction().equals("com.ixleria.android.FILTER_RESAVED")){
				broadcastFilterSavedToast();
			}
		}
	}
}
