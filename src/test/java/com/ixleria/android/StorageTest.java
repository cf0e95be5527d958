package com.ixleria.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * MantaApplication's store: order kept in the positions, rename and delete, and the broadcasts
 * that the screens wait for.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	private final MantaApplication application = (MantaApplication) RuntimeEnvironment.getApplication();

	static AFilterSet filterSet(String name, int position) {
		return new AFilterSet(name, position, new boolean[6], new boolean[3], new boolean[12], new boolean[12],
				new boolean[2], new boolean[3]);
	}

	/** Stores under key in file a filter set of a class that no longer exists, which can't be read back. */
	static void storeUnreadable(String file, String key) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(filterSet(key, 0));
		out.close();
		String stream = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1).replace("AFilterSet", "AFilterSeX");
		RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit()
				.putString(key, Base64.encodeToString(stream.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP)).commit();
	}

	private List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(application).getBroadcastIntents()) {
			actions.add(intent.getAction().replace("com.ixleria.android.", ""));
		}
		return actions;
	}

	private String[] names() throws Exception {
		AFilterSet[] sets = application.getFilterSets();
		String[] names = new String[sets.length];
		for (int i = 0; i < sets.length; i++) {
			assertEquals(i, sets[i].getPosition());
			names[i] = sets[i].getName();
		}
		return names;
	}

	@Test
	public void filterSetsKeepTheirOrderThroughMovesAndDeletes() throws Exception {
		application.addFilterSet(filterSet("A", 0));
		application.addFilterSet(filterSet("B", 1));
		application.addFilterSet(filterSet("C", 2));
		application.rebuildFilterSets(new String[] {"C", "A", "B"});
		assertArrayEquals(new String[] {"C", "A", "B"}, names());

		application.deleteFilterSet("A");
		assertArrayEquals(new String[] {"C", "B"}, names());
		assertEquals(2, application.getNumberOfFilterSets());
		assertFalse(application.containsFilterSet("A"));
		assertNull(application.getFilterSet("A"));
		assertEquals(List.of("FILTER_SAVED", "FILTER_SAVED", "FILTER_SAVED", "FILTERS_MOVED", "FILTER_DELETED"), broadcasts());
	}

	@Test
	public void renameAndDeleteCarryTheCurrentFilterName() throws Exception {
		application.addFilterSet(filterSet("A", 0));
		application.addFilterSet(filterSet("B", 1));
		application.setCurrentFilterName("B");

		application.renameFilterSet("A", "Z");
		assertEquals("B", application.getCurrentFilterName());
		application.renameFilterSet("B", "Y");
		assertEquals("Y", application.getCurrentFilterName());
		assertArrayEquals(new String[] {"Z", "Y"}, names());

		application.deleteFilterSet("Z");
		assertEquals("Y", application.getCurrentFilterName());
		application.deleteFilterSet("Y");
		assertEquals("", application.getCurrentFilterName());
		assertEquals(List.of("FILTER_SAVED", "FILTER_SAVED", "FILTER_RENAMED", "FILTER_RENAMED", "FILTER_DELETED",
				"FILTER_DELETED"), broadcasts());
	}

	@Test
	public void bookmarksAndCompaniesKeepTheirOrder() throws Exception {
		assertTrue(application.addBookmark("x"));
		assertTrue(application.addBookmark("y"));
		assertTrue(application.addBookmark("z"));
		assertFalse(application.addBookmark("x"));
		application.rebuildBookmarks(new String[] {"z", "x", "y"});
		application.deleteBookmark("x");
		assertArrayEquals(new String[] {"z", "y"}, application.getBookmarks());
		application.addBookmark("w");
		assertArrayEquals(new String[] {"z", "y", "w"}, application.getBookmarks());

		application.addSavedCompany("1", "One");
		application.addSavedCompany("2", "Two");
		application.addSavedCompany("3", "Three");
		application.rebuildCompanySets(new String[] {"3", "1", "2"});
		application.deleteSavedCompany("1");
		ASavedCompany[] companies = application.getSavedCompanies();
		assertEquals(2, application.getNumberOfCompanies());
		assertEquals("Three", companies[0].getName());
		assertEquals("2", companies[1].getId());
		assertEquals(1, companies[1].getPosition());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("BOOKMARKS_MOVED", "BOOKMARK_DELETED", "COMPANIES_MOVED", "COMPANY_DELETED"), broadcasts());
	}
}
