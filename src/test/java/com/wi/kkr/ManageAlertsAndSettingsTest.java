/*
 * Robolectric tests of the Manage alerts page and the Settings page, driving MenuChangeActivity
 * through its menu. Alarms are seeded with AppRun.save before launch and read back with
 * AppRun.savedAlarms after each save. Confirmation dialogs go through answer and confirm, which
 * idle the looper so each dialog is on screen before a button is pressed. The tone tests create
 * files in the device's tone folder on the host file system; made records what tone created so
 * removeTones can delete it after each test.
 */
package com.wi.kkr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wi.kkr.asyncktask.AllAlarmsReadTask;
import com.wi.kkr.dataobject.AllAlarms;
import com.wi.kkr.dataobject.FixtureMatchDetails;
import com.wi.kkr.dataobject.FixturesList;
import com.wi.kkr.dataobject.PlayerAlarm;
import com.wi.kkr.dataobject.TeamAlarm;
import com.wi.kkr.fragment.KKRFragment;
import com.wi.kkr.fragment.SettingsFragment;
import com.wi.kkr.tab.fragment.PlayerAlertsTabFragment;
import com.wi.kkr.tab.fragment.TeamAlertsTabFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Manage alerts and Settings, with the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class ManageAlertsAndSettingsTest {

	/** The device's tone folder that SettingsFragment lists; the host has none, so a test lays one out. */
	private static final String TONES = "/system/media/audio/notifications";
	/**
	 * Files and folders that tone created, in creation order; folders that already existed are
	 * never added.
	 */
	private final List<File> made = new ArrayList<File>();

	@After
	public void removeTones() {
		// Deleting in reverse removes each file before the folder that holds it, so the folder is
		// empty when its turn comes.
		for (int i = made.size() - 1; i >= 0; i--) {
			made.get(i).delete();
		}
	}

	/**
	 * Manage alerts lists team, player and match alarms with their entries. The enable switch asks
	 * before turning alerts off, and deleting one entry or all of them saves what is left.
	 */
	@Test
	public void manageAlertsListsSwitchesAndDeletes() throws Exception {
		AllAlarms alarms = new AllAlarms();
		TeamAlarm team = new TeamAlarm(2541, "KKR");
		team.setComeToBatAlarm(true);
		team.setMatchReminderAlarm(true);
		team.addRunAlarm(100);
		// Run alarms were added as 100 then 50, and the page lists them in rising order, "50,
		// 100".
		team.addRunAlarm(50);
		team.addOverAlarm(10);
		team.addWicketAlarm(2);
		team.addWicketDownAlarm(3);
		team.addRunRateAlarm(8);
		team.addReqRunRateAlarm(10);
		alarms.addTeamAlarm(team);
		PlayerAlarm player = new PlayerAlarm(28763, "Gautam Gambhir(C)");
		player.setGetsOutAlarm(true);
		player.addRunAlarm(40);
		player.addRunRateAlarm(150);
		alarms.addPlayerAlarm(player);
		// The match alarm lists entries the test never set, so the page shows defaults for a match
		// alarm.
		alarms.addMatchAlarm(829751, "KKR vs SRH", 2541, 3058);
		// Saved before launch, so the app reads these alarms at start.
		AppRun.save("AllAlarmsObjR2", alarms);
		MenuChangeActivity activity = AppRun.launch();
		// Menu position 4 opens the alerts page whose link leads to Manage alerts.
		AppRun.openMenu(activity, 4);
		AppRun.content(activity).getView().findViewById(R.id.tvSetAlertsManageYourAlerts).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment manage = AppRun.content(activity);
		assertTrue(manage instanceof KKRFragment);
		ExpandableListView list = (ExpandableListView) manage.getView().findViewById(R.id.elvFragmentcricalarm);
		assertEquals(List.of("KKR", "Gautam Gambhir(C)", "KKR vs SRH"), AppRun.texts(list));
		// Groups are expanded last to first because expanding inserts rows below the group; going
		// upward keeps each remaining group's child index unchanged.
		for (int group = 2; group >= 0; group--) {
			list.performItemClick(list.getChildAt(group), group, group);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("KKR", "Comes to bat, Match Reminder", "Runs Scored: 50, 100", "Overs batted: 10",
				"Wickets Taken: 2", "Wickets down: 3", "Run rate above: 8", "Req. run rate above: 10",
				"Gautam Gambhir(C)", "Gets out", "Runs Scored: 40", "Strike rate above: 150",
				"KKR vs SRH", "Match Reminder, Start of Innings", "Overs batted: Every 5 overs",
				"Wickets lost: Every wicket", "20 runs reqd to win"), rows(list));

		CheckBox alertsOn = (CheckBox) manage.getView().findViewById(R.id.cbSetalarmEnableAlarms);
		View overlay = manage.getView().findViewById(R.id.viewSetAlarmDisabledOverlay);
		assertTrue(alertsOn.isChecked());
		alertsOn.performClick();
		// Confirming the disable saves the alarms with isEnabled false and shows the overlay over
		// the list.
		assertFalse(confirm(activity, "Confirm Disable Alarms").isEnabled);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		int toasts = ShadowToast.shownToastCount();
		// Turning alerts back on asks nothing and saves straight away.
		alertsOn.performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		assertTrue(AppRun.savedAlarms(activity, toasts).isEnabled);

		// Group 1 is the player alarm; its delete button removes it after confirmation, leaving
		// one team and one match alarm.
		list.getExpandableListAdapter().getGroupView(1, true, null, list).findViewById(R.id.ivAlarmlistgroupdelete).performClick();
		AllAlarms left = confirm(activity, "Confirm Delete");
		assertEquals(List.of(1, 0, 1), List.of(left.getTeamAlarms().size(), left.getPlayerAlarms().size(),
				left.getMatchAlarms().size()));
		assertEquals(List.of("KKR", "KKR vs SRH"), AppRun.texts(list));

		manage.getView().findViewById(R.id.ivSetalarmDeleteAll).performClick();
		left = confirm(activity, "Confirm Delete All");
		assertEquals(List.of(0, 0, 0), List.of(left.getTeamAlarms().size(), left.getPlayerAlarms().size(),
				left.getMatchAlarms().size()));
		// Delete all empties every list but leaves alerts switched on.
		assertTrue(left.isEnabled);
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
	}

	/**
	 * Opening Manage alerts drops match alarms whose match the saved fixtures no longer hold;
	 * "No" keeps alerts on; a tap on a team or player entry opens its alerts page; an unreadable
	 * alarms file reads as no alarms and is written afresh.
	 */
	@Test
	public void manageAlertsRules() throws Exception {
		// The saved fixtures hold only match 829751, so the other match alarm below counts as
		// gone.
		FixturesList fixtures = new FixturesList();
		fixtures.addFixtureMatch(new FixtureMatchDetails(829751, "kkr_srh_829751.xml", 1015, "T20 Championship 2015",
				2541, 3058, "Match 24", "Kolkata Knight Riders", "KKR", "Sunrisers Hyderabad", "SRH", "Eden Gardens, Kolkata",
				new java.util.Date(), "20:00"));
		AppRun.save("FixturesObjR2", fixtures);
		AllAlarms alarms = new AllAlarms();
		TeamAlarm team = new TeamAlarm(2541, "KKR");
		team.addRunAlarm(50);
		alarms.addTeamAlarm(team);
		PlayerAlarm player = new PlayerAlarm(230558, "Sunil Narine");
		player.setComeToBowlAlarm(true);
		alarms.addPlayerAlarm(player);
		alarms.addMatchAlarm(829751, "KKR vs SRH", 2541, 3058);
		// 829001 has no fixture and is dropped when Manage alerts opens.
		alarms.addMatchAlarm(829001, "KKR vs DD", 2541, 2544);
		AppRun.save("AllAlarmsObjR2", alarms);
		MenuChangeActivity activity = AppRun.launch();
		AppRun.openMenu(activity, 4);
		// leaving Manage alerts before its read of the fixtures answers is harmless
		CountDownLatch held = AppRun.hold();
		AppRun.content(activity).getView().findViewById(R.id.tvSetAlertsManageYourAlerts).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		AppRun.release(held);
		// Taking the count before reopening lets savedAlarms wait for the save that drops 829001.
		int toasts = ShadowToast.shownToastCount();
		AppRun.content(activity).getView().findViewById(R.id.tvSetAlertsManageYourAlerts).performClick();
		assertEquals(List.of(829751), new ArrayList<Integer>(AppRun.savedAlarms(activity, toasts).getMatchAlarms().keySet()));

		Fragment manage = AppRun.content(activity);
		CheckBox alertsOn = (CheckBox) manage.getView().findViewById(R.id.cbSetalarmEnableAlarms);
		alertsOn.performClick();
		// "No" leaves the switch on, the alarms enabled and the overlay hidden.
		answer("Confirm Disable Alarms", AlertDialog.BUTTON_NEGATIVE);
		assertTrue(alertsOn.isChecked());
		assertTrue(activity.getAllAlarms().isEnabled);
		assertEquals(View.GONE, manage.getView().findViewById(R.id.viewSetAlarmDisabledOverlay).getVisibility());
		// Back on the dialog answers "No" too
		alertsOn.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling the dialog, as Back does, must act like "No".
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		AppRun.release(AppRun.hold());
		assertTrue(alertsOn.isChecked());
		assertTrue(activity.getAllAlarms().isEnabled);
		assertEquals(View.GONE, manage.getView().findViewById(R.id.viewSetAlarmDisabledOverlay).getVisibility());

		ExpandableListView list = (ExpandableListView) manage.getView().findViewById(R.id.elvFragmentcricalarm);
		// Group 1 is the player; its expanded child row sits at index 2, under both group rows.
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Comes to bowl", AppRun.texts(list.getChildAt(2)).get(0));
		// Tapping the entry row opens the player's alerts page for that player.
		list.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppRun.content(activity) instanceof PlayerAlertsTabFragment);
		assertTrue(AppRun.texts(AppRun.content(activity).getView()).contains("Sunil Narine"));
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// The list is fetched again because going back builds a new Manage alerts view.
		list = (ExpandableListView) AppRun.content(activity).getView().findViewById(R.id.elvFragmentcricalarm);
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// With group 0 expanded, its entry row is child 1 and opens the team's alerts page.
		list.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppRun.content(activity) instanceof TeamAlertsTabFragment);

		try (FileOutputStream out = activity.openFileOutput("AllAlarmsObjR2", 0)) {
			// Bytes that are not a serialized object make the alarms file unreadable.
			out.write("not alarms".getBytes());
		}
		// The read gives empty alarms and, as the next lines show, writes a readable empty file
		// back.
		assertTrue(new AllAlarmsReadTask().getAllAlarms(activity).getTeamAlarms().isEmpty());
		try (ObjectInputStream in = new ObjectInputStream(activity.openFileInput("AllAlarmsObjR2"))) {
			assertTrue(((AllAlarms) in.readObject()).getPlayerAlarms().isEmpty());
		}

		// a save that fails says so, and the alarms the app holds stay
		File file = activity.getFileStreamPath("AllAlarmsObjR2");
		// A folder where the file was makes the next save fail when it opens the path.
		assertTrue(file.delete() && file.mkdir());
		// Turns on the 100-runs alarm on the team alerts page opened above; leaving the page
		// saves.
		activity.findViewById(R.id.llTeamAlarmRun100).performClick();
		int saves = ShadowToast.shownToastCount();
		activity.onBackPressed();
		AppRun.until(() -> ShadowToast.shownToastCount() > saves, "the save");
		assertEquals("Error while saving alarms", ShadowToast.getTextOfLatestToast());
		// The failed save keeps the alarm in the activity's memory.
		assertTrue(activity.getAllAlarms().getTeamAlarms().get(2541).getRunAlarms().containsKey(100));
	}

	/**
	 * Settings saves alert status, mode and auto alerts on selection. The tone picker plays and
	 * stops tones as they are tapped and saves the chosen tone on OK. On a later visit the picker
	 * preselects the saved tone.
	 */
	@Test
	public void settingsSaveAlertsModeAndTone() throws Exception {
		File tone = tone("Knock.ogg");
		// Every data source reports a 60-second length, so the player can prepare and play tones
		// on the host.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		MenuChangeActivity activity = AppRun.launch();
		// Menu position 7 is Settings.
		AppRun.openMenu(activity, 7);
		SettingsFragment settings = (SettingsFragment) AppRun.content(activity);
		View view = settings.getView();
		assertEquals(List.of("Enabled", "Default", "Off", "KKR"),
				AppRun.texts(view));

		int toasts = ShadowToast.shownToastCount();
		// Status position 1 is Disabled, saved into the alarms file rather than preferences.
		select(view, R.id.spSettingsAlertsStatus, 1);
		assertFalse(AppRun.savedAlarms(activity, toasts).isEnabled);
		// Mode position 3 is stored as "Vibrate And Sound"; auto alerts position 1 is stored as
		// "On".
		select(view, R.id.spSettingsAlertsMode, 3);
		select(view, R.id.spSettingsAutoAlerts, 1);
		SharedPreferences prefs = activity.getSharedPreferences("prekey", 0);
		assertEquals("Vibrate And Sound", prefs.getString("PREF_KEY_ALERT_MODE", null));
		assertEquals("On", prefs.getString("PREF_KEY_ALERT_AUTO_ALERT", null));

		view.findViewById(R.id.lvsettingringtones).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Notification tone", shadowOf(picker).getTitle());
		// The picker lists the app's own tone, the system default, then the folder's files without
		// their extension.
		assertEquals(3, picker.getListView().getAdapter().getCount());
		assertEquals(List.of("KKR", "System Default", "Knock"), List.of(picker.getListView().getAdapter().getItem(0),
				picker.getListView().getAdapter().getItem(1), picker.getListView().getAdapter().getItem(2)));
		// A tap while a tone plays only stops it, and the next tap plays the tapped item. That is
		// why items 1 and 2 are each tapped twice.
		shadowOf(picker).clickOnItem(0);
		assertTrue(settings.mpSettingActivity.isPlaying());
		shadowOf(picker).clickOnItem(1);
		assertFalse(settings.mpSettingActivity.isPlaying());
		shadowOf(picker).clickOnItem(1);
		assertEquals(DataSource.toDataSource(Settings.System.DEFAULT_RINGTONE_URI.toString()),
				shadowOf(settings.mpSettingActivity).getDataSource());
		assertTrue(settings.mpSettingActivity.isPlaying());
		shadowOf(picker).clickOnItem(2);
		shadowOf(picker).clickOnItem(2);
		assertEquals(DataSource.toDataSource(tone.getAbsolutePath()), shadowOf(settings.mpSettingActivity).getDataSource());
		assertTrue(settings.mpSettingActivity.isPlaying());
		// OK stops playback and saves the file path, the short name and the list position 2.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(settings.mpSettingActivity.isPlaying());
		assertEquals(tone.getAbsolutePath(), prefs.getString("PREF_KEY_RINGTONE", null));
		assertEquals("Knock", prefs.getString("PREF_KEY_RINGTONE_SHORT_NAME", null));
		assertEquals(2, prefs.getInt("PREF_KEY_RINGTONE_ID", 0));
		assertEquals("Knock", ((TextView) view.findViewById(R.id.tvFragSettingsRingtone)).getText().toString());

		// Settings again: the picker preselects Knock, and OK without a tap keeps it
		activity.onBackPressed();
		AppRun.openMenu(activity, 7);
		AppRun.content(activity).getView().findViewById(R.id.lvsettingringtones).performClick();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, again.getListView().getCheckedItemPosition());
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(tone.getAbsolutePath(), prefs.getString("PREF_KEY_RINGTONE", null));

		// a second tap on the same visit closes the kept tone descriptor and opens the picker again
		AppRun.content(activity).getView().findViewById(R.id.lvsettingringtones).performClick();
		AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(again, third);
		assertTrue(third.isShowing());
		assertEquals(2, third.getListView().getCheckedItemPosition());
	}

	/**
	 * Settings open on the saved choices without saving anything again, and a device without the
	 * tone folder gets the not-found message instead of the picker.
	 */
	@Test
	public void settingsRestoreSavedChoicesAndReportAMissingToneFolder() throws Exception {
		AllAlarms alarms = new AllAlarms();
		alarms.isEnabled = false;
		AppRun.save("AllAlarmsObjR2", alarms);
		// Preferences are written before launch so Settings opens on them.
		RuntimeEnvironment.getApplication().getSharedPreferences("prekey", 0).edit()
				.putString("PREF_KEY_ALERT_MODE", "Vibrate And Sound").putString("PREF_KEY_RINGTONE_SHORT_NAME", "Knock")
				.putString("PREF_KEY_ALERT_AUTO_ALERT", "On").commit();
		MenuChangeActivity activity = AppRun.launch();
		int toasts = ShadowToast.shownToastCount();
		AppRun.openMenu(activity, 7);
		View view = AppRun.content(activity).getView();
		// The saved mode value "Vibrate And Sound" is shown as "Vibrate + Sound".
		assertEquals(List.of("Disabled", "Vibrate + Sound", "On", "Knock"), AppRun.texts(view));
		assertEquals("On", activity.getSharedPreferences("prekey", 0).getString("PREF_KEY_ALERT_AUTO_ALERT", null));
		// An unchanged toast count shows that restoring the choices saved nothing.
		assertEquals(toasts, ShadowToast.shownToastCount());

		// The not-found check depends on the host lacking this folder.
		assertFalse("the host has a tone folder", new File("/system/media/audio").exists());
		view.findViewById(R.id.lvsettingringtones).performClick();
		List<String> shown = new ArrayList<String>();
		// All dialogs shown are collected, since the error dialog need not be the latest one.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			shown.add(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
		}
		assertTrue(shown.contains("Directory Not Found"));
		assertFalse(shown.contains("Notification tone"));
	}

	/** The group and entry rows the list draws for its expanded groups. */
	private static List<String> rows(ExpandableListView list) {
		// Only child 0 of each expanded group is read: each group has one entry row holding its
		// summary lines.
		List<String> rows = new ArrayList<String>();
		for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
			rows.addAll(AppRun.texts(list.getExpandableListAdapter().getGroupView(group, true, null, list)));
			if (list.isGroupExpanded(group)) {
				rows.addAll(AppRun.texts(list.getExpandableListAdapter().getChildView(group, 0, true, null, list)));
			}
		}
		return rows;
	}

	private static void select(View settings, int spinner, int position) {
		((Spinner) settings.findViewById(spinner)).setSelection(position);
		// Selection callbacks are posted, so the looper runs before preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Says yes to the dialog on screen and reads the alarms back once the save it makes is done. */
	private static AllAlarms confirm(MenuChangeActivity activity, String title) {
		// The count before answering is what AppRun.savedAlarms measures the save against.
		int toasts = ShadowToast.shownToastCount();
		answer(title, AlertDialog.BUTTON_POSITIVE);
		return AppRun.savedAlarms(activity, toasts);
	}

	private static void answer(String title, int button) {
		// Idling first puts the dialog on screen; the title check guards against pressing a button
		// on the wrong dialog.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays out a tone file in the device's tone folder, keeping what it makes for removal. */
	private File tone(String name) throws IOException {
		// The folder path is built from the root one level at a time. mkdir returns false for
		// folders that already exist, so only new ones are recorded.
		File dir = new File("/");
		for (String part : TONES.substring(1).split("/")) {
			dir = new File(dir, part);
			if (dir.mkdir()) {
				made.add(dir);
			}
		}
		File tone = new File(TONES, name);
		// The app's own wav file is copied under the tone's name, replacing any copy a failed
		// earlier run left.
		Files.copy(new File("src/main/res/raw/kkr.wav").toPath(), tone.toPath(), StandardCopyOption.REPLACE_EXISTING);
		made.add(tone);
		return tone;
	}
}
