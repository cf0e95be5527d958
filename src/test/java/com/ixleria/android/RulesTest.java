/*
 * Tests the rules without any screen: the filter set summary, the show-all check-box adapter, and
 * the touch-list adapters' remove and insert.
 */
package com.ixleria.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the filter and editor screens rest on: the summary's show-all rule, the show-all
 * check boxes, and the touch-list adapters' moves.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void summaryListsTheChoicesWithShowAllInPlaceOfTheRanges() {
		AFilterSet filterSet = StorageTest.filterSet("A", 0);
		assertEquals("", filterSet.getContent());

		filterSet.getDateStartedOption()[1] = true;
		filterSet.getDistanceOption()[2] = true;
		filterSet.getCompanyRevenueOptions()[0] = true;
		// Revenue options 0 and 3 are both on, yet only Show All Revenues appears; distance option
		// 2 adds nothing to the text.
		filterSet.getCompanyRevenueOptions()[3] = true;
		filterSet.getNumberOfEmployeesOptions()[2] = true;
		filterSet.getOwnershipOptions()[1] = true;
		filterSet.getLocationTypeOptions()[0] = true;
		assertEquals("Past Week, Show All Revenues, 5-9 Employees, Private Company, Headquarters", filterSet.getContent());
	}

	@Test
	public void showAllFollowsTheOtherChecks() {
		// The adapter writes into this array, so the test reads it directly after each call.
		boolean[] checks = new boolean[4];
		XCheckBoxShowAllAdapter adapter = new XCheckBoxShowAllAdapter(RuntimeEnvironment.getApplication(),
				new String[] {"All", "a", "b", "c"}, checks);
		// Position 0 ticks every row. Unticking row 2 also unticks row 0, and ticking row 2 again,
		// with a and c still on, turns row 0 back on. Position 0 then clears every row.
		adapter.setCheckedPosition(0);
		assertArrayEquals(new boolean[] {true, true, true, true}, checks);
		adapter.setCheckedPosition(2);
		assertArrayEquals(new boolean[] {false, true, false, true}, checks);
		adapter.setCheckedPosition(2);
		assertArrayEquals(new boolean[] {true, true, true, true}, checks);
		adapter.setCheckedPosition(0);
		assertArrayEquals(new boolean[4], checks);
	}

	@Test
	public void touchListAdaptersMoveARowWithItsCheckAndId() {
		XTouchListViewAdapter adapter = new XTouchListViewAdapter(RuntimeEnvironment.getApplication(),
				new String[] {"a", "b", "c"}, new boolean[] {false, false, true});
		// A move is a remove followed by an insert, and the check travels with the string; the
		// two-parameter adapter moves the row's id as well.
		adapter.remove(2);
		adapter.insert("c", true, 0);
		assertArrayEquals(new String[] {"c", "a", "b"}, adapter.getStrings());
		assertArrayEquals(new boolean[] {true, false, false}, adapter.getChecks());

		XTouchListViewAdapter2Param adapter2 = new XTouchListViewAdapter2Param(RuntimeEnvironment.getApplication(),
				new String[] {"a", "b", "c"}, new String[] {"1", "2", "3"}, new boolean[] {false, true, false});
		adapter2.remove(1);
		adapter2.insert("b", "2", true, 2);
		assertArrayEquals(new String[] {"a", "c", "b"}, adapter2.getStrings());
		assertArrayEquals(new String[] {"1", "3", "2"}, adapter2.getIds());
		assertArrayEquals(new boolean[] {false, false, true}, adapter2.getChecks());
	}
}
