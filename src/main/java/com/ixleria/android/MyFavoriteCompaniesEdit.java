/*
 * Lets the user reorder, select and delete saved companies shown in a draggable list, and commit
 * the new order. onCreate loads the saved companies from the application object and turns them
 * into three parallel arrays (names, ids, checks) that back the list adapter; drag-and-drop and
 * taps then change the adapter, not the arrays. Deleting and committing go through the application
 * object, and the screen reacts through two broadcast receivers that exist only between onResume
 * and onPause. A COMPANY_DELETED broadcast reloads the list and a COMPANIES_MOVED broadcast closes
 * the screen.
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

public class MyFavoriteCompaniesEdit extends Activity {
    private MantaApplication application;
    private Context mContext;

    private TouchListView companiesTLV;
    private XTouchListViewAdapter2Param companiesAdapter;
    /**
     * Parallel arrays indexed the same way: entry i of names, ids and checks describe one company;
     * they are handed to the adapter and rebuilt on each reload.
     */
    private String[] companyNames;
    private String[] companyIds;
    private boolean[] companyChecks;

    /**
     * Starts as an empty array so that, if loading throws, the list shows no rows instead of
     * failing on null.
     */
    private ASavedCompany[] existingCompanies = new ASavedCompany[0];

    private Button removeSelectedBTN;
    private Button doneEditingBTN;

    private LinearLayout buttonBarLL;

    private MyListener delListener = null;
    private MyListener movedListener = null;
    /**
     * Track whether each receiver is currently registered so onResume and onPause never register
     * or unregister the same receiver twice.
     */
    private Boolean delListenerIsRegistered = false;
    private Boolean movedListenerIsRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfavoritecompaniesediting);

        application = (MantaApplication)getApplication();
        mContext = this;

        // Both receivers must exist before onResume registers them.
        delListener = new MyListener();
        movedListener = new MyListener();

        // Any loading error is only printed; existingCompanies then stays as it was, normally the
        // empty array.
        try {
            existingCompanies = application.getSavedCompanies();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Must run before the adapter is built below, because the adapter is given the arrays this
        // call fills.
        generateCompanyParams();

        removeSelectedBTN = (Button) findViewById(R.id.BTNRemoveSelected);
        doneEditingBTN = (Button) findViewById(R.id.BTNDone);

        removeSelectedBTN.setOnClickListener(removeSelectedClickListener);
        doneEditingBTN.setOnClickListener(doneEditingClickListener);

        companiesTLV = (TouchListView) findViewById(R.id.TLVMyFavoriteCompaniesEdit);
        companiesTLV.setDropListener(companiesDropListener);
        companiesAdapter = new XTouchListViewAdapter2Param(mContext, companyNames, companyIds, companyChecks);
        companiesTLV.setAdapter(companiesAdapter);
        companiesTLV.setOnItemClickListener(companiesTLVItemClickListener);

        buttonBarLL = (LinearLayout)findViewById(R.id.LLButtonBar);
        ((BitmapDrawable)buttonBarLL.getBackground()).setTileModeX(Shader.TileMode.REPEAT);
    }

    private View.OnClickListener removeSelectedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads checks and ids from the adapter, not from the fields, so drags and taps made
            // since loading are reflected.
            boolean[] currentChecks = companiesAdapter.getChecks();
            String[] currentIds = companiesAdapter.getIds();

            // Final so the dialog's OK handler can use it; it is a snapshot taken when the button
            // was pressed, and may be empty if nothing is checked.
            final ArrayList<String> idsToDelete = new ArrayList<String>();
            for (int i = 0; i < currentChecks.length; i++) {
                if (currentChecks[i] == true) idsToDelete.add(currentIds[i]);
            }

            final XCustomDialogTextView companyDeleteDialog = new XCustomDialogTextView(mContext, mContext.getResources().getString(R.string.myfavoritecompaniesdeletedialogheader));
            TextView companyDeleteTV = (TextView) companyDeleteDialog.findViewById(R.id.TVCustomDialogTextView);
            companyDeleteTV.setText(mContext.getResources().getString(R.string.myfavoritecompaniesdeletedialogtext));

            Button companyOKBTN = (Button) companyDeleteDialog.findViewById(R.id.BTNCustomDialogTextViewPositive);
            companyOKBTN.setText(mContext.getResources().getString(R.string.myfavoritecompaniesdeletedialogpositive));
            companyOKBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes only through the application object; this handler does not touch the
                    // adapter, so the list changes only when a COMPANY_DELETED broadcast arrives.
                    for (int i = 0; i < idsToDelete.size(); i++) {
                        Log.d("Manta", "Deleting company id: " + idsToDelete.get(i));
                        deleteCompanyInPrefs(idsToDelete.get(i));
                    }
                    companyDeleteDialog.dismiss();
                }
            });

            Button companyCancelBTN = (Button) companyDeleteDialog.findViewById(R.id.BTNCustomDialogTextViewNegative);
            companyCancelBTN.setText(mContext.getResources().getString(R.string.myfavoritecompaniesdeletedialognegative));
            companyCancelBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    companyDeleteDialog.dismiss();
                }
            });

            companyDeleteDialog.show();
        }
    };

    private View.OnClickListener doneEditingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes ids in their current on-screen order; this handler does not close the screen,
            // which happens on a COMPANIES_MOVED broadcast.
            String[] currentIds = companiesAdapter.getIds();
            try {
                application.rebuildCompanySets(currentIds);
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    private AdapterView.OnItemClickListener companiesTLVItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> a , View v, int position, long id) {
            // The adapter decides what this does to the row's check; the notify call makes the
            // list redraw the row.
            companiesAdapter.setCheckedPosition(position);
            companiesAdapter.notifyDataSetChanged();
        }
    };

    private TouchListView.DropListener companiesDropListener = new TouchListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // All three values are read before remove so the name, id and check of the dragged row
            // stay together when it is inserted at its new position.
            String myName = companiesAdapter.getString(from);
            boolean myCheck = companiesAdapter.getCheck(from);
            String myId = companiesAdapter.getId(from);
            companiesAdapter.remove(from);
            companiesAdapter.insert(myName, myId, myCheck, to);
            companiesAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Failures are only printed, so the loop in the delete dialog goes on to the next id.
     */
    private void deleteCompanyInPrefs(String companyId) {
        try {
            application.deleteSavedCompany(companyId);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void generateCompanyParams() {
        // Rebuilds all three arrays at the length of existingCompanies, with every check cleared;
        // an empty array gives three empty arrays.
        companyIds = new String[existingCompanies.length];
        companyNames = new String[existingCompanies.length];
        companyChecks = new boolean[existingCompanies.length];
        for (int i = 0; i < existingCompanies.length; i++) {
            companyNames[i] = existingCompanies[i].getName();
            companyIds[i] = existingCompanies[i].getId();
            companyChecks[i] = false;
        }
    }

    private void broadcastCompaniesMovedToast() {
        Log.d("Manta", "Received moved intent!");
        // Despite the method name, this only logs and closes the activity.
        this.finish();
    }

    private void broadcastCompanyDeletedToast() {
        Log.d("Manta", "Received delete intent!");
        // Reloads the saved companies and replaces the adapter with a new one built from fresh
        // arrays, so every check resets to false; if loading throws, the old adapter and list
        // stay.
        try {
            existingCompanies = application.getSavedCompanies();
            generateCompanyParams();
            companiesAdapter = new XTouchListViewAdapter2Param(mContext, companyNames, companyIds, companyChecks);
            companiesTLV.setAdapter(companiesAdapter);
            companiesAdapter.notifyDataSetChanged();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both receivers are instances of this class and dispatch on the action string; each is
     * registered for only one action, so each one runs only one branch.
     */
    protected class MyListener extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ixleria.android.COMPANY_DELETED")) {
                broadcastCompanyDeletedToast();
            } else if (intent.getAction().equals("com.ixleria.android.COMPANIES_MOVED")) {
                broadcastCompaniesMovedToast();
            }
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Receivers are registered only while the activity is in the foreground, so broadcasts
        // sent while it is paused are not delivered to it.
        if (!delListenerIsRegistered) {
            registerReceiver(delListener, new IntentFilter("com.ixleria.android.COMPANY_DELETED"));
            delListenerIsRegistered = true;
        }
        if (!movedListenerIsRegistered) {
            registerReceiver(movedListener, new IntentFilter("com.ixleria.android.COMPANIES_MOVED"));
            movedListenerIsRegistered = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters only what is registered, which keeps unregisterReceiver from being called on
        // a receiver that is not registered.
        if (delListenerIsRegistered){
            unregisterReceiver(delListener);
            delListenerIsRegistered = false;
        }
        if (movedListenerIsRegistered){
            unregisterReceiver(movedListener);
            movedListenerIsRegistered = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater = getMenuInflater();
        // Returning true makes the inflated options menu visible.
        inflater.inflate(R.menu.optionsmenu, menu);

        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){

        // The first three items open MainTabsActivity and pass the tab to show as the integer
        // extra "tabval": 0 for search, 1 for my stuff, 2 for settings.
        case R.id.search:
            Intent mainTabsSearchIntent = new Intent(this, MainTabsActivity.class);
            mainTabsSearchIntent.putExtra("tabval", 0);
            this.startActivity(mainTabsSearchIntent);
            return true;

        case R.id.mystuff:
            Intent mainTabsMyStuffIntent = new Intent(this, MainTabsActivity.class);
            mainTabsMyStuffIntent.putExtra("tabval", 1);
            this.startActivity(mainTabsMyStuffIntent);
            return true;

        case R.id.settings:
            Intent mainTabsSettings = new Intent(this, MainTabsActivity.class);
            mainTabsSettings.putExtra("tabval", 2);
            this.startActivity(mainTabsSettings);
            return true;

        // Bookmarks and filter sets open their own activities with no extras.
        case R.id.bookmarks:
            Intent bookmarksIntent = new Intent(this,MySavedBookmarksActivity.class);
            this.startActivity(bookmarksIntent);
            return true;

        case R.id.filtersets:
            Intent filterSetsIntent = new Intent(this, MyFiltersActivity.class);
            this.startActivity(filterSetsIntent);
            return true;

        case R.id.mantacom:
            // Opens a fixed web address in whatever app handles ACTION_VIEW for it, usually a
            // browser.
            Uri uri = Uri.parse("http://ixleria.com");
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW,uri);
            this.startActivity(launchBrowser);
            return true;

        default:
            // Items not handled here go to the default Activity handling.
            return super.onOptionsItemSelected(item);

        }
    }
}
