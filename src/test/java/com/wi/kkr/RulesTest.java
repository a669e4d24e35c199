/*
 * Pins the conversion and naming rules that the score screens, widget and alarms share.
 * DataConverter turns feed strings into Integer, Float, Date or String values, or null.
 * KKRConstants maps full team names to short names and ids, and squad players to short names.
 * CommonMethods attaches clickable spans for teams and players. The first three tests call static
 * helpers directly. The last launches the app because the spans navigate when clicked, and it
 * flushes the main looper after each click before reading the screen shown.
 */
package com.wi.kkr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spannable;
import android.text.style.ClickableSpan;

import com.wi.kkr.dataobject.Player;
import com.wi.kkr.tab.fragment.PlayerAlertsTabFragment;
import com.wi.kkr.tab.fragment.TeamAlertsTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

/**
 * The rules the live bar, live score, scorecard, widget and alarm texts rest on: DataConverter's
 * conversions of feed text, KKRConstants' team and player names, CommonMethods' links.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void feedTextConvertsToValuesOrNull() {
		assertEquals(Integer.valueOf(163), DataConverter.getIntegerValueOf("163"));
		assertNull(DataConverter.getIntegerValueOf(""));
		// A decimal string gives null rather than a truncated 8.
		assertNull(DataConverter.getIntegerValueOf("8.54"));
		assertNull(DataConverter.getIntegerValueOf((String) null));
		assertEquals(13.0f, DataConverter.getFloatValueOf("13.0"), 0f);
		assertNull(DataConverter.getFloatValueOf("n/a"));
		// With a default the result is that default when the value is null; the one-argument form
		// gives null.
		assertEquals("162", DataConverter.getStringValueOf(162, ""));
		assertEquals("", DataConverter.getStringValueOf(null, ""));
		assertNull(DataConverter.getStringValueOf(null));
		assertEquals("", DataConverter.createNewStringWithValue(null));
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		assertNotNull(DataConverter.getDateValueOf("04/19/2015", format));
		// An empty date string gives null, with no exception reaching the caller.
		assertNull(DataConverter.getDateValueOf("", format));
		// the innings word of score.xml (CrtInn) keys the once-per-innings alarm rule
		assertEquals(Integer.valueOf(2), DataConverter.getIntegerValueFromRankString("Second"));
		// The match ignores case: "Second" gives 2 and "fourth" gives 4.
		assertEquals(Integer.valueOf(4), DataConverter.getIntegerValueFromRankString("fourth"));
		assertNull(DataConverter.getIntegerValueFromRankString(""));
		assertNull(DataConverter.getIntegerValueFromRankString(null));
	}

	@Test
	public void teamNamesShortenAndResolve() {
		// Equal key sets mean every team with a full name also has a short name.
		assertEquals(KKRConstants.teamFullNameMap.keySet(), KKRConstants.teamShortNameMap.keySet());
		assertEquals("KKR", KKRConstants.getShortNameForTeamName("Kolkata Knight Riders"));
		assertEquals("Somewhere XI", KKRConstants.getShortNameForTeamName("Somewhere XI"));
		// Short-name lookup is case-sensitive, so the lowercase name comes back unchanged, while
		// the id lookup below ignores case and finds 2541.
		assertEquals("mumbai indians", KKRConstants.getShortNameForTeamName("mumbai indians"));
		assertEquals("KKR need 52 runs in 42 balls",
				KKRConstants.shortenTeamNameIfExists("Kolkata Knight Riders need 52 runs in 42 balls"));
		// Every occurrence of every known name is replaced, not only the first.
		assertEquals("MI won, MI lead KKR", KKRConstants.shortenTeamNameIfExists("Mumbai Indians won, Mumbai Indians lead Kolkata Knight Riders"));
		assertEquals("Rain stops play", KKRConstants.shortenTeamNameIfExists("Rain stops play"));
		assertEquals(Integer.valueOf(2541), KKRConstants.getTeamIdForTeamName("kolkata knight riders"));
		// An unknown team gives -1 rather than null, so the result can be compared with ids
		// directly.
		assertEquals(Integer.valueOf(-1), KKRConstants.getTeamIdForTeamName("Somewhere XI"));
		assertTrue(KKRConstants.isHomeTeamBattingFirst(2541, KKRConstants.getTeamIdForTeamName("Kolkata Knight Riders")));
		assertFalse(KKRConstants.isHomeTeamBattingFirst(2541, KKRConstants.getTeamIdForTeamName("Mumbai Indians")));
		assertTrue(KKRConstants.isTeamKKR(Integer.valueOf(2541)));
		assertFalse(KKRConstants.isTeamKKR(2412));
		assertEquals("MI won the toss and chose to field", KKRConstants.tossWonByString("Mumbai Indians", "Kolkata Knight Riders"));
		// "bat" when the two names match ignoring case and "field" otherwise, as these two cases
		// show.
		assertEquals("KKR won the toss and chose to bat", KKRConstants.tossWonByString("Kolkata Knight Riders", "kolkata knight riders"));
	}

	@Test
	public void everySquadPlayerHasAShortName() {
		// player alarms keep the squad name and put its short form into the notification
		for (Player player : KKRConstants.playerMap.values()) {
			// The player's name is the failure message, so a missing short name points to that
			// player.
			assertNotNull(player.playerName, KKRConstants.getShortNameForPlayerName(player.playerName));
			assertTrue(KKRConstants.isKKRPlayer(player.playerId));
		}
		// The "(C)" suffix is dropped and the surname kept; a name outside the squad comes back
		// whole.
		assertEquals("Gambhir", KKRConstants.getShortNameForPlayerName("Gautam Gambhir(C)"));
		assertEquals("Farhan Qureshi", KKRConstants.getShortNameForPlayerName("Farhan Qureshi"));
		// 900015 is the opposing bowler's id from score.xml and is not in the squad.
		assertFalse(KKRConstants.isKKRPlayer(900015));
	}

	@Test
	public void linksOpenTeamAndPlayerPages() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		Spannable title = Spannable.Factory.getInstance().newSpannable("Kolkata Knight Riders vs Mumbai Indians");
		CommonMethods.hyperLinkSpanForTeam(activity, R.id.flLiveContainer, title, 2541);
		// A second call on the same text adds a span rather than replacing the first.
		CommonMethods.hyperLinkSpanForTeam(activity, R.id.flLiveContainer, title, 2412);
		ClickableSpan[] links = title.getSpans(0, title.length(), ClickableSpan.class);
		assertEquals(2, links.length);
		assertEquals("Mumbai Indians", title.subSequence(title.getSpanStart(links[1]), title.getSpanEnd(links[1])).toString());
		// the live score's team boxes hold only the short name
		Spannable box = Spannable.Factory.getInstance().newSpannable("KKR: 111/2 (13.0/20 Ov)");
		CommonMethods.hyperLinkSpanForTeam(activity, R.id.flLiveContainer, box, 2541);
		ClickableSpan[] boxLinks = box.getSpans(0, box.length(), ClickableSpan.class);
		assertEquals(1, boxLinks.length);
		// The span ends at 3, the length of "KKR", so only the short name is linked and not the
		// score.
		assertEquals(3, box.getSpanEnd(boxLinks[0]));
		Spannable unknown = Spannable.Factory.getInstance().newSpannable("Somewhere XI: 80/1");
		// An id without a known team adds no span at all.
		CommonMethods.hyperLinkSpanForTeam(activity, R.id.flLiveContainer, unknown, 9999);
		assertEquals(0, unknown.getSpans(0, unknown.length(), ClickableSpan.class).length);

		// Clicking the team span replaces the live container's content with team alerts once the
		// looper runs.
		boxLinks[0].onClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppRun.content(activity) instanceof TeamAlertsTabFragment);

		Spannable batsman = Spannable.Factory.getInstance().newSpannable("Gautam Gambhir");
		CommonMethods.hyperLinkSpanForPlayer(activity, R.id.flLiveContainer, batsman, 28763, "Gautam Gambhir");
		ClickableSpan[] playerLinks = batsman.getSpans(0, batsman.length(), ClickableSpan.class);
		assertEquals(1, playerLinks.length);
		playerLinks[0].onClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppRun.content(activity) instanceof PlayerAlertsTabFragment);
		// The player screen receives a Player under "PLAYER" carrying the id passed to the link,
		// 28763.
		assertEquals(Integer.valueOf(28763), ((Player) AppRun.content(activity).getArguments().getSerializable("PLAYER")).playerId);
	}
}
