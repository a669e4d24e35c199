/*
 * Robolectric tests of the live score and scorecard tabs. Each test reaches LiveScoreTabsFragment
 * either through openLiveMatch, which taps the live bar row showing 111/2, or through
 * openNotification, which starts MenuChangeActivity with the extras a tapped alert carries. Most
 * assertions compare AppRun.texts output in layout order, so reordering views in the layouts
 * breaks them. click idles the main looper after each tap so posted work ends first.
 * AppRun.offline simulates failed fetches, and AppRun.hold and release delay one.
 */
package com.wi.kkr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wi.kkr.dataobject.AllAlarms;
import com.wi.kkr.dataobject.Player;
import com.wi.kkr.fragment.HomeFragment;
import com.wi.kkr.fullcarddo.FCBatsman;
import com.wi.kkr.tab.fragment.LiveScoreTabsFragment;
import com.wi.kkr.tab.fragment.PlayerAlertsTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The live score and its scorecard, opened from Home's live bar, against the feed
 * stand-in: match 829741, KKR 111/2 in 13.0 overs chasing MI's 162/6.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScoreTest {

	/**
	 * The live tab shows the match, and refresh, follow, both shares and the widget banner each do
	 * what a user expects.
	 */
	@Test
	public void liveTabShowsTheMatchAndRefreshesFollowsAndShares() throws Exception {
		MenuChangeActivity menu = openLiveMatch();
		View live = menu.findViewById(R.id.llLivematchDetailsMain);
		// 52 runs in 42 balls matches the numbers: 163 to win minus 111 scored, and 120 balls
		// minus the 78 in 13.0 overs.
		assertEquals(Arrays.asList("T20 Championship 2015, Match 21", "Follow", "KKR", "Batting", "111/2", "13.0 overs", "MI", "162/6",
				"Kolkata Knight Riders need 52 runs in 42 balls", "Gautam Gambhir", "58 (41)", "Manish Pandey", "21 (14)",
				"Farhan Qureshi", "0 w in 2.0 ov", "Share the score"), texts(live));

		click(menu, R.id.ivLivematchRefresh);
		// While the refresh runs, its status text reads as loading; the wait then requires the
		// status row to be gone.
		assertEquals("Loading live match details", text(menu, R.id.tvLivematchRefresh));
		AppRun.until(() -> menu.findViewById(R.id.llLivematchRefresh).getVisibility() == View.GONE, "the refreshed score");
		assertTrue(texts(live).contains("111/2"));

		click(menu, R.id.cbLivematchFollowMatch);
		assertEquals("Follow", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Follow asks through a dialog, and the save is confirmed by the "Alarms Saved" toast,
		// which is why the wait watches for it.
		AppRun.until(() -> "Alarms Saved".equals(ShadowToast.getTextOfLatestToast()), "the followed match saved");
		try (ObjectInputStream in = new ObjectInputStream(menu.openFileInput("AllAlarmsObjR2"))) {
			// The followed match is stored in the alarms file keyed by match id 829741, with the
			// full team names as its match name.
			assertEquals("Kolkata Knight Riders vs Mumbai Indians", ((AllAlarms) in.readObject()).getMatchAlarms().get(829741).getMatchName());
		}

		click(menu, R.id.ivLiveScoreSummaryFacebook);
		assertEquals("Shared successfully.", ShadowToast.getTextOfLatestToast());

		// Registers an installed app that answers text/plain ACTION_SEND under the given package,
		// so the Twitter button has a target to pick.
		ResolveInfo client = new ResolveInfo();
		client.activityInfo = new ActivityInfo();
		client.activityInfo.packageName = "com.example.twitclient";
		client.activityInfo.name = "com.example.twitclient.ShareActivity";
		shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), client);
		click(menu, R.id.ivLiveScoreSummaryTwitter);
		// The started intent wraps the share intent, which is read from its EXTRA_INTENT.
		Intent share = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.example.twitclient", share.getPackage());
		// The tweet text is the batting side's short name, the score and the overs, then a fixed
		// suffix.
		assertEquals("KKR: 111/2 (13.0 overs) via @hcfalcons app #HCF #KLJ", share.getStringExtra(Intent.EXTRA_TEXT));

		click(menu, R.id.ivLivematchWidgetBanner);
		assertEquals("Homescreen widget", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/**
	 * The scorecard tab shows both innings, swaps lists when the other innings is picked, and
	 * opens a player's alerts from a linked batsman.
	 */
	@Test
	public void scorecardTabShowsBothInningsAndOpensALinkedPlayer() throws Exception {
		MenuChangeActivity menu = openLiveMatch();
		// The tab is found by its label, as the tab strip has no ids per tab.
		find(menu.findViewById(R.id.tabs), "Scorecard").performClick();
		assertEquals(1, ((ViewPager) menu.findViewById(R.id.pager)).getCurrentItem());
		AppRun.until(() -> menu.findViewById(R.id.llFullscorecardRefresh).getVisibility() == View.GONE, "the scorecard");
		View card = menu.findViewById(R.id.llReplacingContainer);
		// Only the first 13 texts, the header block, are compared. 8.54 matches 111 runs over 13
		// overs rounded to two places, and 8.1 matches 162 over 20.
		assertEquals(Arrays.asList("T20 Championship 2015, Match 21", "Eden Gardens, Kolkata", "KKR", "111/2", "13.0  Overs", "Run Rate: 8.54",
				"MI", "162/6", "20.0  Overs", "Run Rate: 8.1", "Kolkata Knight Riders need 52 runs in 42 balls", "MI Innings", "KKR Innings"),
				texts(menu.findViewById(R.id.tvFullscorecardFCEvent).getParent().getParent()).subList(0, 13));
		// Each fall of wicket reads score-wicket, then the batsman and the over in brackets,
		// joined by commas.
		assertEquals("1-40 (Aarav Menon, 4.3 ov), 2-58 (Rohan Kulkarni, 6.4 ov), 3-112 (Dev Malhotra, 12.5 ov), "
				+ "4-131 (Kabir Saxena, 15.2 ov), 5-143 (Nikhil Joshi, 17.1 ov), 6-156 (Arjun Bhatt, 19.2 ov)", text(menu, R.id.tvFullscorecardFCFOWValue));
		ListView batsmen = (ListView) card.findViewById(R.id.lvFullscorecardFCBatsmen);
		assertEquals(8, batsmen.getCount());
		// 130 matches 34 runs off 26 balls times 100, cut to a whole number; Gambhir's 141 below
		// is 58 off 41 the same way.
		assertEquals(Arrays.asList("Aarav Menon", "c Uthappa b Narine", "34", "26", "4", "1", "130"), row(batsmen, 0));
		// a batsman whose runs the file leaves out gets no strike rate
		((FCBatsman) batsmen.getAdapter().getItem(0)).runs = null;
		assertEquals(Arrays.asList("Aarav Menon", "c Uthappa b Narine", "26", "4", "1"), row(batsmen, 0));
		ListView bowlers = (ListView) card.findViewById(R.id.lvFullscorecardFCBowlers);
		assertEquals(5, bowlers.getCount());
		// Row 2 is Sunil Narine: 4.0 overs for 24 runs and 2 wickets.
		assertEquals(Arrays.asList("Sunil Narine", "4.0", "0", "24", "2"), row(bowlers, 2));

		// Tapping the second innings team swaps the fall of wickets and the batsmen list to KKR's
		// innings.
		click(menu, R.id.tvFullscoreSecondInningsTeam);
		assertEquals("1-46 (Robin Uthappa, 5.2 ov), 2-57 (Yusuf Pathan, 6.5 ov)", text(menu, R.id.tvFullscorecardFCFOWValue));
		// The list view is looked up again after the swap.
		batsmen = (ListView) card.findViewById(R.id.lvFullscorecardFCBatsmen);
		assertEquals(4, batsmen.getCount());
		View gambhir = batsmen.getAdapter().getView(1, null, batsmen);
		assertEquals(Arrays.asList("Gautam Gambhir", "not out", "58", "41", "7", "1", "141"), texts(gambhir));
		gambhir.findViewById(R.id.llScorecardBatsman).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppRun.content(menu) instanceof PlayerAlertsTabFragment);
		// The linked batsman opens PlayerAlertsTabFragment with a Player carrying his id 28763
		// under "PLAYER".
		assertEquals(Integer.valueOf(28763), ((Player) AppRun.content(menu).getArguments().getSerializable("PLAYER")).playerId);
	}

	/**
	 * Following from a notification-opened score saves the match under the same id and name as
	 * from Home.
	 */
	@Test
	public void followFromANotificationSavesTheMatchUnderItsTeams() throws Exception {
		MenuChangeActivity menu = openNotification(829741, "KKR scored over 100 runs", "kkr_mi_829741.xml");
		AppRun.until(() -> menu.findViewById(R.id.llLivematchDetailsMain) != null
				&& texts(menu.findViewById(R.id.llLivematchDetailsMain)).contains("111/2"), "the live score");
		// The toast count before the tap lets AppRun.savedAlarms wait for the save this click
		// makes.
		int toasts = ShadowToast.shownToastCount();
		click(menu, R.id.cbLivematchFollowMatch);
		assertEquals("Kolkata Knight Riders vs Mumbai Indians", AppRun.savedAlarms(menu, toasts).getMatchAlarms().get(829741).getMatchName());
	}

	/**
	 * An ended match and a missing match file show their own messages. Failed fetches on both tabs
	 * show error texts, and a later refresh recovers. A scorecard refresh that fails after the
	 * user leaves shows nothing.
	 */
	@Test
	public void endedMatchMissingMatchFileAndFailedFetchShowTheirMessagesAndRefreshWorksAgain() throws Exception {
		MenuChangeActivity menu = openNotification(829701, "KKR lost 4 wickets", "kxp_kkr_829701.xml");
		// Views may not exist yet while the tabs build, so each lookup is null-checked before its
		// progress bar is read.
		AppRun.until(() -> menu.findViewById(R.id.pbLivematchRefresh) != null && menu.findViewById(R.id.pbLivematchRefresh).getVisibility() == View.GONE
				&& menu.findViewById(R.id.pbFullscorecardRefresh) != null && menu.findViewById(R.id.pbFullscorecardRefresh).getVisibility() == View.GONE,
				"both pages to load");
		assertEquals("This match has ended. You can view the full scorecard in the full scorecard tab.", text(menu, R.id.tvLivematchRefresh));
		assertEquals("Match details unavailable", text(menu, R.id.tvFullscorecardRefresh));
		// The missing match file also raises a dialog with the same title.
		assertEquals("Match details unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		AppRun.offline(() -> {
			click(menu, R.id.ivLivematchRefresh);
			click(menu, R.id.ivFullscorecardRefresh);
			AppRun.until(() -> menu.findViewById(R.id.pbLivematchRefresh).getVisibility() == View.GONE
					&& menu.findViewById(R.id.pbFullscorecardRefresh).getVisibility() == View.GONE, "both fetches to fail");
		});
		assertEquals("Unable to connect to server.", text(menu, R.id.tvLivematchRefresh));
		assertEquals("An error occured while fetching match details", text(menu, R.id.tvFullscorecardRefresh));

		// Back online, the live tab's refresh shows the ended-match message again.
		click(menu, R.id.ivLivematchRefresh);
		AppRun.until(() -> menu.findViewById(R.id.pbLivematchRefresh).getVisibility() == View.GONE, "the refetch");
		assertEquals("This match has ended. You can view the full scorecard in the full scorecard tab.", text(menu, R.id.tvLivematchRefresh));

		// a scorecard refresh that fails after the user has left shows nothing
		CountDownLatch held = AppRun.hold();
		click(menu, R.id.ivFullscorecardRefresh);
		AppRun.openMenu(menu, 0);
		AppRun.offline(() -> AppRun.release(held));
		assertTrue(AppRun.content(menu) instanceof HomeFragment);
	}

	/** Launches the app and taps the live match on Home's live bar. */
	private static MenuChangeActivity openLiveMatch() throws Exception {
		MenuChangeActivity menu = AppRun.launch();
		// The live bar appears only after the feed answers.
		AppRun.until(() -> menu.findViewById(R.id.vpHomeLiveBar).getVisibility() == View.VISIBLE, "the live bar");
		ViewPager bar = (ViewPager) menu.findViewById(R.id.vpHomeLiveBar);
		View row = null;
		// Each bar page is searched, and the last page whose texts include 111/2 supplies the row
		// to tap.
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (texts(bar.getChildAt(i)).contains("111/2")) {
				row = bar.getChildAt(i).findViewById(R.id.rlLiveListRow);
			}
		}
		row.performClick();
		// The wait needs both the fragment switch and the score texts, since the details fill in
		// after the switch.
		AppRun.until(() -> AppRun.content(menu) instanceof LiveScoreTabsFragment && menu.findViewById(R.id.llLivematchDetailsMain) != null
				&& texts(menu.findViewById(R.id.llLivematchDetailsMain)).contains("111/2"), "the live score");
		return menu;
	}

	/** Opens the menu screen with a notification's extras, as a tapped alert does. */
	private static MenuChangeActivity openNotification(int matchId, String text, String matchFile) throws Exception {
		// The menu activity is started directly here, so the feed is started first.
		AppRun.startFeed();
		Intent notification = new Intent(RuntimeEnvironment.getApplication(), MenuChangeActivity.class).putExtra("IS_NOTIFICATION", true)
				.putExtra("MATCH_ID", matchId).putExtra("NOTIFICATION_TEXT", text).putExtra("NOTIFICATION_MATCHFILE", matchFile);
		// The extras match what an alert carries: the notification flag, match id, alert text and
		// the match's feed file name.
		return AppRun.started(MenuChangeActivity.class, notification);
	}

	private static List<String> texts(Object view) {
		// Takes Object so ViewParent values from getParent can be passed without casting at the
		// call site.
		return AppRun.texts((View) view);
	}

	/** The texts of a list row as its adapter draws it. */
	private static List<String> row(ListView list, int position) {
		// A null convert view makes the adapter build a fresh row from its current item, so
		// changes to the item show up.
		return texts(list.getAdapter().getView(position, null, list));
	}

	private static void click(MenuChangeActivity menu, int id) {
		menu.findViewById(id).performClick();
		// Runs work the tap posted before the caller checks the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(MenuChangeActivity menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	/** The visible text view below root that shows this text. */
	private static View find(View root, String text) {
		// Depth-first in child order; the first view whose text equals the label wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when no view below root shows the text.
		return null;
	}
}
