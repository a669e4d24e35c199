/*
 * Drives the schedule screen's Upcoming and Results tabs under Robolectric, and calls the fixtures
 * and results XML handlers directly. Most tests first write serialized objects with AppRun.save
 * under the names the screen reads (AllAlarmsObjR2, FixturesObjR2, ResultsObjR2). They then
 * launch, open menu row 5, and find each tab's list through the content fragment's child
 * fragments. Feed fetches are steered through the JVM-wide ProxySelector: hold routes chosen feed
 * files to loopback sockets that never answer, and a test closes one of those sockets to make its
 * pending fetch fail. The @After method then restores the selector and closes every socket left in
 * held, so all state the tests change is undone there.
 */
package com.wi.kkr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.wi.kkr.dataobject.AllAlarms;
import com.wi.kkr.dataobject.FixtureMatchDetails;
import com.wi.kkr.dataobject.FixturesList;
import com.wi.kkr.dataobject.ResultMatchDetails;
import com.wi.kkr.dataobject.ResultsList;
import com.wi.kkr.fragment.LiveScoreCardFragment;
import com.wi.kkr.fragment.ScheduleResultsFragment;
import com.wi.kkr.fragment.ScheduleUpcomingFragment;
import com.wi.kkr.xml.handler.FixturesXMLHandler;
import com.wi.kkr.xml.handler.ResultsXMLHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/** Upcoming, Results, and the cache and feed rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	/**
	 * Captured once when the class loads, before any test swaps the selector in. It is restored in
	 * teardown, and in the middle of a test to let fetches take their normal route again.
	 */
	private static final ProxySelector NETWORK = ProxySelector.getDefault();
	/**
	 * Keyed by the file-name suffix that the selector installed by hold matches against the
	 * request path. Each value's local port is the proxy port for that file, so closing a value
	 * makes the matching fetch fail.
	 */
	private final Map<String, ServerSocket> held = new HashMap<String, ServerSocket>();

	/**
	 * The default selector is restored before the sockets are closed, so no later fetch is routed
	 * to a port that is going away. Sockets a test already closed are closed again here, which
	 * ServerSocket treats as a no-op.
	 */
	@After
	public void network() throws IOException {
		ProxySelector.setDefault(NETWORK);
		for (ServerSocket socket : held.values()) {
			socket.close();
		}
	}

	/** Fixtures of the series, the follow state from the saved alarms, follow and unfollow, tickets. */
	@Test
	public void upcomingListsFixturesFollowsMatchesAndSellsTickets() throws Exception {
		// Saved before launch so the screen reads it at start. The first argument is the key under
		// which getMatchAlarms later finds the alarm, so match 829771 starts out followed.
		AllAlarms alarms = new AllAlarms();
		alarms.addMatchAlarm(829771, "RR vs KKR", 2542, 2541);
		AppRun.save("AllAlarmsObjR2", alarms);
		MenuChangeActivity activity = AppRun.launch();
		AppRun.openMenu(activity, 5);
		ListView list = list(activity, ScheduleUpcomingFragment.class);
		// Three children plus a fixture title show that the list comes from the feed, not from a
		// loading state.
		AppRun.until(() -> list.getChildCount() == 3 && AppRun.texts(list).contains("Match 22: RCB v/s CSK"), "the fixtures");
		assertTrue(AppRun.texts(list).containsAll(List.of("Match 24: KKR v/s SRH", "Date/Time: Apr 21/20:00",
				"Venue: Eden Gardens, Kolkata", "Match 27: RR v/s KKR")));
		assertFalse(AppRun.texts(list).toString().contains("LL v/s FW"));
		// The feed's three series-1015 fixtures must also be written back to the cache file.
		cached(activity, "FixturesObjR2", 3);
		// Only some fixtures get a follow row: this one has none, while the two looked up below
		// each have a follow checkbox.
		assertEquals(View.GONE, row(list, "Match 22: RCB v/s CSK").findViewById(R.id.llFollowRow).getVisibility());
		View kkrSrh = row(list, "Match 24: KKR v/s SRH");
		View rrKkr = row(list, "Match 27: RR v/s KKR");
		// The RR v KKR row has no ticket button; the KKR v SRH row has one, which is clicked
		// further down.
		assertEquals(View.GONE, rrKkr.findViewById(R.id.ivBuyTickets).getVisibility());
		CheckBox rrKkrFollow = (CheckBox) rrKkr.findViewById(R.id.cbScheduleUpcomingFollow);
		// Checked only because of the alarm for 829771 saved before launch.
		assertTrue(rrKkrFollow.isChecked());

		// A fresh toast count is taken before each follow click and handed to AppRun.savedAlarms
		// together with the activity.
		int toasts = ShadowToast.shownToastCount();
		kkrSrh.findViewById(R.id.cbScheduleUpcomingFollow).performClick();
		// The first follow opens a dialog titled Follow. Its identity is kept so the test can show
		// later that no second dialog appears.
		AlertDialog explained = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Follow", shadowOf(explained).getTitle());
		// Following adds an alarm keyed by the fixture's match id 829751, named after both team
		// short names.
		assertEquals("KKR vs SRH", AppRun.savedAlarms(activity, toasts).getMatchAlarms().get(829751).getMatchName());
		toasts = ShadowToast.shownToastCount();
		rrKkrFollow.performClick();
		// Unchecking RR v KKR removes 829771, so 829751 is the only key left.
		assertEquals(List.of(829751), new ArrayList<Integer>(AppRun.savedAlarms(activity, toasts).getMatchAlarms().keySet()));
		toasts = ShadowToast.shownToastCount();
		rrKkrFollow.performClick();
		// Checking it again brings the count back to two.
		assertEquals(2, AppRun.savedAlarms(activity, toasts).getMatchAlarms().size());
		// The latest dialog is still the first one, so the unfollow and refollow clicks opened no
		// new dialog.
		assertSame(explained, ShadowAlertDialog.getLatestAlertDialog());

		kkrSrh.findViewById(R.id.ivBuyTickets).performClick();
		// The ticket button starts an ACTION_VIEW intent carrying the match's ticket link as its
		// data.
		Intent tickets = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tickets.getAction());
		assertEquals("http://bit.ly/1nILzuQ", tickets.getDataString());
	}

	@Test
	public void resultsListAndARowOpensItsScorecard() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		AppRun.openMenu(activity, 5);
		// Tab 1 of the schedule strip is Results.
		tab(activity, 1);
		ListView list = list(activity, ScheduleResultsFragment.class);
		AppRun.until(() -> list.getChildCount() == 3 && AppRun.texts(list).contains("Match 15: MI v/s SRH"), "the results");
		assertTrue(AppRun.texts(list).containsAll(List.of("Mumbai Indians won by 20 runs", "Match 12: KXP v/s KKR",
				"Match 8: KKR v/s DD", "Kolkata Knight Riders won by 7 wickets")));
		// As with fixtures, the fetched results are written to their own cache file.
		cached(activity, "ResultsObjR2", 3);

		row(list, "Match 8: KKR v/s DD").performClick();
		// Idling the main looper lets the fragment change run before the content fragment is read.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment scorecard = AppRun.content(activity);
		assertTrue(scorecard instanceof LiveScoreCardFragment);
		// The scorecard is built from the match file of the tapped row. The condition waits for
		// the result line and both innings headers.
		AppRun.until(() -> AppRun.texts(scorecard.getView()).containsAll(List.of("Kolkata Knight Riders won by 7 wickets",
				"DD Innings", "KKR Innings")), "the scorecard of kkr_dd_829681.xml");
	}

	/**
	 * The copies saved in FixturesObjR2 and ResultsObjR2 show first with an updating row while the
	 * feed is still on its way; a failed fetch keeps both saved copies but shows the results error;
	 * a fetch that works replaces the fixtures and their saved copy.
	 */
	@Test
	public void savedListsShowFirstThenTheFetchedOnes() throws Exception {
		// A single series-1015 fixture is cached, which differs from every feed fixture. Its date
		// is the current time, so it is an upcoming match.
		AppRun.save("FixturesObjR2", fixtures(new FixtureMatchDetails(829999, "kkr_mi_829999.xml", 1015, "T20 Championship 2015",
				2541, 2412, "Match 30", "Kolkata Knight Riders", "KKR", "Mumbai Indians", "MI", "Wankhede Stadium, Mumbai",
				new java.util.Date(), "20:00")));
		ResultsList results = new ResultsList();
		results.addResultMatch(new ResultMatchDetails(829600, "kkr_mi_829600.xml", "Match 2", 1015, "T20 Championship 2015",
				2541, 2412, "Kolkata Knight Riders", "KKR", "Mumbai Indians", "MI", "Mumbai Indians won by 1 run",
				new java.util.Date(), "20:00"));
		AppRun.save("ResultsObjR2", results);
		// Both feed files are routed to sockets that accept the connection and never reply. The
		// saved copies are then all the screen can show.
		hold("upcoming.xml", "results.xml");
		MenuChangeActivity activity = AppRun.launch();
		AppRun.openMenu(activity, 5);
		ListView upcoming = list(activity, ScheduleUpcomingFragment.class);
		// A count of two is the one saved fixture plus the updating row described in the method
		// comment.
		AppRun.until(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getCount() == 2 && AppRun.texts(upcoming).containsAll(List.of("Match 30: KKR v/s MI", "Follow")),
				"the saved fixtures");
		// Closing the socket ends the pending upcoming fetch with a failure.
		held.get("upcoming.xml").close();
		// After the failure, the updating row is gone and the saved fixture remains as the single
		// entry.
		AppRun.until(() -> upcoming.getAdapter().getCount() == 1, "the saved fixtures after the failed fetch");
		assertEquals("Match 30: KKR v/s MI", AppRun.texts(upcoming).get(0));

		ListView resultsList = list(activity, ScheduleResultsFragment.class);
		AppRun.until(() -> showsSavedResult(resultsList), "the saved results");
		// The results fetch fails the same way; this time the loading view's error text is shown
		// instead of a list.
		held.get("results.xml").close();
		AppRun.until(() -> AppRun.texts(((View) resultsList.getParent()).findViewById(R.id.llLoadingView))
				.contains("An error occured while retrieving results"), "the results error");
		// Routing results.xml to a fresh silent socket keeps the next results fetch pending. The
		// reopened screen can then only show what ResultsObjR2 still holds.
		hold("results.xml");
		// Leaving and reopening the schedule rebuilds both tabs, so the cache is read again.
		activity.onBackPressed();
		AppRun.openMenu(activity, 5);
		ListView resultsAgain = list(activity, ScheduleResultsFragment.class);
		AppRun.until(() -> showsSavedResult(resultsAgain), "the saved results, kept through the failed fetch");
		held.get("results.xml").close();

		// With the default selector back, fetches go through and the feed's fixtures replace the
		// saved one.
		ProxySelector.setDefault(NETWORK);
		activity.onBackPressed();
		AppRun.openMenu(activity, 5);
		ListView fetched = list(activity, ScheduleUpcomingFragment.class);
		AppRun.until(() -> fetched.getChildCount() == 3 && AppRun.texts(fetched).get(0).equals("Match 22: RCB v/s CSK"),
				"the fetched fixtures");
		// The fetched list has also overwritten the single-fixture cache.
		cached(activity, "FixturesObjR2", 3);
	}

	/** The feed parsers keep the series' matches only and read their attributes; a missing one stays null. */
	@Test
	public void fixturesAndResultsParsers() throws Exception {
		// Four fixtures: one complete, one of series 1015 with few attributes, one of series 1020
		// and one with no series id.
		FixturesList fixtures = parse(new FixturesXMLHandler(), "<Fixtures><mch mchId='1' sId='1015' num='Match 1'"
				+ " mchdtIst='04/08/2015' mchtmIst='20:00' mchfil='kkr_mi_1.xml' aId='2541' bId='2412' tmb='Mumbai Indians'"
				+ " ven='Eden Gardens'/><mch mchId='2' sId='1015' num='Match 2'/><mch mchId='3' sId='1020'/><mch mchId='4'/>"
				+ "</Fixtures>").getData();
		// Only series 1015 remains as a key, so the series-1020 entry and the entry without a
		// series id are both dropped.
		assertEquals(List.of(1015), new ArrayList<Integer>(fixtures.getFixturesMatchesMap().keySet()));
		List<FixtureMatchDetails> ipl = fixtures.getFixturesMatchesMap().get(1015);
		FixtureMatchDetails first = ipl.get(0);
		assertEquals(List.of(1, 2541, 2412), List.of(first.mchId, first.teamAId, first.teamBId));
		// The mchdtIst value 04/08/2015 is read month first, which gives Apr 08 2015 when
		// formatted with MMM dd yyyy.
		assertEquals(List.of("kkr_mi_1.xml", "Mumbai Indians", "Eden Gardens", "Apr 08 2015"), List.of(first.matchFile,
				first.teamB, first.venue, new java.text.SimpleDateFormat("MMM dd yyyy").format(first.matchDateIst)));
		assertEquals("Match 2", ipl.get(1).matchNumber);
		// Attributes missing from the element leave their fields null, not empty.
		assertNull(ipl.get(1).matchDateIst);
		assertNull(ipl.get(1).venue);

		ResultsList results = parse(new ResultsXMLHandler(), "<Results><mch mchId='9' sId='1015' num='Match 9'"
				+ " mchdtIst='04/09/2015' mchtmIst='20:00' mchfil='kkr_dd_9.xml' res='KKR won'/><mch mchId='8' sId='1015'/>"
				+ "<mch mchId='7' sId='1020'/><mch mchId='6'/></Results>").getData();
		// The results handler filters by series in the same way as the fixtures handler.
		assertEquals(List.of(1015), new ArrayList<Integer>(results.getResultsMatchesMap().keySet()));
		List<ResultMatchDetails> played = results.getResultsMatchesMap().get(1015);
		assertEquals(List.of("kkr_dd_9.xml", "KKR won"), List.of(played.get(0).matchFile, played.get(0).result));
		// An element with only mchId and sId is still kept, in feed order after the first one.
		assertEquals(Integer.valueOf(8), played.get(1).mchId);
		assertNull(played.get(1).result);
		// two series whose first results share date and time are both kept
		ResultMatchDetails other = new ResultMatchDetails();
		other.seriesId = 1020;
		other.matchDateIst = played.get(0).matchDateIst;
		other.matchTimeIst = played.get(0).matchTimeIst;
		results.addResultMatch(other);
		assertEquals(List.of(1015, 1020), new ArrayList<Integer>(results.getResultsMatchesMap().keySet()));
	}

	/**
	 * A new SAX parser reads the string into the handler. The handler is returned with its own
	 * type, so the caller can call getData on it directly.
	 */
	private static <T extends DefaultHandler> T parse(T handler, String xml) throws Exception {
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		return handler;
	}

	/**
	 * Wraps one fixture in a FixturesList so it can be saved as the fixtures cache.
	 */
	private static FixturesList fixtures(FixtureMatchDetails match) {
		FixturesList list = new FixturesList();
		list.addFixtureMatch(match);
		return list;
	}

	/** Lets the named feed files hang until released: a proxy that takes the call and never answers. */
	private void hold(String... names) throws IOException {
		// Port 0 picks a free port, and the socket listens on loopback only. accept is never
		// called, so connections wait in the backlog of 50 and the client connects but never gets
		// a response.
		for (String name : names) {
			held.put(name, new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
		}
		// The selector replaces the JVM-wide default, so it covers every URL connection the app
		// opens until teardown or an explicit restore.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				for (Map.Entry<String, ServerSocket> entry : held.entrySet()) {
					// The match uses the end of the path only, so a file of that name is held
					// whichever host it is fetched from.
					if (uri.getPath().endsWith(entry.getKey())) {
						return List.of(new Proxy(Proxy.Type.HTTP,
								new InetSocketAddress(InetAddress.getLoopbackAddress(), entry.getValue().getLocalPort())));
					}
				}
				// Requests for any other file go direct, without a proxy.
				return List.of(Proxy.NO_PROXY);
			}

			// Left empty so a failed proxied connection is reported to the caller only, with no
			// other effect.
			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	/** Waits until a cache file holds the given number of the series' matches. */
	private static void cached(MenuChangeActivity activity, String file, int count) {
		AppRun.until(() -> {
			// The file is reread on each check. A missing or partly written file throws, and that
			// counts as not ready yet.
			try (ObjectInputStream in = new ObjectInputStream(activity.openFileInput(file))) {
				Object list = in.readObject();
				// Anything that is not a FixturesList is cast to ResultsList, and only the
				// series-1015 entries are counted.
				List<?> matches = list instanceof FixturesList ? ((FixturesList) list).getFixturesMatchesMap().get(1015)
						: ((ResultsList) list).getResultsMatchesMap().get(1015);
				return matches != null && matches.size() == count;
			} catch (Exception e) {
				return false;
			}
		}, count + " matches in " + file);
	}

	/** Taps a tab of the strip, whose first child holds the tabs in order. */
	private static void tab(MenuChangeActivity activity, int index) {
		((ViewGroup) ((ViewGroup) AppRun.content(activity).getView().findViewById(R.id.tabs)).getChildAt(0)).getChildAt(index)
				.performClick();
		// Runs the fragment work posted by the tab click before the caller looks up the tab's
		// list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Both tabs inflate their list under the same id, so the tab is chosen by fragment class. If
	 * that tab's fragment does not exist yet, an AssertionError is thrown.
	 */
	private static ListView list(MenuChangeActivity activity, Class<? extends Fragment> page) {
		for (Fragment fragment : AppRun.content(activity).getChildFragmentManager().getFragments()) {
			if (page.isInstance(fragment)) {
				return (ListView) fragment.getView().findViewById(R.id.lvResultsList);
			}
		}
		throw new AssertionError("no " + page.getSimpleName());
	}

	/** The one result saved by savedListsShowFirstThenTheFetchedOnes, with the updating row. */
	private static boolean showsSavedResult(ListView list) {
		// A count of two is the one saved result plus the updating row. The texts must match
		// exactly the saved result's title and result line.
		return list.getAdapter() != null && list.getAdapter().getCount() == 2
				&& AppRun.texts(list).equals(List.of("Match 2: KKR v/s MI", "Mumbai Indians won by 1 run"));
	}

	/**
	 * Only rows currently laid out as children are searched. A row that is not on screen fails
	 * with the texts that were seen.
	 */
	private static View row(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRun.texts(list.getChildAt(i)).contains(title)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title + " in " + AppRun.texts(list));
	}
}
