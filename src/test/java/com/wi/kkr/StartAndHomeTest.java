/*
 * Tests the splash-to-menu start, each menu row and Home tile, the Home cover carousel, the live
 * bar, the menu's row styling and the cover JSON the splash passes on. SECTIONS lists the content
 * fragment class expected for each menu row, and the tiles open rows 1 to 6 in the same order.
 * assertActive checks one row's active text colour, background and icon, and that none of the 8
 * rows has the selected icon otherwise. row builds rows fresh from the menu adapter, so styling is
 * read from adapter state. serving answers one host from a local HttpServer for the length of a
 * body, and restores the previous proxy selector and stops the server in all cases.
 */
package com.wi.kkr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.viewpagerindicator.CirclePageIndicator;
import com.wi.kkr.adapter.HomePageImageAdapter;
import com.wi.kkr.asyncktask.AllAlarmsReadTask;
import com.wi.kkr.dataobject.AllMatchDetails;
import com.wi.kkr.dataobject.HomeImages;
import com.wi.kkr.dataobject.MatchDetails;
import com.wi.kkr.fragment.HomeFragment;
import com.wi.kkr.fragment.PointsTableFragment;
import com.wi.kkr.fragment.SetAlertsFragment;
import com.wi.kkr.fragment.SettingsFragment;
import com.wi.kkr.tab.fragment.FanZoneTabFragment;
import com.wi.kkr.tab.fragment.LiveScoreTabsFragment;
import com.wi.kkr.tab.fragment.ScheduleTabsFragment;
import com.wi.kkr.tab.fragment.SocialTabFragment;
import com.wi.kkr.tab.fragment.TeamTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Start and menu, Home, live bar; the menu marking, cover JSON and no-live-match rules. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

	/**
	 * The index is the menu row, from 0 (Home) to 7 (Settings), so SECTIONS[row] is the class
	 * openMenu(row) should show.
	 */
	private static final Class<?>[] SECTIONS = { HomeFragment.class, SocialTabFragment.class, FanZoneTabFragment.class,
			TeamTabFragment.class, SetAlertsFragment.class, ScheduleTabsFragment.class, PointsTableFragment.class,
			SettingsFragment.class };

	@Test
	public void splashOpensHomeAndEveryMenuRowOpensItsSection() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		// The splash hands six cover images to the menu screen, and the first cover leads to
		// Social.
		assertEquals(6, activity.homeScreenImagesList.size());
		assertEquals("Social", activity.homeScreenImagesList.get(0).page);
		assertTrue(AppRun.content(activity) instanceof HomeFragment);
		// Home, row 0, comes last, so returning to it from another section is tested as well.
		for (int row : new int[] { 1, 2, 3, 4, 5, 6, 7, 0 }) {
			AppRun.openMenu(activity, row);
			assertSame("row " + row, SECTIONS[row], AppRun.content(activity).getClass());
			assertActive(activity, row);
		}
	}

	@Test
	public void homeCarouselAndTilesOpenTheirSections() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		ViewPager covers = (ViewPager) activity.findViewById(R.id.vpHome);
		assertTrue(covers instanceof AutoScrollViewPager);
		assertTrue(covers.getAdapter() instanceof HomePageImageAdapter);
		assertEquals(6, covers.getAdapter().getCount());
		((CirclePageIndicator) activity.findViewById(R.id.cpHome)).setCurrentItem(2);
		assertEquals(2, covers.getCurrentItem());
		// The cover is found by its caption among the laid-out pages, and its image click opens
		// the team section, row 3.
		View cover = page(covers, R.id.tvImageText, "Meet the squad >>");
		cover.findViewById(R.id.image).performClick();
		idle();
		assertSame(TeamTabFragment.class, AppRun.content(activity).getClass());
		assertActive(activity, 3);

		int[] tiles = { R.id.llHomeSocial, R.id.llHomeFanzone, R.id.llHomeTheKnights, R.id.llHomeSetAlerts,
				R.id.llHomeSchedule, R.id.llHomePointsTable };
		for (int i = 0; i < tiles.length; i++) {
			// Each tile lives on Home, so Home is reopened before every click.
			AppRun.openMenu(activity, 0);
			activity.findViewById(tiles[i]).performClick();
			idle();
			// Tile i opens SECTIONS[i + 1] and marks menu row i + 1 as active.
			assertSame("tile " + i, SECTIONS[i + 1], AppRun.content(activity).getClass());
			assertActive(activity, i + 1);
		}
	}

	@Test
	public void liveBarPagesFollowsAndOpensTheMatch() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		ViewPager bar = (ViewPager) activity.findViewById(R.id.vpHomeLiveBar);
		// Two children mean two live matches are paged, and the not-live panel is hidden while the
		// bar shows.
		AppRun.until(() -> bar.getVisibility() == View.VISIBLE && bar.getChildCount() == 2, "the live bar");
		assertEquals(View.GONE, activity.findViewById(R.id.llHomeMatchNotLive).getVisibility());
		View kkr = page(bar, R.id.tvTeamA, "KKR");
		assertTrue(AppRun.texts(kkr).contains("KKR need 52 runs in 42 balls"));
		// The first page hides its previous arrow, and the last page hides its next arrow; both
		// arrows keep their space because they are INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, kkr.findViewById(R.id.ivHomeLiveBarPrevMatch).getVisibility());
		kkr.findViewById(R.id.ivHomeLiveBarNextMatch).performClick();
		idle();
		assertEquals(1, bar.getCurrentItem());
		View other = page(bar, R.id.tvTeamA, "RCB");
		assertEquals(View.INVISIBLE, other.findViewById(R.id.ivHomeLiveBarNextMatch).getVisibility());
		other.findViewById(R.id.ivHomeLiveBarPrevMatch).performClick();
		idle();
		assertEquals(0, bar.getCurrentItem());

		// Following from the bar saves an alarm for match 829741. It is read back through
		// AllAlarmsReadTask after the save toast.
		kkr.findViewById(R.id.cbLivelistfollowmatch).performClick();
		AppRun.until(() -> ShadowToast.showedToast("Alarms Saved"), "the alarms saved");
		assertTrue(new AllAlarmsReadTask().getAllAlarms(activity).getMatchAlarms().containsKey(829741));

		// Tapping the row opens the live score tabs, with the match passed as a serialized
		// argument.
		kkr.findViewById(R.id.rlLiveListRow).performClick();
		idle();
		Fragment live = AppRun.content(activity);
		assertTrue(live instanceof LiveScoreTabsFragment);
		assertEquals(829741, ((MatchDetails) live.getArguments().getSerializable("SINGLE_MATCH_DETAILS")).matchId.intValue());
	}

	/** The live bar shows the not-live panel when the refresh broadcast brings no match. */
	@Test
	public void liveBarWithoutMatchShowsNotLive() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		View bar = activity.findViewById(R.id.vpHomeLiveBar);
		AppRun.until(() -> bar.getVisibility() == View.VISIBLE, "the live bar");
		// An AllMatchDetails with no matches is sent under the refresh action the bar listens for.
		Intent refresh = new Intent("com.wi.kkr.REFRESH_LIVE_SCORE").putExtra("ALL_MATCH_DETAILS", new AllMatchDetails());
		LocalBroadcastManager.getInstance(activity).sendBroadcast(refresh);
		// LocalBroadcastManager hands the broadcast to receivers through the main looper, so it is
		// delivered only on idle.
		idle();
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llHomeMatchNotLive).getVisibility());
		assertTrue(AppRun.texts(activity.findViewById(R.id.llHomeMatchNotLive)).contains("No live match right now"));
	}

	/** The menu marks the active row, restyles the one before it, and keeps the active style for the same row twice. */
	@Test
	public void menuMarksActiveAndPreviousRow() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		activity.updateActiveItemInMenu(3);
		// Marking row 5 after row 3 must restore row 3's normal golden text, state-list background
		// and plain icon.
		activity.updateActiveItemInMenu(5);
		assertActive(activity, 5);
		View previous = row(activity, 3);
		assertEquals(color(R.color.text_app_golden), ((TextView) previous.findViewById(R.id.tvMenuTitle)).getCurrentTextColor());
		assertTrue(previous.getBackground() instanceof StateListDrawable);
		assertEquals(R.drawable.menu_icon, icon(previous));
		// Marking the already active row again keeps the active style and does not toggle it off.
		activity.updateActiveItemInMenu(5);
		assertActive(activity, 5);
	}

	/** Cover JSON: an entry missing a key ends the list and keeps the earlier ones; no "data" gives none. */
	@Test
	public void coverImagesStopAtTheFirstIncompleteEntry() throws Exception {
		// The middle entry has no page key, so the third entry is dropped as well even though it
		// is complete.
		String json = "{\"data\":[{\"url\":\"http://media.example/a.jpg\",\"text\":\"A\",\"page\":\"Social\"},"
				+ "{\"url\":\"http://media.example/b.jpg\",\"text\":\"B\"},"
				+ "{\"url\":\"http://media.example/c.jpg\",\"text\":\"C\",\"page\":\"Schedule\"}]}";
		List<HomeImages> images = servedCovers(json);
		assertEquals(1, images.size());
		assertEquals("Social", images.get(0).page);
		// JSON with no data key gives an empty list, not null, since size is called on it.
		assertEquals(0, servedCovers("{\"items\":[]}").size());
	}

	@SuppressWarnings("unchecked")
	private static List<HomeImages> servedCovers(String json) throws Exception {
		// A one-slot array carries the result out of the lambda run by serving.
		Object[] images = new Object[1];
		serving("content-server.example", 200, json, () -> {
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			Intent[] next = new Intent[1];
			// The splash fetches the covers from the served host and then starts the menu screen,
			// with the list as an extra.
			AppRun.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, "the menu screen");
			images[0] = next[0].getSerializableExtra(AD.HOME_PAGE_IMAGES);
		});
		return (List<HomeImages>) images[0];
	}

	/**
	 * Runs the body while one host answers every request with the given reply, through a proxy
	 * set for that host alone; the shared feed stand-in stays untouched.
	 */
	static void serving(String host, int code, String body, Runnable run) throws IOException {
		// Port 0 picks a free loopback port, and the proxy below points at it.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		server.createContext("/", exchange -> {
			// For HttpServer, a length of -1 means no body, and 0 would mean chunked, so an empty
			// reply is sent with -1.
			exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		// Kept so the selector that was in place is restored, even if it is itself a test
		// selector.
		ProxySelector before = ProxySelector.getDefault();
		Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Only requests to the given host go through the local server, and every other
				// request goes direct.
				return Collections.singletonList(host.equals(uri.getHost()) ? proxy : Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		// The finally block restores the selector and stops the server even when the body throws
		// or an assertion fails.
		try {
			run.run();
		} finally {
			ProxySelector.setDefault(before);
			server.stop(0);
		}
	}

	private static void assertActive(MenuChangeActivity activity, int position) {
		View row = row(activity, position);
		assertEquals(color(R.color.text_greyish_white), ((TextView) row.findViewById(R.id.tvMenuTitle)).getCurrentTextColor());
		// The active row's background must be a plain ColorDrawable; any other drawable fails the
		// cast.
		assertEquals(color(R.color.slider_selected), ((ColorDrawable) row.getBackground()).getColor());
		assertEquals(R.drawable.menu_icon_selected, icon(row));
		// The loop covers all 8 menu rows, so at most one row may carry the selected icon.
		for (int other = 0; other < 8; other++) {
			if (other != position) {
				assertFalse(icon(row(activity, other)) == R.drawable.menu_icon_selected);
			}
		}
	}

	private static View row(MenuChangeActivity activity, int position) {
		ListView menu = (ListView) activity.findViewById(R.id.lvMenu);
		// A passed null view makes the adapter build the row fresh, so the styling reflects what
		// the adapter holds for that position.
		return menu.getAdapter().getView(position, null, menu);
	}

	private static int icon(View row) {
		// The Robolectric shadow records the resource id the drawable was created from, so icons
		// are compared as resource ids.
		return shadowOf(((ImageView) row.findViewById(R.id.ivSlidingMenu)).getDrawable()).getCreatedFromResId();
	}

	private static int color(int id) {
		// Resolves the colour resource to the ARGB int that getCurrentTextColor and
		// ColorDrawable.getColor return.
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}

	/** The page of a pager whose text view shows the given text. */
	static View page(ViewGroup pager, int textId, String text) {
		// Each page's text, or null for a page without the view, is collected for the failure
		// message.
		List<String> seen = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView view = (TextView) pager.getChildAt(i).findViewById(textId);
			if (view != null && text.equals(view.getText().toString())) {
				return pager.getChildAt(i);
			}
			seen.add(view == null ? null : view.getText().toString());
		}
		throw new AssertionError("no page " + text + " in " + seen);
	}

	private static void idle() {
		// Runs everything queued on the main looper, such as fragment changes and page switches
		// posted by clicks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
