/*
 * Drives the alarm service MyAlarmsDataHandler and the home-screen widget end to end under
 * Robolectric, with the app reading a local score feed. Each test saves an AllAlarms object to the
 * app's alarm file and runs the service once through poll. It then checks the notifications
 * posted, the alarm file read back, the next scheduled run or the widget views. Several tests poll
 * the same innings twice, to show that marked alarms do not fire again.
 */
package com.wi.kkr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.wi.kkr.dataobject.AllAlarms;
import com.wi.kkr.dataobject.MatchAlarm;
import com.wi.kkr.dataobject.MatchTeamAlarm;
import com.wi.kkr.dataobject.PlayerAlarm;
import com.wi.kkr.dataobject.TeamAlarm;
import com.wi.kkr.tab.fragment.LiveScoreTabsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The alarm service and the widget it draws, against the feed stand-in's score.xml:
 * KKR 111/2 in 13.0 overs chasing 163 against MI (162/6), Gambhir 58 (41), Pandey 21 (14), bowler
 * 900015 with 0 wickets in 2.0 overs. A fired alarm is keyed by match and innings: 8297412.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

	/**
	 * In the saved maps a reached threshold holds this value and an unreached one holds null, so
	 * it can still fire later.
	 */
	private static final Integer FIRED = 8297412;

	/**
	 * Application whose files, preferences and system services every helper below reads and
	 * writes.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void appStartsTheServiceWhichNotifiesReschedulesAndOpensTheMatch() throws Exception {
		saveKkrOver100(true);
		// Launching the app starts the service; startedService takes that intent from the queue of
		// started services.
		AppRun.launch();

		poll(startedService());
		Notification notification = notifications().get(0);
		assertEquals("Kolkata Knight Riders scored over 100 runs", shadowOf(notification).getContentTitle());
		assertEquals("KKR: 111/2 (13.0) KKR vs MI", shadowOf(notification).getContentText());
		// After this run with alerts on, the next run is scheduled 90 seconds out, rounded up to
		// whole seconds by secondsToNextRun.
		assertEquals(90, secondsToNextRun());
		assertEquals(FIRED, read().getTeamAlarms().get(2541).getRunAlarms().get(100));

		// The notification's pending intent opens the menu activity, which must then show the live
		// score of the match that fired.
		MenuChangeActivity opened = AppRun.started(MenuChangeActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
		// The screen loads through background tasks, so until turns the looper until the content
		// fragment is the live score and its details hold the score.
		AppRun.until(() -> AppRun.content(opened) instanceof LiveScoreTabsFragment && opened.findViewById(R.id.llLivematchDetailsMain) != null
				&& AppRun.texts(opened.findViewById(R.id.llLivematchDetailsMain)).contains("111/2"), "the live score of the notified match");
		assertEquals("Kolkata Knight Riders scored over 100 runs", text(opened, R.id.tvLivematchNotificationText));
		assertEquals("Share the alert", text(opened, R.id.tvLiveScoreShareText));
	}

	@Test
	public void teamAlarmsFireOnceWhenTheirThresholdIsReached() throws Exception {
		// Two thresholds per list: at 111/2 for team 2541, with 2 wickets taken by team 2412, only
		// the lower threshold of each pair is reached.
		AllAlarms alarms = new AllAlarms();
		TeamAlarm kkr = new TeamAlarm(2541, "Kolkata Knight Riders");
		kkr.addRunAlarm(100);
		kkr.addRunAlarm(150);
		kkr.addWicketDownAlarm(2);
		kkr.addWicketDownAlarm(3);
		alarms.addTeamAlarm(kkr);
		TeamAlarm mi = new TeamAlarm(2412, "Mumbai Indians");
		mi.addWicketAlarm(2);
		mi.addWicketAlarm(3);
		alarms.addTeamAlarm(mi);
		AppRun.save("AllAlarmsObjR2", alarms);

		poll(service());
		// titles reads the notification ids in ascending order, so this list is the order in which
		// the service posted them.
		assertEquals(Arrays.asList("Kolkata Knight Riders scored over 100 runs", "Kolkata Knight Riders lost 2 wickets",
				"Mumbai Indians took 2 wickets"), titles());
		AllAlarms saved = read();
		assertEquals(Arrays.asList(FIRED, null), new ArrayList<>(saved.getTeamAlarms().get(2541).getRunAlarms().values()));
		assertEquals(Arrays.asList(FIRED, null), new ArrayList<>(saved.getTeamAlarms().get(2541).getWicketDownAlarms().values()));
		assertEquals(Arrays.asList(FIRED, null), new ArrayList<>(saved.getTeamAlarms().get(2412).getWicketAlarms().values()));

		// the next poll of the same innings fires nothing again
		poll(service());
		assertEquals(Collections.emptyList(), titles());
	}

	/**
	 * Saves made by the app after a poll has marked a threshold must not clear that mark.
	 */
	@Test
	public void firedAlarmsStayFiredAfterTheAppSavesItsAlarms() throws Exception {
		saveKkrOver100(true);
		MenuChangeActivity menu = AppRun.launch();
		// The poll below marks the threshold in the file after this screen has opened; the saves
		// that follow must not undo the mark.
		AppRun.openMenu(menu, 7);
		poll(service());
		assertEquals(Arrays.asList("Kolkata Knight Riders scored over 100 runs"), titles());

		// Settings: alerts off and on again, each a save of the alarms the app keeps
		Spinner alerts = (Spinner) menu.findViewById(R.id.spSettingsAlertsStatus);
		// Positions 1 and then 0 switch alerts off and back on, so the alarms end up enabled and
		// only a lost mark could make the last poll fire.
		for (int position : new int[] { 1, 0 }) {
			// Counting toasts first lets savedAlarms wait for the toast of this save, not an
			// earlier one.
			int toasts = ShadowToast.shownToastCount();
			alerts.setSelection(position);
			// Runs the spinner's selection callback, which starts the save.
			shadowOf(Looper.getMainLooper()).idle();
			AppRun.savedAlarms(menu, toasts);
		}
		poll(service());
		assertEquals(Collections.emptyList(), titles());
	}

	@Test
	public void playerAlarmsFireForTheBatsmenAndTheBowlerAndWhenABatsmanIsOut() throws Exception {
		// Player 28763 has 58 runs from 41 balls, a strike rate of 58 / 41 × 100 ≈ 141.5, so the
		// thresholds 50 and 140 are reached while 75 and 150 are not.
		AllAlarms alarms = new AllAlarms();
		PlayerAlarm gambhir = new PlayerAlarm(28763, "Gautam Gambhir(C)");
		gambhir.addRunAlarm(50);
		gambhir.addRunAlarm(75);
		gambhir.addRunRateAlarm(140);
		gambhir.addRunRateAlarm(150);
		alarms.addPlayerAlarm(gambhir);
		// Bowler 900015 has bowled 2.0 overs without a wicket, so the come-to-bowl alarm fires but
		// the one-wicket alarm does not.
		PlayerAlarm bowler = new PlayerAlarm(900015, "Farhan Qureshi");
		bowler.setComeToBowlAlarm(true);
		bowler.addWicketAlarm(1);
		alarms.addPlayerAlarm(bowler);
		// This player is not at the crease in the feed, so the gets-out alarm stays quiet on the
		// first poll.
		PlayerAlarm uthappa = new PlayerAlarm(35582, "Robin Uthappa");
		uthappa.setGetsOutAlarm(true);
		alarms.addPlayerAlarm(uthappa);
		AppRun.save("AllAlarmsObjR2", alarms);

		poll(service());
		assertEquals(Arrays.asList("Farhan Qureshi is bowling", "Gambhir scored over 50 runs", "Gambhir's strike rate above 140"), titles());
		PlayerAlarm saved = read().getPlayerAlarms().get(28763);
		assertEquals(Arrays.asList(FIRED, null), new ArrayList<>(saved.getRunAlarms().values()));
		assertEquals(Arrays.asList(FIRED, null), new ArrayList<>(saved.getRunRateAlarms().values()));

		// had Uthappa been at the crease on the last poll, he is out now; nothing else fires again
		app.getSharedPreferences("PREF_LASTPLAYERIDS", KKRConstants.sharedPrefMode).edit()
				.putString("PREF_KEY_LASTBATSMENIDS", "35582,28763,2541").commit();
		poll(service());
		assertEquals(Arrays.asList("Robin Uthappa got out"), titles());
	}

	@Test
	public void matchAlarmsFireEveryFiveOversAndWicketUnlessTheTeamAlarmDid() throws Exception {
		AllAlarms alarms = new AllAlarms();
		// addMatchAlarm builds match alarms for both teams; turning off team 2541's come-to-bat
		// alarm keeps it out of the titles checked below.
		alarms.addMatchAlarm(829741, "Kolkata Knight Riders vs Mumbai Indians", 2541, 2412);
		alarms.getMatchAlarms().get(829741).getTeamAlarmsMap().get(2541).getComeToBatAlarm().bool = false;
		// This team alarm for 2 wickets down covers the same event as the match alarm's own
		// wicket-down alarm.
		TeamAlarm kkr = new TeamAlarm(2541, "Kolkata Knight Riders");
		kkr.addWicketDownAlarm(2);
		alarms.addTeamAlarm(kkr);
		AppRun.save("AllAlarmsObjR2", alarms);

		poll(service());
		// the match's own "KKR lost 2 wickets" gives way to the team alarm that fired
		assertEquals(Arrays.asList("Kolkata Knight Riders lost 2 wickets", "KKR's match has started", "KKR batted for 10 overs"), titles());
		MatchAlarm saved = read().getMatchAlarms().get(829741);
		assertFalse(saved.isTriggerMatchReminder());
		assertTrue("52 runs to win is not under 20", saved.isTriggerRunsToWin20());
		MatchTeamAlarm batting = saved.getTeamAlarmsMap().get(2541);
		// At 13.0 overs the 10-over alarm is the one posted, and it is marked as fired.
		assertEquals(FIRED, batting.getOverAlarms().get(10));
		// Marked even though it was not posted, because the team alarm for the same event was
		// posted instead.
		assertEquals(FIRED, batting.getWicketDownAlarms().get(2));

		poll(service());
		assertEquals(Collections.emptyList(), titles());
	}

	@Test
	public void notificationModeAndToneComeFromSettings() throws Exception {
		// The tone shipped in the app's raw resources, used when no mode or tone is saved.
		Uri bundled = Uri.parse("android.resource://com.wi.kkr/" + R.raw.whackdoorbell);
		// Pattern expected whenever the saved mode includes vibration.
		long[] vibrate = { 1000, 1000, 1000, 1000, 1000 };

		// With nothing saved, the bundled tone plays together with the default vibration flag.
		Notification notification = notifyWith(null, null);
		assertEquals(bundled, notification.sound);
		assertEquals(Notification.DEFAULT_VIBRATE, notification.defaults);

		// Vibrate alone leaves sound null even though a tone is saved.
		notification = notifyWith("Vibrate", "1");
		assertNull(notification.sound);
		assertArrayEquals(vibrate, notification.vibrate);

		// SYSTEM_DEFAULT maps to the platform's default notification sound.
		notification = notifyWith("Sound", "SYSTEM_DEFAULT");
		assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, notification.sound);
		assertNull(notification.vibrate);

		notification = notifyWith("Vibrate And Sound", "1");
		assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, notification.sound);
		assertArrayEquals(vibrate, notification.vibrate);

		// Any other tone string is parsed as the sound URI itself.
		notification = notifyWith("Sound", "content://media/internal/audio/media/7");
		assertEquals(Uri.parse("content://media/internal/audio/media/7"), notification.sound);
	}

	@Test
	public void widgetShowsTheLiveMatchesWithPrevNextAndOpensTheTappedOne() throws Exception {
		// Creating a widget makes the provider start the service with the widget's id, as the next
		// assertion checks.
		int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(KKRWidgetProvider.class, R.layout.widget_kkrwidget);
		Intent started = startedService();
		assertArrayEquals(new int[] { widget }, started.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
		poll(started);
		View card = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
		// 52 runs in 42 balls: the target 163 minus 111, and 120 balls minus the 78 bowled in 13.0
		// overs.
		assertEquals(Arrays.asList("KKR", "Batting", "111/2", "13.0 Overs", "MI", "162/6", "KKR need 52 runs in 42 balls"), AppRun.texts(card));
		// The first live match has no previous arrow, only a next one.
		assertEquals(View.INVISIBLE, card.findViewById(R.id.ivWidgetPrevMatch).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.ivWidgetNextMatch).getVisibility());

		card.findViewById(R.id.rlWidgetLayout).performClick();
		MenuChangeActivity opened = AppRun.started(MenuChangeActivity.class, shadowOf(app).getNextStartedActivity());
		AppRun.until(() -> AppRun.content(opened) instanceof LiveScoreTabsFragment
				&& opened.findViewById(R.id.tvLivematchBatmn1) != null, "the live score of the widget's match");
		assertEquals("Gautam Gambhir", text(opened, R.id.tvLivematchBatmn1));
		// a widget on the home screen: no banner that explains how to add one
		assertEquals(View.GONE, opened.findViewById(R.id.ivLivematchWidgetBanner).getVisibility());

		// Cleared so that startedService finds the intent from the next-arrow tap, not the earlier
		// one.
		shadowOf(app).clearStartedServices();
		card.findViewById(R.id.ivWidgetNextMatch).performClick();
		Intent next = startedService();
		// Index 1 selects the second live match; for it the card shows only the two team codes,
		// and both arrows flip.
		assertEquals(1, next.getIntExtra("WIDGET_MATCH", -1));
		poll(next);
		card = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
		assertEquals(Arrays.asList("RCB", "CSK"), AppRun.texts(card));
		assertEquals(View.VISIBLE, card.findViewById(R.id.ivWidgetPrevMatch).getVisibility());
		assertEquals(View.INVISIBLE, card.findViewById(R.id.ivWidgetNextMatch).getVisibility());
	}

	@Test
	public void withAlertsOffOrNoNetworkNothingFiresTheWidgetIsNotLiveAndTheNextRunWaits() throws Exception {
		int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(KKRWidgetProvider.class, R.layout.widget_kkrwidget);
		shadowOf(app).clearStartedServices();
		saveKkrOver100(false);

		// With alerts off, nothing is posted and the next run is 300 seconds out.
		poll(service());
		assertEquals(Collections.emptyList(), titles());
		assertEquals(300, secondsToNextRun());

		// With every connection refused, the service still finishes, reschedules at 90 seconds,
		// and switches the widget to its not-live text.
		AppRun.offline(() -> poll(service()));
		assertEquals(90, secondsToNextRun());
		View card = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
		assertEquals(View.GONE, card.findViewById(R.id.llWidgetSubContainerLive).getVisibility());
		assertEquals(Arrays.asList("No live match right now. Tap to open the app."), AppRun.texts(card));
		card.findViewById(R.id.tvWidgetNotLiveView).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MenuChangeActivity.class.getName(), open.getComponent().getClassName());
		// Tapping the not-live text opens the menu activity with this flag set.
		assertTrue(open.getBooleanExtra("WIDGET_MATCH_NOT_LIVE", false));
	}

	/** One team alarm that the score reaches, notified with the given alert mode and tone. */
	private Notification notifyWith(String mode, String tone) throws Exception {
		saveKkrOver100(true);
		// A null mode leaves the preferences untouched, so the service's defaults apply.
		if (mode != null) {
			app.getSharedPreferences("prekey", KKRConstants.sharedPrefMode).edit().putString("PREF_KEY_ALERT_MODE", mode)
					.putString("PREF_KEY_RINGTONE", tone).commit();
		}
		poll(service());
		// Exactly one notification is expected, so get(0) is the one under test.
		assertEquals(1, notifications().size());
		return notifications().get(0);
	}

	/** Saves one alarm that the score reaches, KKR over 100 runs, with alerts on or off. */
	private static void saveKkrOver100(boolean enabled) throws Exception {
		AllAlarms alarms = new AllAlarms();
		TeamAlarm kkr = new TeamAlarm(2541, "Kolkata Knight Riders");
		kkr.addRunAlarm(100);
		alarms.addTeamAlarm(kkr);
		// With isEnabled false the alarm stays saved, but the service posts nothing for it.
		alarms.isEnabled = enabled;
		AppRun.save("AllAlarmsObjR2", alarms);
	}

	private AllAlarms read() throws Exception {
		// Reads the same serialized form that AppRun.save writes and the service rewrites after
		// marking thresholds.
		try (ObjectInputStream in = new ObjectInputStream(app.openFileInput("AllAlarmsObjR2"))) {
			return (AllAlarms) in.readObject();
		}
	}

	private Intent service() {
		return new Intent(app, MyAlarmsDataHandler.class);
	}

	private Intent startedService() {
		Intent intent;
		// Drains the queue and drops other services' intents until the alarm service's intent
		// turns up; fails if the queue runs out first.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(MyAlarmsDataHandler.class.getName())) {
				return intent;
			}
		}
		throw new AssertionError("the alarm service was not started");
	}

	/**
	 * One run of the service as the system gives it: started, left to stop itself, destroyed. The
	 * notifications shown before are cleared first.
	 */
	private void poll(Intent intent) {
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// Start id 1, as for a first start by the system.
		ServiceController<MyAlarmsDataHandler> service = Robolectric.buildService(MyAlarmsDataHandler.class, intent).create().startCommand(0, 1);
		// The service works in background tasks and stops itself when done, so the looper is
		// turned until then.
		AppRun.until(() -> shadowOf(service.get()).isStoppedBySelf(), "the service to stop itself");
		// Destroyed so that the next poll builds a fresh instance.
		service.destroy();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Titles in the order they were notified (ids rotate through three from 10081980). */
	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Checks the three ids in ascending order and skips any id with no notification.
		for (int id = 10081980; id < 10081983; id++) {
			Notification notification = shadowOf(manager).getNotification(id);
			if (notification != null) {
				titles.add(shadowOf(notification).getContentTitle().toString());
			}
		}
		return titles;
	}

	private long secondsToNextRun() {
		ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		// The earliest scheduled alarm must target the service, so its trigger time is the next
		// poll.
		assertEquals(MyAlarmsDataHandler.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
		// Adding 999 rounds the millisecond gap up: a gap of 89001 ms gives 90 seconds.
		return (next.triggerAtTime - SystemClock.elapsedRealtime() + 999) / 1000;
	}

	private static String text(MenuChangeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
