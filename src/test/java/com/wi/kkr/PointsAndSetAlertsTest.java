/*
 * Drives the running app through its menu to check the points table, its handling of missing,
 * broken, empty and partial standings, and the Set Alerts screen with its banner pager and the
 * screens its rows open. AppRun launches MenuChangeActivity and waits on conditions.
 * StartAndHomeTest.serving swaps the standings response for the length of one block. The helpers
 * at the end reopen screens through the menu and flush the main looper, so each click's fragment
 * change has happened before the next check.
 */
package com.wi.kkr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wi.kkr.adapter.SetAlertImageAdapter;
import com.wi.kkr.fragment.HomeFragment;
import com.wi.kkr.fragment.KKRFragment;
import com.wi.kkr.fragment.PointsTableFragment;
import com.wi.kkr.fragment.SetAlertsFragment;
import com.wi.kkr.tab.fragment.ScheduleTabsFragment;
import com.wi.kkr.tab.fragment.TeamAlertsTabFragment;
import com.wi.kkr.tab.fragment.TeamTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/** Points table, set alerts; the points table's failure states. */
@RunWith(RobolectricTestRunner.class)
public class PointsAndSetAlertsTest {

	/**
	 * Key handed to serving together with a status and body, so each block below changes only the
	 * standings response.
	 */
	private static final String STANDINGS = "standings.example";

	@Test
	public void pointsTableShowsStandingsWithTheTeamRowMarked() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		ExpandableListView list = openPointsTable(activity);
		// Rows are read only once the loading layout is gone, because until then the adapter may
		// not hold the standings.
		AppRun.until(() -> activity.findViewById(R.id.llPointsTableLoading).getVisibility() == View.GONE, "the points table");
		ExpandableListAdapter table = list.getExpandableListAdapter();
		assertEquals(1, table.getGroupCount());
		assertTrue(list.isGroupExpanded(0));
		assertEquals(8, table.getChildrenCount(0));
		// Passing null as convertView makes the adapter build a new row, so its texts, background
		// and typeface show what it binds for that position.
		View first = table.getChildView(0, 0, false, null, list);
		assertEquals(Arrays.asList("KKR", "5", "3", "1", "+0.712", "7"), AppRun.texts(first));
		// Compares the resource the background was created from, which marks the KKR row without
		// comparing pixels.
		assertEquals(R.drawable.pointstable_kkr_gradient, shadowOf(first.getBackground()).getCreatedFromResId());
		assertEquals(Typeface.BOLD, ((TextView) first.findViewById(R.id.tvPointsTablePoints)).getTypeface().getStyle());
		View last = table.getChildView(0, 7, false, null, list);
		assertEquals(Arrays.asList("RCB", "5", "1", "4", "-0.931", "2"), AppRun.texts(last));
		// RCB, the last row, lacks the gradient, so the marking follows the team and not the
		// position.
		assertNotEquals(R.drawable.pointstable_kkr_gradient, shadowOf(last.getBackground()).getCreatedFromResId());

		// a table of two groups keeps the rows of both
		StartAndHomeTest.serving(STANDINGS, 200, "<Standings><Std><tm nm=\"Mumbai Indians\" p=\"5\"/></Std>"
				+ "<Std><tm nm=\"Kolkata Knight Riders\" p=\"5\"/></Std></Standings>", () -> {
			ExpandableListView groups = openPointsTable(activity);
			AppRun.until(() -> groups.getExpandableListAdapter() != null, "the table");
			// Children of every group are summed; the two single-team groups give 1 + 1 = 2.
			int rows = 0;
			for (int group = 0; group < groups.getExpandableListAdapter().getGroupCount(); group++) {
				rows += groups.getExpandableListAdapter().getChildrenCount(group);
			}
			assertEquals(2, rows);
		});
	}

	/**
	 * A missing table shows the unavailable dialog, a broken one the inline error, an empty one "not available"; a row missing its
	 * numbers shows them blank; a failure after the user has left the table shows nothing.
	 */
	@Test
	public void pointsTableFailureStates() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		// The hold is taken before the table opens so its request cannot finish. The user then
		// goes Home, and the release comes while offline, so the failure lands with Home showing
		// and must not replace it.
		CountDownLatch held = AppRun.hold();
		openPointsTable(activity);
		AppRun.openMenu(activity, 0);
		AppRun.offline(() -> AppRun.release(held));
		assertTrue(AppRun.content(activity) instanceof HomeFragment);
		// A 404 leads to the unavailable dialog, whose title is read from the latest dialog shown.
		StartAndHomeTest.serving(STANDINGS, 404, "", () -> {
			openPointsTable(activity);
			AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, "the unavailable dialog");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Points Table unavailable", shadowOf(dialog).getTitle().toString());
		});
		// A body cut off mid-attribute cannot be parsed, so the error appears both as a toast and
		// in the loading text, with the spinner hidden.
		StartAndHomeTest.serving(STANDINGS, 200, "<Standings><Std><tm nm=", () -> {
			openPointsTable(activity);
			AppRun.until(() -> ShadowToast.showedToast("An error occured while retrieving points table"), "the error");
			assertEquals("An error occured while retrieving points table", loadingText(activity));
			assertEquals(View.GONE, activity.findViewById(R.id.pbPointsTableLoading).getVisibility());
		});
		// A Standings element with no Std child parses cleanly but yields the not-available text
		// rather than an empty list.
		StartAndHomeTest.serving(STANDINGS, 200, "<Standings sId=\"1015\"/>", () -> {
			openPointsTable(activity);
			AppRun.until(() -> "Points table not available".equals(loadingText(activity)), "the empty table");
		});
		// Only p, w and l are given, and the full team name comes back as "MI" in the row.
		StartAndHomeTest.serving(STANDINGS, 200, "<Standings><Std><tm nm=\"Mumbai Indians\" p=\"5\" w=\"2\" l=\"3\"/></Std></Standings>", () -> {
			ExpandableListView list = openPointsTable(activity);
			AppRun.until(() -> list.getExpandableListAdapter() != null, "the table");
			View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
			assertEquals(Arrays.asList("MI", "5", "2", "3"), AppRun.texts(row));
		});
	}

	@Test
	public void setAlertsShowsBannersAndOpensEachAlertsScreen() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		// Menu index 4 is Set Alerts, and index 6 is the points table used by openPointsTable.
		AppRun.openMenu(activity, 4);
		assertTrue(AppRun.content(activity) instanceof SetAlertsFragment);
		ViewPager banners = (ViewPager) activity.findViewById(R.id.vpSetAlerts);
		assertTrue(banners instanceof AutoScrollViewPager);
		assertTrue(banners.getAdapter() instanceof SetAlertImageAdapter);
		assertEquals(3, banners.getAdapter().getCount());
		// Reads the image of the last child page and checks the resource it was created from.
		ImageView shown = (ImageView) banners.getChildAt(banners.getChildCount() - 1).findViewById(R.id.image);
		assertEquals(R.drawable.kkr_banner1, shadowOf(shown.getDrawable()).getCreatedFromResId());

		Fragment team = tap(activity, R.id.llSetAlertsKKRTeamAlerts);
		assertSame(TeamAlertsTabFragment.class, team.getClass());
		// Team alerts opens on page index 1 of its pager, not the first page.
		assertEquals(1, ((ViewPager) team.getView().findViewById(R.id.pager)).getCurrentItem());
		Fragment knights = tap(activity, R.id.llSetAlertsKnightAlerts);
		assertSame(TeamTabFragment.class, knights.getClass());
		// The knights row opens the team screen with a flag asking for its alarms page.
		assertTrue(knights.getArguments().getBoolean("EXTRA_SHOW_ALARMS_PAGE"));
		assertSame(ScheduleTabsFragment.class, tap(activity, R.id.llSetAlertsIPLMatchAlerts).getClass());
		assertSame(KKRFragment.class, tap(activity, R.id.tvSetAlertsManageYourAlerts).getClass());
	}

	/** Steps back to Set Alerts unless it shows, taps one of its rows and returns the screen opened. */
	private static Fragment tap(MenuChangeActivity activity, int row) {
		// After an earlier tap the opened screen is showing, so back pops to Set Alerts; idling
		// first lets the pop finish before the check.
		if (!(AppRun.content(activity) instanceof SetAlertsFragment)) {
			activity.onBackPressed();
			idle();
			assertTrue(AppRun.content(activity) instanceof SetAlertsFragment);
		}
		activity.findViewById(row).performClick();
		idle();
		return AppRun.content(activity);
	}

	private static ExpandableListView openPointsTable(MenuChangeActivity activity) {
		AppRun.openMenu(activity, 6);
		assertTrue(AppRun.content(activity) instanceof PointsTableFragment);
		// The list is looked up in the fragment's own view, so it belongs to the table just
		// opened.
		return (ExpandableListView) AppRun.content(activity).getView().findViewById(R.id.explvPointsTableList);
	}

	private static String loadingText(MenuChangeActivity activity) {
		return ((TextView) AppRun.content(activity).getView().findViewById(R.id.tvPointsTableLoading)).getText().toString();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, such as fragment changes from clicks and back
		// presses, so the content read afterwards is current.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
