/*
 * Lets the user reorder and delete saved filter sets. The sets come from the application object,
 * become parallel title and unchecked-flag arrays, and fill a drag-reorderable list. Remove asks
 * for confirmation and then deletes each checked title through the application. Done passes the
 * list's current order to rebuildFilterSets. While resumed, the screen listens for the
 * FILTER_DELETED broadcast, which reloads the list, and for FILTERS_MOVED, which calls the file's
 * only finish().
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

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

/**
 * Name: Edit Saved Filter Sets Screen
 */

public class MyFiltersSavedSetsEdit extends Activity
{
	
	/**
	 * Always this activity; it serves as the Context for the adapter and dialogs.
	 */
	private Context mContext;
	private MantaApplication application;
	
	/**
	 * Both receivers are the same class and dispatch by action, so one instance is registered per
	 * action. Each flag tracks its registration so that onPause never unregisters a receiver
	 * twice, which Android rejects.
	 */
	private MyListener delListener = null;
	private Boolean delListenerIsRegistered = false;
	
	private MyListener movedListener = null;
	private Boolean movedListenerIsRegistered = false;
	
	private LinearLayout buttonBarLL;
	
	private TouchListView filtersTLV;
	private XTouchListViewAdapter filtersAdapter;
	
	/**
	 * Starts empty so that generateFilterParams still works if loading fails.
	 */
	private AFilterSet[] existingFilters = new AFilterSet[0];
	/**
	 * Parallel to filterChecks: index i of each belongs to existingFilters[i].
	 */
	private String[] filterTitles;
	private boolean[] filterChecks;
	
	private Button removeSelectedBTN;
	private Button doneEditingBTN;
		
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfilterssavedsetsedit);
        
        application = (MantaApplication)getApplication();
        mContext = this;
        
        delListener = new MyListener();
        movedListener = new MyListener();
        
        // The background must be a BitmapDrawable or the cast throws; repeating on X tiles it
        // across the bar.
        buttonBarLL = (LinearLayout)findViewById(R.id.LLButtonBar);
        ((BitmapDrawable)buttonBarLL.getBackground()).setTileModeX(Shader.TileMode.REPEAT);
        
        // If loading fails the exception is only printed and existingFilters stays empty, so
        // the list below is empty.
        try 
        {
			existingFilters = application.getFilterSets();
		} 
        catch (StreamCorruptedException e) 
        {
			e.printStackTrace();
		} 
        catch (IOException e) 
        {
			e.printStackTrace();
		} 
        catch (ClassNotFoundException e) 
        {
			e.printStackTrace();
		}
        
        // Must run after loading and before the adapter is built, because the adapter reads these
        // arrays.
        generateFilterParams();

        removeSelectedBTN = (Button)findViewById(R.id.BTNRemoveSelected);
        doneEditingBTN = (Button)findViewById(R.id.BTNDone);
        
        removeSelectedBTN.setOnClickListener(removeSelectedClickListener);
        doneEditingBTN.setOnClickListener(doneEditingClickListener);
        
        filtersTLV = (TouchListView)findViewById(R.id.TLVMyFiltersSavedSetsEdit);
	    filtersTLV.setDropListener(filtersDropListener);
	    filtersAdapter = new XTouchListViewAdapter(mContext, filterTitles, filterChecks);
	    filtersTLV.setAdapter(filtersAdapter);
	    filtersTLV.setOnItemClickListener(filtersTLVItemClickListener);
    }

	/**
	 * The checked titles are copied when the dialog opens, so the OK button deletes that snapshot.
	 * For example, checks {true,false,true} over titles {A,B,C} delete A and C. With nothing
	 * checked the dialog still shows, and OK deletes nothing.
	 */
	private View.OnClickListener removeSelectedClickListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{			
			boolean[] currentChecks = filtersAdapter.getChecks();
			final String[] currentTitles = filtersAdapter.getStrings();
			final ArrayList<String> titlesToDelete = new ArrayList<String>();
			
			for (int i=0; i<currentChecks.length; i++)
			{
				if (currentChecks[i])
				{
					titlesToDelete.add(currentTitles[i]);
				}
			}
			
			final XCustomDialogTextView filterDeleteDialog = new XCustomDialogTextView(mContext, mContext.getResources().getString(R.string.myfilterssavedseteditdeletedialogheader));
			TextView filterDeleteTV = (TextView)filterDeleteDialog.findViewById(R.id.TVCustomDialogTextView);
			filterDeleteTV.setText(mContext.getResources().getString(R.string.myfilterssavedseteditdeletedialogtext));
			
			Button filterOKBTN = (Button)filterDeleteDialog.findViewById(R.id.BTNCustomDialogTextViewPositive);
			filterOKBTN.setText(mContext.getResources().getString(R.string.myfilterssavedsetdeletedialogpositive));
			filterOKBTN.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{					
					// Each deletion catches its own errors, so a failure only prints and the loop
					// goes on with the next title.
					for (int i=0; i<titlesToDelete.size(); i++)
					{
						Log.d("Manta", "Deleting filter: " + titlesToDelete.get(i));
						deleteFilterSetInPrefs(titlesToDelete.get(i));
					}
					
					filterDeleteDialog.dismiss();
				}
			});
			
			Button filterCancelBTN = (Button)filterDeleteDialog.findViewById(R.id.BTNCustomDialogTextViewNegative);
			filterCancelBTN.setText(mContext.getResources().getString(R.string.myfilterssavedsetdeletedialognegative));
			filterCancelBTN.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					filterDeleteDialog.dismiss();
				}
			});
			
			filterDeleteDialog.show();
		}
	};
	
	/**
	 * Swallows all three checked exceptions; the caller cannot tell whether the deletion happened.
	 */
	private void deleteFilterSetInPrefs(String filterName)
	{
		try 
		{
			application.deleteFilterSet(filterName);
		} 
		catch (StreamCorruptedException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds both arrays from existingFilters with every row unchecked. An empty set gives
	 * zero-length arrays and an empty list.
	 */
	private void generateFilterParams()
	{
		filterTitles = new String[existingFilters.length];
        filterChecks = new boolean[existingFilters.length];
        
        for (int i=0; i<existingFilters.length; i++)
        {
        	filterTitles[i] = existingFilters[i].getName();
        	filterChecks[i] = false;
        }       
	}
	
	/**
	 * Saves the on-screen order by title but does not close the screen itself.
	 */
	private View.OnClickListener doneEditingClickListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			String[] currentTitles = filtersAdapter.getStrings();
			try 
			{
				application.rebuildFilterSets(currentTitles);
			} 
			catch (StreamCorruptedException e) {
				e.printStackTrace();
			} 
			catch (IOException e) {
				e.printStackTrace();
			} 
			catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Passes the tapped row to the adapter's check state, then redraws so the change shows.
	 */
	private AdapterView.OnItemClickListener filtersTLVItemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
		{
			filtersAdapter.setCheckedPosition(position);

			filtersAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Reads the name and check at from before removing it, because remove shifts the later rows.
	 * to is then an index into the shortened list. For example, [A,B,C] with drop(0,2): removing A
	 * gives [B,C], and inserting at 2 gives [B,C,A].
	 */
	private TouchListView.DropListener filtersDropListener = new TouchListView.DropListener()
	{
	    	public void drop(int from, int to)
		{
	    	    String myName = filtersAdapter.getString(from);
	    	    boolean myCheck = filtersAdapter.getCheck(from);
	    	    filtersAdapter.remove(from);
	    	    filtersAdapter.insert(myName, myCheck, to);

	    	    filtersAdapter.notifyDataSetChanged();
	    	}
	};
	
	private void broadcastFiltersMovedToast()
	{
		Log.d("Manta", "Received moved intent!");
		finish();
	}
	
	/**
	 * Reloads from the application and swaps in a fresh adapter. Every check is cleared, and
	 * unsaved reordering is replaced by the stored order. If getFilterSets throws, the lines after
	 * it are skipped and the old list stays.
	 */
	private void broadcastFilterDeletedToast()
	{
		Log.d("Manta", "Received delete intent!");
		
		try 
		{
			existingFilters = application.getFilterSets();
			generateFilterParams();
			filtersAdapter = new XTouchListViewAdapter(mContext, filterTitles, filterChecks);
			filtersTLV.setAdapter(filtersAdapter);
		    
		    filtersAdapter.notifyDataSetChanged();
		} 
		catch (StreamCorruptedException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
		}
	}
	
    /**
     * Receivers are live only between onResume and onPause, so broadcasts sent while the screen is
     * paused are not seen here.
     */
    @Override
	protected void onResume() 
    {
	    super.onResume();
	    
	    if(!delListenerIsRegistered)
	    	{
	    	registerReceiver(delListener, new IntentFilter("com.ixleria.android.FILTER_DELETED"));
	    	delListenerIsRegistered = true;
	    	}
	    if(!movedListenerIsRegistered)
	    	{
	    	registerReceiver(movedListener, new IntentFilter("com.ixleria.android.FILTERS_MOVED"));
	    	movedListenerIsRegistered = true;
	    	}
	    
	}
    
    @Override
   	protected void onPause() 
    {
    	// Clears each flag after unregistering so that the next onResume registers again.
    	super.onPause();
    	
    	if(delListenerIsRegistered)
    		{
    		unregisterReceiver(delListener);
    		delListenerIsRegistered = false;
    		}
    	if(movedListenerIsRegistered)
			{
			unregisterReceiver(movedListener);
			movedListenerIsRegistered = false;
			}
    	
   	}
    
    @Override
	public boolean onCreateOptionsMenu(final Menu menu) 
    {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionsmenu, menu);
		return true;
	}
    
    /**
     * Returns true for the handled items. Other ids fall through to the superclass result.
     */
    @Override
	public boolean onOptionsItemSelected(final MenuItem item) 
    {
		boolean result = true;

		switch (item.getItemId()) 
		{
			
		case R.id.search:
			final Intent mainTabsSearchIntent = new Intent(this, MainTabsActivity.class);
			// The tabval extra is 0, 1 or 2 for the search, mystuff and settings items, all
			// opening MainTabsActivity.
			mainTabsSearchIntent.putExtra("tabval", 0);
			startActivity(mainTabsSearchIntent);
			break;
	
		case R.id.mystuff:
			final Intent mainTabsMyStuffIntent = new Intent(this, MainTabsActivity.class);
			mainTabsMyStuffIntent.putExtra("tabval", 1);
			startActivity(mainTabsMyStuffIntent);
			break;
	
		case R.id.settings:
			final Intent mainTabsSettings = new Intent(this, MainTabsActivity.class);
			mainTabsSettings.putExtra("tabval", 2);
			startActivity(mainTabsSettings);
			break;
	
		case R.id.bookmarks:
			final Intent bookmarksIntent = new Intent(this, MySavedBookmarksActivity.class);
			startActivity(bookmarksIntent);
			break;
	
		case R.id.filtersets:
			final Intent filterSetsIntent = new Intent(this, MyFiltersActivity.class);
			startActivity(filterSetsIntent);
			break;
	
		case R.id.mantacom:
			final Uri uri = Uri.parse("http://business-directory.example");
	    	final Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
	    	startActivity(launchBrowser);
			break;
	
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
    
    /**
     * Compares the intent's action to the two known strings; any other action does nothing.
     */
    protected class MyListener extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if(intent.getAction().equals("com.ixleria.android.FILTER_DELETED"))
			{
				broadcastFilterDeletedToast();
			}
			else if(intent.getAction().equals("com.ixleria.android.FILTERS_MOVED"))
			{
				broadcastFiltersMovedToast();
			}
		}
	}
 
}
