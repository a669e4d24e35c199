/*
 * Drives the app under Robolectric from the side menu into the team tabs, the player and team
 * profile pages and the alerts pages, checking the texts, follow icons, dialogs, toasts and
 * started activities they produce. Two tests seed alarms with AppRun.save under AllAlarmsObjR2
 * before launch, and the alarm tests read the store back with AllAlarmsReadTask once a back press
 * has saved it. Tab pages are found by fragment type among the content fragment's child fragments,
 * and list rows below the screen are built straight from the adapter. The last test runs the two
 * SAX profile handlers on inline XML with no screen at all.
 */
package com.wi.kkr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.wi.kkr.asyncktask.AllAlarmsReadTask;
import com.wi.kkr.dataobject.AllAlarms;
import com.wi.kkr.dataobject.PlayerAlarm;
import com.wi.kkr.dataobject.PlayerProfile;
import com.wi.kkr.dataobject.TeamAlarm;
import com.wi.kkr.dataobject.TeamProfile;
import com.wi.kkr.fragment.AlarmSetPlayerAlarmsFragment;
import com.wi.kkr.fragment.AlarmSetTeamAlarmsFragment;
import com.wi.kkr.fragment.HomeFragment;
import com.wi.kkr.fragment.OwnersFragment;
import com.wi.kkr.fragment.PlayerProfileFragment;
import com.wi.kkr.fragment.SupportStaffFragment;
import com.wi.kkr.fragment.TeamKnightsFragment;
import com.wi.kkr.fragment.TeamProfileFragment;
import com.wi.kkr.tab.fragment.TeamTabFragment;
import com.wi.kkr.xml.handler.PlayerProfileXMLHandler;
import com.wi.kkr.xml.handler.TeamProfileXMLHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.xml.parsers.SAXParserFactory;

/** The Knights, the player page, the team page, and the alarm and profile rules under them. */
@RunWith(RobolectricTestRunner.class)
public class TeamAndPlayerTest {

	@Test
	public void knightsStaffAndOwners() throws Exception {
		// The single seeded alarm, for Gambhir's player id 28763, gives his row the following icon
		// checked below, while the next row, with no alarm, shows follow.
		AllAlarms alarms = new AllAlarms();
		alarms.addPlayerAlarm(new PlayerAlarm(28763, "Gautam Gambhir(C)"));
		AppRun.save("AllAlarmsObjR2", alarms);
		MenuChangeActivity activity = AppRun.launch();
		// Menu entry 3 puts a TeamTabFragment in the content frame; its tabs 1 and 2, used below,
		// hold the support staff and the owners.
		AppRun.openMenu(activity, 3);
		assertTrue(AppRun.content(activity) instanceof TeamTabFragment);
		ExpandableListView squad = squad(activity);
		// AppRun.texts flattens the drawn rows in order, so the Batsmen header's one text is
		// followed by the three of Gambhir's row and then the first text of the next player's row.
		assertEquals(List.of("Batsmen", "Gautam Gambhir(C)", "Left Hand Bat", "Age: 33 yrs", "Robin Uthappa"),
				AppRun.texts(squad).subList(0, 5));
		// The All Rounders and Bowlers headers come from the adapter through group, so the check
		// holds even when they lie below the drawn rows.
		assertEquals(List.of("All Rounders", "Bowlers"), List.of(AppRun.texts(group(squad, 1)).get(0), AppRun.texts(group(squad, 2)).get(0)));
		// Group sizes 5, 11 and 7 give 23 players in the squad.
		assertEquals(List.of(5, 11, 7), List.of(squad.getExpandableListAdapter().getChildrenCount(0),
				squad.getExpandableListAdapter().getChildrenCount(1), squad.getExpandableListAdapter().getChildrenCount(2)));
		assertEquals(List.of("Sunil Narine", "Right Arm Offbreak", "Age: 26 yrs"), AppRun.texts(child(squad, 2, 1)));
		// getChildAt counts drawn rows, headers included, so index 1 is Gambhir's row and index 2
		// the player after him.
		assertEquals(R.drawable.following, icon(squad.getChildAt(1)));
		assertEquals(R.drawable.follow, icon(squad.getChildAt(2)));

		tab(activity, 1);
		ListView staff = (ListView) page(activity, SupportStaffFragment.class).findViewById(R.id.lvOwnersAndSupportStaff);
		assertEquals(9, staff.getAdapter().getCount());
		// Staff rows show the name and the role; tapping one opens an alert dialog titled with the
		// name whose message is the biography.
		assertEquals(List.of("Trevor Bayliss", "Coach"), AppRun.texts(staff.getChildAt(0)));
		staff.getChildAt(0).performClick();
		assertEquals("Trevor Bayliss", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Trevor brings"));

		tab(activity, 2);
		ListView owners = (ListView) page(activity, OwnersFragment.class).findViewById(R.id.lvOwnersAndSupportStaff);
		assertEquals(3, owners.getAdapter().getCount());
		// An owner row shows the name alone, with no role line as staff rows have.
		assertEquals(List.of("Juhi Chawla"), AppRun.texts(owners.getChildAt(1)));
		owners.getChildAt(1).performClick();
		assertEquals("Juhi Chawla", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/** A squad row opens the player's profile with its links; the alarms set there are saved on leaving. */
	@Test
	public void playerPageShowsTheProfileLinksAndSavesAlarms() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		AppRun.openMenu(activity, 3);
		// Row 1 is Gambhir, player 28763; his profile stats arrive after the page opens, so the
		// wait on the birth date line comes before any check of them.
		open(squad(activity).getChildAt(1));
		View profile = page(activity, PlayerProfileFragment.class);
		AppRun.until(() -> AppRun.texts(profile).contains("DOB: 14 October 1981"), "the profile of player 28763");
		assertTrue(AppRun.texts(profile).containsAll(List.of("Gautam Gambhir(C)", "India", "Matches: 93", "Left Hand Bat",
				"2401", "31.59", "124.01", "20 / 0", "14 / 0", "Right Arm Legbreak", "0 / 0",
				"Captain and opening batsman who leads the side from the top of the order.")));
		// Each social icon starts an activity whose data is the player's page;
		// getNextStartedActivity removes the one it returns, so the second check sees the Twitter
		// start and not the Facebook one again.
		profile.findViewById(R.id.ivPlayerProfileFacebookIcon).performClick();
		assertEquals("https://www.facebook.com/134331233249176", shadowOf(activity).getNextStartedActivity().getDataString());
		profile.findViewById(R.id.ivPlayerProfileTwitterIcon).performClick();
		assertEquals("https://www.twitter.com/Gautamgambhir", shadowOf(activity).getNextStartedActivity().getDataString());

		// The set-alerts icon moves the pager to page 1, the player's alerts.
		open(profile.findViewById(R.id.ivPlayerProfileSetAlertsNowIcon));
		assertEquals(1, ((ViewPager) AppRun.content(activity).getView().findViewById(R.id.pager)).getCurrentItem());
		View alerts = page(activity, AlarmSetPlayerAlarmsFragment.class);
		// Tapping a row toggles its checkbox, as the 40 runs box checked after the loop shows; the
		// four rows are comes to bat, 40 runs, 2 wickets and run rate 150.
		for (int row : new int[] { R.id.llPlayerAlarmComesToBat, R.id.llPlayerAlarmPRun40, R.id.llPlayerAlarmPWkt2,
				R.id.llPlayerAlarmPRunRate150 }) {
			alerts.findViewById(row).performClick();
		}
		assertTrue(((CheckBox) alerts.findViewById(R.id.cbPlayeralarmPRun40)).isChecked());
		// Gets-out was never tapped, so it is saved false next to the true comes-to-bat alarm.
		PlayerAlarm saved = back(activity).getPlayerAlarms().get(28763);
		assertTrue(saved.getComeToBatAlarm().bool);
		assertFalse(saved.getGetsOutAlarm().bool);
		// Each threshold map holds only the one value tapped, so flattening the run, wicket and
		// run-rate keys in that order reads 40, 2, 150.
		assertEquals(List.of(40, 2, 150), List.of(keys(saved.getRunAlarms()), keys(saved.getWicketAlarms()),
				keys(saved.getRunRateAlarms())).stream().flatMap(List::stream).toList());
		// No alarm is seeded in this test, so the following icon here comes from the save just
		// made.
		assertEquals(R.drawable.following, icon(squad(activity).getChildAt(1)));
	}

	/** A player with no profile file (404) gets the unavailable dialog; a failed fetch a toast. */
	@Test
	public void playerProfileErrors() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		AppRun.openMenu(activity, 3);
		// The player at row 2 has no profile file, and the 404 from the fetch ends in the
		// unavailable dialog rather than a toast.
		open(squad(activity).getChildAt(2));
		AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, "the unavailable dialog");
		assertEquals("Player Profile unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Offline, the second bowler's fetch fails with the toast; the page opened anyway and
		// still shows the name from the squad row, with only the Twitter icon visible for this
		// player.
		AppRun.offline(() -> {
			activity.onBackPressed();
			open(child(squad(activity), 2, 1));
			AppRun.until(() -> "An error occured while retrieving player profile".equals(ShadowToast.getTextOfLatestToast()),
					"the error toast");
		});
		View profile = page(activity, PlayerProfileFragment.class);
		assertTrue(AppRun.texts(profile).contains("Sunil Narine"));
		assertEquals(View.GONE, profile.findViewById(R.id.ivPlayerProfileFacebookIcon).getVisibility());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.ivPlayerProfileTwitterIcon).getVisibility());

		// fetches that fail after the user has left the player and the team page show nothing
		CountDownLatch held = AppRun.hold();
		// AppRun.hold keeps pending the fetches started while a player profile and then the team
		// page from Set Alerts are opened, before menu entry 0 goes Home; releasing the latch
		// offline makes them fail only after both pages are gone, and the content must still be
		// Home afterwards.
		activity.onBackPressed();
		open(child(squad(activity), 2, 1));
		AppRun.openMenu(activity, 4);
		open(AppRun.content(activity).getView().findViewById(R.id.llSetAlertsKKRTeamAlerts));
		AppRun.openMenu(activity, 0);
		AppRun.offline(() -> AppRun.release(held));
		assertTrue(AppRun.content(activity) instanceof HomeFragment);
	}

	/** Set Alerts' team row opens the team's alerts; its profile tab shows team_2541.xml. */
	@Test
	public void teamPageShowsTheProfileAndSavesAlarms() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		// Menu entry 4 is Set Alerts; its KKR team row opens the team page with the pager already
		// on page 1, the team's alerts.
		AppRun.openMenu(activity, 4);
		open(AppRun.content(activity).getView().findViewById(R.id.llSetAlertsKKRTeamAlerts));
		assertEquals(1, ((ViewPager) AppRun.content(activity).getView().findViewById(R.id.pager)).getCurrentItem());
		View alerts = page(activity, AlarmSetTeamAlarmsFragment.class);
		// Five rows are tapped: match reminder, 100 runs, over 10, 3 wickets down and required run
		// rate 10.
		for (int row : new int[] { R.id.llTeamAlarmMatchReminder, R.id.llTeamAlarmRun100, R.id.llTeamAlarmOver10,
				R.id.llTeamAlarmPWktDw3, R.id.llTeamAlarmReqRunRate10 }) {
			alerts.findViewById(row).performClick();
		}

		// Tab 0 is the team profile, filled from team 2541's fetched data; the wait on the titles
		// line comes first, as in the player test.
		tab(activity, 0);
		View profile = page(activity, TeamProfileFragment.class);
		AppRun.until(() -> AppRun.texts(profile).contains("Champions 2012, 2014"), "the profile of team 2541");
		assertTrue(AppRun.texts(profile).containsAll(List.of("106", "57/47", "Eden Gardens, Kolkata", "61", "222",
				"By 140 runs", "5", "3/1", "Trevor Bayliss", "23", "168", "By 7 wickets")));

		// Leaving with back saves the entry under team id 2541 and name KKR; each tapped map holds
		// one key, so the flattened keys read 100, 10, 3, 10, while come-to-bat and the wicket
		// map, never tapped, stay false and empty.
		TeamAlarm saved = back(activity).getTeamAlarms().get(2541);
		assertEquals("KKR", saved.getTeamName());
		assertTrue(saved.getMatchReminderAlarm().bool);
		assertFalse(saved.getComeToBatAlarm().bool);
		assertEquals(List.of(100, 10, 3, 10), List.of(keys(saved.getRunAlarms()), keys(saved.getOverAlarms()),
				keys(saved.getWicketDownAlarms()), keys(saved.getReqRunRateAlarms())).stream().flatMap(List::stream).toList());
		assertTrue(saved.getWicketAlarms().isEmpty());
	}

	/**
	 * Saved player and team alarms show checked on their alerts pages (a squad row's follow icon
	 * opens the player's); clearing the last one removes the entry from the saved alarms.
	 */
	@Test
	public void savedAlarmsShowCheckedAndClearingThemRemovesTheEntry() throws Exception {
		// Seeds a 50 runs team alarm and a gets-out alarm for Narine, player 230558, who is child
		// 1 of group 2, the second bowler.
		AllAlarms alarms = new AllAlarms();
		TeamAlarm team = new TeamAlarm(2541, "KKR");
		team.addRunAlarm(50);
		alarms.addTeamAlarm(team);
		PlayerAlarm narine = new PlayerAlarm(230558, "Sunil Narine");
		narine.setGetsOutAlarm(true);
		alarms.addPlayerAlarm(narine);
		AppRun.save("AllAlarmsObjR2", alarms);
		MenuChangeActivity activity = AppRun.launch();
		AppRun.openMenu(activity, 3);
		// Tapping the row's follow icon, not the row itself, goes straight to the player's alerts
		// on pager page 1.
		open(child(squad(activity), 2, 1).findViewById(R.id.ivFollowing));
		assertEquals(1, ((ViewPager) AppRun.content(activity).getView().findViewById(R.id.pager)).getCurrentItem());
		View player = page(activity, AlarmSetPlayerAlarmsFragment.class);
		// The seeded gets-out alarm shows ticked, while comes to bat, never set, stays unticked.
		assertTrue(((CheckBox) player.findViewById(R.id.cbPlayeralarmGetsOut)).isChecked());
		assertFalse(((CheckBox) player.findViewById(R.id.cbPlayeralarmPBatt)).isChecked());
		// Unticking his only alarm leaves him with none, so the save drops his whole entry and his
		// row falls back to the follow icon.
		player.findViewById(R.id.llPlayerAlarmGetsOut).performClick();
		assertTrue(back(activity).getPlayerAlarms().isEmpty());
		assertEquals(R.drawable.follow, icon(child(squad(activity), 2, 1)));

		AppRun.openMenu(activity, 4);
		open(AppRun.content(activity).getView().findViewById(R.id.llSetAlertsKKRTeamAlerts));
		View teamAlerts = page(activity, AlarmSetTeamAlarmsFragment.class);
		assertTrue(((CheckBox) teamAlerts.findViewById(R.id.cbTeamalarmRun50)).isChecked());
		assertFalse(((CheckBox) teamAlerts.findViewById(R.id.cbTeamalarmRun100)).isChecked());
		// The same holds for the team: clearing its one 50 runs alarm removes the KKR entry.
		teamAlerts.findViewById(R.id.llTeamAlarmRun50).performClick();
		assertTrue(back(activity).getTeamAlarms().isEmpty());
	}

	/** The profile parsers read the elements there are; a missing one stays null. */
	@Test
	public void profileParsersLeaveMissingFieldsNull() throws Exception {
		// Values under all fill the all-time fields and those under current the 2014 fields;
		// numbers come back as integers, so 10, 6, 1 and 180 compare equal, and the absent fields
		// checked after stay null.
		TeamProfile team = parse(new TeamProfileXMLHandler(), "<Team><all><aMtchs>10</aMtchs><aWon>6</aWon>"
				+ "<aHmGrd>Eden Gardens</aHmGrd></all><current><cLost>1</cLost><cHghstScr>180</cHghstScr></current></Team>")
				.getData();
		assertEquals(List.of(10, 6, 1, 180), List.of(team.alliplsMatches, team.alliplsWin, team.ipl2014Loss,
				team.ipl2014HighestScore));
		assertEquals("Eden Gardens", team.alliplsHomeGarden);
		assertNull(team.alliplsLoss);
		assertNull(team.ipl2014Win);
		assertNull(team.ipl2014Coach);

		// The high score stays the string 61* v MI while runs and fifties parse to integers;
		// hundreds, birth date and wickets, absent here, stay null.
		PlayerProfile player = parse(new PlayerProfileXMLHandler(), "<Player><nm>A Batter</nm><tm>India</tm><batting>"
				+ "<rns>120</rns><highScr>61* v MI</highScr><fifts>1</fifts></batting><desc>Opens &amp; keeps.</desc></Player>").getData();
		// text the parser hands over in pieces, around an entity, keeps its spaces
		assertEquals(List.of("A Batter", "India", "61* v MI", "Opens & keeps."), List.of(player.playerName,
				player.playerNationality, player.playerHighest, player.playerDescription));
		assertEquals(List.of(120, 1), List.of(player.playerRuns, player.player50s));
		assertNull(player.players100s);
		assertNull(player.playerDOB);
		assertNull(player.playerWickets);
	}

	/**
	 * Runs the handler over the string with a fresh SAX parser and hands back the same handler,
	 * typed as passed, so the caller can call its getData.
	 */
	private static <T extends DefaultHandler> T parse(T handler, String xml) throws Exception {
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		return handler;
	}

	/** Leaves the page with back and reads AllAlarmsObjR2 back once the save it makes is done. */
	private static AllAlarms back(MenuChangeActivity activity) {
		// Counting toasts first makes the wait need a new Alarms Saved toast rather than one left
		// from an earlier save, so the read after it sees this save.
		int toasts = ShadowToast.shownToastCount();
		activity.onBackPressed();
		AppRun.until(() -> ShadowToast.shownToastCount() > toasts && "Alarms Saved".equals(ShadowToast.getTextOfLatestToast()),
				"Alarms Saved");
		return new AllAlarmsReadTask().getAllAlarms(activity);
	}

	/**
	 * Copies a threshold map's keys; each map checked in these tests holds one key, so their order
	 * does not matter there.
	 */
	private static List<Integer> keys(Map<Integer, Integer> thresholds) {
		return new ArrayList<Integer>(thresholds.keySet());
	}

	/**
	 * Idling the main looper runs the fragment changes and posted work the click started, so the
	 * next lookup finds the new page.
	 */
	private static void open(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ExpandableListView squad(MenuChangeActivity activity) {
		// Idles first so a pending change of page is done before the Knights list is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return (ExpandableListView) page(activity, TeamKnightsFragment.class).findViewById(R.id.elTeamList);
	}

	/** Group and squad rows as the list draws them, also for rows below the screen. */
	private static View group(ExpandableListView squad, int group) {
		// Passing null as the reused view makes the adapter build a fresh row, which is why these
		// work for any position; the expanded flag is true for groups and the last-child flag
		// false for children.
		return squad.getExpandableListAdapter().getGroupView(group, true, null, squad);
	}

	private static View child(ExpandableListView squad, int group, int child) {
		return squad.getExpandableListAdapter().getChildView(group, child, false, null, squad);
	}

	private static int icon(View row) {
		// The resource id the drawable was created from tells the following icon from the follow
		// one.
		return shadowOf(((ImageView) row.findViewById(R.id.ivFollowing)).getDrawable()).getCreatedFromResId();
	}

	/** The view of the given page of the tabs on screen. */
	private static View page(MenuChangeActivity activity, Class<? extends Fragment> type) {
		// Only fragments the content's child manager holds are searched, so a tab page the pager
		// has not yet created fails with the assertion error.
		for (Fragment fragment : AppRun.content(activity).getChildFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Taps a tab of the strip, whose first child holds the tabs in order. */
	private static void tab(MenuChangeActivity activity, int index) {
		// Goes through open, so the looper is idled and the chosen page is in place before page is
		// called.
		open(((ViewGroup) ((ViewGroup) AppRun.content(activity).getView().findViewById(R.id.tabs)).getChildAt(0)).getChildAt(index));
	}
}
