package com.ixleria.android;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * The application object every screen shares. It keeps the user's bookmarks, favorite companies
 * and filter sets in the app's preferences, each list in a file of its own, and tells the screens
 * of each change by a broadcast named com.ixleria.android.ACTION.
 */
public class MantaApplication extends Application {

	/**
	 * These are the names of the preference files. Each list lives in its own file, so getAll() on
	 * it returns only that list.
	 */
	private static final String BOOKMARKS = "bookmarks";
	private static final String COMPANIES = "companies";
	private static final String FILTERSETS = "filtersets";
	private static final String SETTINGS = "settings";

	/**
	 * The analytics service is not rebuilt, so the page view goes to the log.
	 */
	public void trackScreen(String page, String category) {
		Log.d("Manta", "Page view: " + category + " / " + page);
	}

	private SharedPreferences prefs(String file) {
		return getSharedPreferences(file, MODE_PRIVATE);
	}

	/**
	 * Screens listen for com.ixleria.android.<action>, so these action names must match what they
	 * register for.
	 */
	private void announce(String action) {
		sendBroadcast(new Intent("com.ixleria.android." + action));
	}

	/**
	 * Java serialization in Base64 on one line fits a preferences string. The stored classes must
	 * stay serialization-compatible, or reading older entries throws.
	 */
	private static String serialize(Serializable item) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(item);
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	private static Object deserialize(String text) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	private ArrayList<Object> readAll(String file) throws IOException, ClassNotFoundException {
		ArrayList<Object> items = new ArrayList<Object>();
		// getAll() has no order; callers sort by the stored position.
		for (Object text : prefs(file).getAll().values()) {
			items.add(deserialize((String) text));
		}
		return items;
	}

	/**
	 * Gives the stored companies or filter sets named by keys the positions of their keys.
	 */
	private void storeOrder(String file, String[] keys) throws IOException, ClassNotFoundException {
		// Every key must name an item already stored. All items are read before any is rewritten.
		Object[] items = new Object[keys.length];
		for (int i = 0; i < keys.length; i++) {
			items[i] = deserialize(prefs(file).getString(keys[i], null));
		}
		storeItems(file, items);
	}

	/**
	 * Stores the companies or filter sets with their positions in items, each under its id or name.
	 */
	private void storeItems(String file, Object[] items) throws IOException {
		// Each item goes back under its own key, so only its position changes. Positions end up 0
		// to length-1, which the count-as-next-position rule in addSavedCompany relies on.
		SharedPreferences.Editor editor = prefs(file).edit();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof AFilterSet) {
				AFilterSet filterSet = (AFilterSet) items[i];
				filterSet.setPosition(i);
				editor.putString(filterSet.getName(), serialize(filterSet));
			} else {
				ASavedCompany company = (ASavedCompany) items[i];
				company.setPosition(i);
				editor.putString(company.getId(), serialize(company));
			}
		}
		editor.commit();
	}

	/* Bookmarks: each search term is a key whose value is its position in the list. */

	public String[] getBookmarks() {
		final Map<String, ?> stored = prefs(BOOKMARKS).getAll();
		String[] bookmarks = stored.keySet().toArray(new String[0]);
		// Values are positions 0..n-1, so the subtraction cannot overflow. For example,
		// {"pizza":1, "bakery":0} gives [bakery, pizza].
		Arrays.sort(bookmarks, (a, b) -> (Integer) stored.get(a) - (Integer) stored.get(b));
		return bookmarks;
	}

	public int getNumberOfBookmarks() {
		return prefs(BOOKMARKS).getAll().size();
	}

	/**
	 * Adds term at the end of the list; a term that is already saved is left where it is and
	 * false is returned.
	 */
	public boolean addBookmark(String term) {
		if (prefs(BOOKMARKS).contains(term)) {
			return false;
		}
		// The count is the next free position only while positions stay compacted, which
		// deleteBookmark keeps by renumbering.
		prefs(BOOKMARKS).edit().putInt(term, getNumberOfBookmarks()).commit();
		return true;
	}

	public void deleteBookmark(String term) {
		prefs(BOOKMARKS).edit().remove(term).commit();
		// This renumbers the remaining terms so that positions stay 0..n-1 with no gap.
		storeBookmarkOrder(getBookmarks());
		announce("BOOKMARK_DELETED");
	}

	public void rebuildBookmarks(String[] terms) {
		storeBookmarkOrder(terms);
		announce("BOOKMARKS_MOVED");
	}

	private void storeBookmarkOrder(String[] terms) {
		// The Android editor applies clear() before the puts whatever their order in the chain, so
		// the new positions survive the commit.
		SharedPreferences.Editor editor = prefs(BOOKMARKS).edit().clear();
		for (int i = 0; i < terms.length; i++) {
			editor.putInt(terms[i], i);
		}
		editor.commit();
	}

	/* Favorite companies, stored under their ids. */

	public ASavedCompany[] getSavedCompanies() throws IOException, ClassNotFoundException {
		ASavedCompany[] companies = readAll(COMPANIES).toArray(new ASavedCompany[0]);
		Arrays.sort(companies, (a, b) -> a.getPosition() - b.getPosition());
		return companies;
	}

	public int getNumberOfCompanies() {
		return prefs(COMPANIES).getAll().size();
	}

	public void addSavedCompany(String id, String name) throws IOException {
		// An id that is already saved is replaced, and it takes the current count as its position.
		prefs(COMPANIES).edit().putString(id, serialize(new ASavedCompany(id, name, getNumberOfCompanies()))).commit();
	}

	public void deleteSavedCompany(String id) throws IOException, ClassNotFoundException {
		prefs(COMPANIES).edit().remove(id).commit();
		// The survivors are re-stored with compacted positions: 0, 1, 2 with 1 deleted become 0,
		// 1.
		storeItems(COMPANIES, getSavedCompanies());
		announce("COMPANY_DELETED");
	}

	public void rebuildCompanySets(String[] ids) throws IOException, ClassNotFoundException {
		storeOrder(COMPANIES, ids);
		announce("COMPANIES_MOVED");
	}

	/* Filter sets, stored under their names. */

	public AFilterSet[] getFilterSets() throws IOException, ClassNotFoundException {
		AFilterSet[] filterSets = readAll(FILTERSETS).toArray(new AFilterSet[0]);
		Arrays.sort(filterSets, (a, b) -> a.getPosition() - b.getPosition());
		return filterSets;
	}

	/**
	 * Returns null when no set has that name.
	 */
	public AFilterSet getFilterSet(String name) throws IOException, ClassNotFoundException {
		String text = prefs(FILTERSETS).getString(name, null);
		return text == null ? null : (AFilterSet) deserialize(text);
	}

	public int getNumberOfFilterSets() {
		return prefs(FILTERSETS).getAll().size();
	}

	public boolean containsFilterSet(String name) {
		return prefs(FILTERSETS).contains(name);
	}

	public void addFilterSet(AFilterSet filterSet) throws IOException {
		// A set with the same name is overwritten; containsFilterSet tells beforehand whether that
		// would happen.
		prefs(FILTERSETS).edit().putString(filterSet.getName(), serialize(filterSet)).commit();
		announce("FILTER_SAVED");
	}

	public void overwriteFilterSet(AFilterSet filterSet, String name) throws IOException {
		prefs(FILTERSETS).edit().putString(name, serialize(filterSet)).commit();
		announce("FILTER_RESAVED");
	}

	/**
	 * The set keeps its position; when it is the current filter, the current filter name follows it.
	 */
	public void renameFilterSet(String oldName, String newName) throws IOException, ClassNotFoundException {
		AFilterSet filterSet = getFilterSet(oldName);
		filterSet.setName(newName);
		// The remove and the put share one commit, so the set is never stored under both names or
		// under neither.
		prefs(FILTERSETS).edit().remove(oldName).putString(newName, serialize(filterSet)).commit();
		if (getCurrentFilterName().equals(oldName)) {
			setCurrentFilterName(newName);
		}
		announce("FILTER_RENAMED");
	}

	public void deleteFilterSet(String name) throws IOException, ClassNotFoundException {
		prefs(FILTERSETS).edit().remove(name).commit();
		// The current filter name is cleared so it never names a deleted set.
		if (getCurrentFilterName().equals(name)) {
			resetCurrentFilterName();
		}
		storeItems(FILTERSETS, getFilterSets());
		announce("FILTER_DELETED");
	}

	public void rebuildFilterSets(String[] names) throws IOException, ClassNotFoundException {
		storeOrder(FILTERSETS, names);
		announce("FILTERS_MOVED");
	}

	/* The filter set that is on, and the signed-in user; "" when there is none. */

	public String getCurrentFilterName() {
		return prefs(SETTINGS).getString("currentfiltername", "");
	}

	public void setCurrentFilterName(String name) {
		prefs(SETTINGS).edit().putString("currentfiltername", name).commit();
	}

	public void resetCurrentFilterName() {
		setCurrentFilterName("");
	}

	public String getUsername() {
		return prefs(SETTINGS).getString("username", "");
	}

	/**
	 * The id of the signed-in user's own company.
	 */
	public String getMyCompany() {
		return prefs(SETTINGS).getString("mycompany", "");
	}

	public void signIn(String username, String myCompany) {
		prefs(SETTINGS).edit().putString("username", username).putString("mycompany", myCompany).commit();
	}

	public void signOut() {
		signIn("", "");
	}

	/**
	 * Asks the directory service off the main thread: execute(path), or execute(path, body) to
	 * post body. Each line of the answer is one record of tab separated fields, handed to
	 * onAnswer; an answer other than 200 (nothing found, or a refused sign-in) gives no records.
	 */
	public abstract static class DirectoryTask extends AsyncTask<String, Void, String[][]> {
		private final MantaApplication application;

		protected DirectoryTask(MantaApplication application) {
			this.application = application;
		}

		protected abstract void onAnswer(String[][] records);

		@Override
		protected String[][] doInBackground(String... request) {
			try {
				// request[0] is a path whose query is already encoded; the server base comes from
				// resources.
				URL url = new URL(application.getString(R.string.directoryserver) + request[0]);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				try {
					if (request.length > 1) {
						// Enabling output makes HttpURLConnection send a POST. The body must be
						// written before getResponseCode, which sends the request.
						connection.setDoOutput(true);
						OutputStream out = connection.getOutputStream();
						out.write(request[1].getBytes("UTF-8"));
						out.close();
					}
					ArrayList<String[]> records = new ArrayList<String[]>();
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
						for (String line = in.readLine(); line != null; line = in.readLine()) {
							// The -1 limit keeps trailing empty fields, so a record whose last
							// fields are empty still has every index that callers read.
							records.add(line.split("\t", -1));
						}
						in.close();
					}
					return records.toArray(new String[0][]);
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Returning null rather than an empty array marks a network failure, so
				// onPostExecute can tell it apart from "no records".
				return null;
			}
		}

		@Override
		protected void onPostExecute(String[][] records) {
			// This runs on the main thread, so callers of onAnswer only handle "found" or "not
			// found".
			if (records == null) {
				Toast.makeText(application, "The directory could not be reached.", Toast.LENGTH_SHORT).show();
			} else {
				onAnswer(records);
			}
		}
	}
}
