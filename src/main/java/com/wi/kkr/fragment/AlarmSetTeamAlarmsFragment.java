/*
 * A settings screen that lets the user turn alert types on and off for the home team, one checkbox
 * per alert. At startup it reads that team's TeamAlarm from the shared AllAlarms object supplied
 * by the host activity and sets each checkbox to match. Tapping a row or a box ends in
 * onCheckedChanged, which maps the box to an AlarmType and a value string. addAlarmForTeam and
 * removeAlarmForTeam then change the TeamAlarm and raise the saveAlarms flag. Nothing is written
 * to disk until onDestroy, which either removes an empty team entry or stores the changed one and
 * asks the activity to persist it.
 */
package com.wi.kkr.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.wi.kkr.DataConverter;
import com.wi.kkr.KKRConstants;
import com.wi.kkr.R;
import com.wi.kkr.dataobject.AlarmType;
import com.wi.kkr.dataobject.AllAlarms;
import com.wi.kkr.dataobject.TeamAlarm;
import com.wi.kkr.old.IDiskReadActivity;

/**
 * Acts as the click listener for every alert row and the checked-change listener for every
 * checkbox, so both kinds of tap end up in onCheckedChanged.
 */
public class AlarmSetTeamAlarmsFragment extends SherlockFragment implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {

	private static final String	LOG_TAG		= "AlarmSetTeamAlarmsFragment";

	/**
	 * Set by addAlarmForTeam and by removeAlarmForTeam once the entry exists; onDestroy reads it
	 * to decide whether to write, then clears it.
	 */
	private boolean				saveAlarms	= false;
	/**
	 * Half the screen width minus 20dp of padding, in pixels, computed by measureWindow; init uses
	 * it as the height of the general alerts block and the team logo.
	 */
	private int					halfWidth;
	/**
	 * Holds the general alerts group; init sets its height to halfWidth and does nothing else with
	 * it.
	 */
	private LinearLayout		llGeneralAlerts;
	/**
	 * Each ll row below is paired with the cb checkbox that follows it; onClick forwards a tap on
	 * the row to its box.
	 */
	private LinearLayout		llTeamAlarmBatt;
	private CheckBox			cbTeamalarmBatt;
	private LinearLayout		llTeamAlarmBowl;
	private CheckBox			cbTeamalarmBowl;
	/**
	 * Copied from KKRConstants.homeTeamId in onActivityCreated; -1 means there is no home team,
	 * and then init is skipped entirely.
	 */
	private Integer				teamId;
	/**
	 * Shown in the header text and passed to every TeamAlarm this class constructs.
	 */
	private final String		teamName	= "KKR";
	/**
	 * The team's entry in AllAlarms, or null when the map holds none for teamId; addAlarmForTeam
	 * creates one on the first tick, and onDestroy sets it back to null.
	 */
	private TeamAlarm			teamAlarm;
	private TextView			tvTeamalarmTeamNm;
	private LinearLayout		llTeamAlarmMchRem;
	private CheckBox			cbTeamalarmMchRem;
	private LinearLayout		llTeamAlarmRun50;
	private CheckBox			cbTeamalarmRun50;
	private LinearLayout		llTeamAlarmRun100;
	private CheckBox			cbTeamalarmRun100;
	private LinearLayout		llTeamAlarmRun150;
	private CheckBox			cbTeamalarmRun150;
	private LinearLayout		llTeamAlarmRun200;
	private CheckBox			cbTeamalarmRun200;
	/**
	 * The four over boxes stand for keys 5, 10, 15 and 20 in the team's over alarms.
	 */
	private LinearLayout		llTeamAlarmOver5;
	private CheckBox			cbTeamalarmOver5;
	private LinearLayout		llTeamAlarmOver10;
	private CheckBox			cbTeamalarmOver10;
	private LinearLayout		llTeamAlarmOver15;
	private CheckBox			cbTeamalarmOver15;
	private LinearLayout		llTeamAlarmOver20;
	private CheckBox			cbTeamalarmOver20;
	/**
	 * The run-rate boxes and the required-run-rate boxes below both cover keys 6, 8, 10 and 12,
	 * each in its own collection.
	 */
	private LinearLayout		llTeamAlarmRunRate6;
	private CheckBox			cbTeamalarmRunRate6;
	private LinearLayout		llTeamAlarmRunRate8;
	private CheckBox			cbTeamalarmRunRate8;
	private LinearLayout		llTeamAlarmRunRate10;
	private CheckBox			cbTeamalarmRunRate10;
	private LinearLayout		llTeamAlarmRunRate12;
	private CheckBox			cbTeamalarmRunRate12;
	private LinearLayout		llTeamAlarmReqRunRate6;
	private CheckBox			cbTeamalarmReqRunRate6;
	private LinearLayout		llTeamAlarmReqRunRate8;
	private CheckBox			cbTeamalarmReqRunRate8;
	private LinearLayout		llTeamAlarmReqRunRate10;
	private CheckBox			cbTeamalarmReqRunRate10;
	private LinearLayout		llTeamAlarmReqRunRate12;
	private CheckBox			cbTeamalarmReqRunRate12;
	/**
	 * PWkt boxes 1 to 10 stand for the same keys in the wicket alarms collection.
	 */
	private LinearLayout		llTeamAlarmPWkt1;
	private CheckBox			cbTeamalarmPWkt1;
	private LinearLayout		llTeamAlarmPWkt2;
	private CheckBox			cbTeamalarmPWkt2;
	private LinearLayout		llTeamAlarmPWkt3;
	private CheckBox			cbTeamalarmPWkt3;
	private LinearLayout		llTeamAlarmPWkt4;
	private CheckBox			cbTeamalarmPWkt4;
	private LinearLayout		llTeamAlarmPWkt5;
	private CheckBox			cbTeamalarmPWkt5;
	private LinearLayout		llTeamAlarmPWkt6;
	private CheckBox			cbTeamalarmPWkt6;
	private LinearLayout		llTeamAlarmPWkt7;
	private CheckBox			cbTeamalarmPWkt7;
	private LinearLayout		llTeamAlarmPWkt8;
	private CheckBox			cbTeamalarmPWkt8;
	private LinearLayout		llTeamAlarmPWkt9;
	private CheckBox			cbTeamalarmPWkt9;
	private LinearLayout		llTeamAlarmPWkt10;
	private CheckBox			cbTeamalarmPWkt10;
	/**
	 * PWktDw boxes 1 to 10 stand for keys 1 to 10 in the wicket-down alarms collection.
	 */
	private LinearLayout		llTeamAlarmPWktDw1;
	private CheckBox			cbTeamalarmPWktDw1;
	private LinearLayout		llTeamAlarmPWktDw2;
	private CheckBox			cbTeamalarmPWktDw2;
	private LinearLayout		llTeamAlarmPWktDw3;
	private CheckBox			cbTeamalarmPWktDw3;
	private LinearLayout		llTeamAlarmPWktDw4;
	private CheckBox			cbTeamalarmPWktDw4;
	private LinearLayout		llTeamAlarmPWktDw5;
	private CheckBox			cbTeamalarmPWktDw5;
	private LinearLayout		llTeamAlarmPWktDw6;
	private CheckBox			cbTeamalarmPWktDw6;
	private LinearLayout		llTeamAlarmPWktDw7;
	private CheckBox			cbTeamalarmPWktDw7;
	private LinearLayout		llTeamAlarmPWktDw8;
	private CheckBox			cbTeamalarmPWktDw8;
	private LinearLayout		llTeamAlarmPWktDw9;
	private CheckBox			cbTeamalarmPWktDw9;
	private LinearLayout		llTeamAlarmPWktDw10;
	private CheckBox			cbTeamalarmPWktDw10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.frag_teamalerts, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only the home team is edited here; no team id arrives through arguments.
		teamId = KKRConstants.homeTeamId;
		if ( teamId != -1 ) {
			// teamAlarm may come back null when the team has no saved entry; the checkboxes then
			// keep their layout defaults.
			teamAlarm = getAllAlarms().getTeamAlarms().get(teamId);
			tvTeamalarmTeamNm = (TextView) getView().findViewById(R.id.tvTeamalarmTeamNm);
			// The lookup is null-checked because the header view may be missing from the layout.
			if ( tvTeamalarmTeamNm != null ) {
				tvTeamalarmTeamNm.setText(teamName);
			}
			// init needs getView(), which onCreateView has already returned by this point.
			init();
		}
	}

	/**
	 * Creates an empty TeamAlarm for teamId before the first alarm is added, then reads it back
	 * from the map so teamAlarm refers to whatever the map now stores for that id.
	 */
	private void addTeamObjectToAllAlarmsIfReqd() {
		if ( teamAlarm == null ) {
			getAllAlarms().addTeamAlarm(new TeamAlarm(teamId, teamName));
			teamAlarm = getAllAlarms().getTeamAlarms().get(teamId);
		}
	}

	/**
	 * True only when an entry exists and every flag is off and every alarm collection is empty; a
	 * null teamAlarm gives false, so onDestroy neither removes nor saves a team that never had an
	 * entry.
	 */
	private boolean hasNoAlerts() {
		return teamAlarm != null ? !(teamAlarm.getComeToBatAlarm().bool
				|| teamAlarm.getComeToBowlAlarm().bool
				|| teamAlarm.getMatchReminderAlarm().bool
				|| !teamAlarm.getOverAlarms().isEmpty()
				|| !teamAlarm.getReqRunRateAlarms().isEmpty()
				|| !teamAlarm.getRunAlarms().isEmpty()
				|| !teamAlarm.getRunRateAlarms().isEmpty()
				|| !teamAlarm.getWicketAlarms().isEmpty()
				|| !teamAlarm.getWicketDownAlarms().isEmpty()) : false;
	}

	@Override
	public void onDestroy() {
		// Checked before saveAlarms, so a team whose alerts were all ticked and then unticked
		// again has its entry removed instead of saved.
		if ( hasNoAlerts() ) {
			// A fresh TeamAlarm with the same id and name is passed as the key of the removal
			// instead of the object being edited.
			getAllAlarms().removeTeamAlarm(new TeamAlarm(teamId, teamName));
			((IDiskReadActivity) getSherlockActivity()).writeAlarmsToDisk();
			saveAlarms = false;
		} else if ( saveAlarms ) {
			getAllAlarms().addTeamAlarm(teamAlarm);
			((IDiskReadActivity) getSherlockActivity()).writeAlarmsToDisk();
			saveAlarms = false;
		}
		// Clears the model and the checkbox fields once they have been persisted; the row layouts
		// and views found in init are left as they are.
		teamAlarm = null;
		cbTeamalarmMchRem = null;
		cbTeamalarmBatt = null;
		cbTeamalarmBowl = null;
		cbTeamalarmRun50 = null;
		cbTeamalarmRun100 = null;
		cbTeamalarmRun150 = null;
		cbTeamalarmRun200 = null;
		cbTeamalarmOver5 = null;
		cbTeamalarmOver10 = null;
		cbTeamalarmOver15 = null;
		cbTeamalarmOver20 = null;
		cbTeamalarmRunRate6 = null;
		cbTeamalarmRunRate8 = null;
		cbTeamalarmRunRate10 = null;
		cbTeamalarmRunRate12 = null;
		cbTeamalarmReqRunRate6 = null;
		cbTeamalarmReqRunRate8 = null;
		cbTeamalarmReqRunRate10 = null;
		cbTeamalarmReqRunRate12 = null;
		cbTeamalarmPWkt1 = null;
		cbTeamalarmPWkt2 = null;
		cbTeamalarmPWkt3 = null;
		cbTeamalarmPWkt4 = null;
		cbTeamalarmPWkt5 = null;
		cbTeamalarmPWkt6 = null;
		cbTeamalarmPWkt7 = null;
		cbTeamalarmPWkt8 = null;
		cbTeamalarmPWkt9 = null;
		cbTeamalarmPWkt10 = null;
		cbTeamalarmPWktDw1 = null;
		cbTeamalarmPWktDw2 = null;
		cbTeamalarmPWktDw3 = null;
		cbTeamalarmPWktDw4 = null;
		cbTeamalarmPWktDw5 = null;
		cbTeamalarmPWktDw6 = null;
		cbTeamalarmPWktDw7 = null;
		cbTeamalarmPWktDw8 = null;
		cbTeamalarmPWktDw9 = null;
		cbTeamalarmPWktDw10 = null;
		super.onDestroy();
	}

	/**
	 * The host activity must implement IDiskReadActivity; every read and write of alarms in this
	 * class goes through the AllAlarms it returns.
	 */
	private AllAlarms getAllAlarms() {
		return ((IDiskReadActivity) getSherlockActivity()).getAllAlarms();
	}

	/**
	 * Fills teamAlarm from the map only when it is still null, so an object already held is kept;
	 * if the map has no entry for teamId it stays null.
	 */
	private void updateTeamAlarms(Integer teamId) {
		if ( teamAlarm == null ) {
			teamAlarm = getAllAlarms().getTeamAlarms().get(teamId);
		}
	}

	/**
	 * onCheckedChanged, the only caller shown, passes the teamId field, so the id used to create
	 * the entry and the one looked up here are the same.
	 */
	public void addAlarmForTeam(Integer teamId, AlarmType alarmType, String value) {
		// This call must come first: it guarantees an entry exists, so the switch below never runs
		// on a null teamAlarm.
		addTeamObjectToAllAlarmsIfReqd();
		updateTeamAlarms(teamId);
		// The three boolean alarm types ignore value, which is why onCheckedChanged passes an
		// empty string for them.
		switch ( alarmType ) {
			case comeToBatAlarm:
				teamAlarm.setComeToBatAlarm(true);
				break;
			case comeToBowlAlarm:
				teamAlarm.setComeToBowlAlarm(true);
				break;
			case matchReminderAlarm:
				teamAlarm.setMatchReminderAlarm(true);
				break;
			// The numeric types turn the value string into an integer key, for example "50" from
			// the 50-run box, and add it to the matching collection.
			case runAlarm:
				teamAlarm.addRunAlarm(DataConverter.getIntegerValueOf(value));
				break;
			case runRateAlarm:
				teamAlarm.addRunRateAlarm(DataConverter.getIntegerValueOf(value));
				break;
			case overAlarm:
				teamAlarm.addOverAlarm(DataConverter.getIntegerValueOf(value));
				break;
			case reqRunRateAlarm:
				teamAlarm.addReqRunRateAlarm(DataConverter.getIntegerValueOf(value));
				break;
			case wicketAlarm:
				teamAlarm.addWicketAlarm(DataConverter.getIntegerValueOf(value));
				break;
			case wicketDownAlarm:
				teamAlarm.addWicketDownAlarm(DataConverter.getIntegerValueOf(value));
				break;
		}
		// Marks the change for onDestroy; the disk write itself is deferred until then.
		saveAlarms = true;
	}

	/**
	 * Removal mirrors addAlarmForTeam, but if the map has no entry for teamId it does nothing at
	 * all, and saveAlarms stays unchanged.
	 */
	public void removeAlarmForTeam(Integer teamId, AlarmType alarmType, String value) {
		if ( getAllAlarms().getTeamAlarms().containsKey(teamId) ) {
			// Safe to call here because containsKey has just confirmed an entry, so teamAlarm ends
			// up non-null.
			updateTeamAlarms(teamId);
			// Boolean types are switched off; numeric types have their integer key, parsed from
			// value, removed from the matching collection.
			switch ( alarmType ) {
				case comeToBatAlarm:
					teamAlarm.setComeToBatAlarm(false);
					break;
				case comeToBowlAlarm:
					teamAlarm.setComeToBowlAlarm(false);
					break;
				case matchReminderAlarm:
					teamAlarm.setMatchReminderAlarm(false);
					break;
				case runAlarm:
					teamAlarm.removeRunAlarm(DataConverter.getIntegerValueOf(value));
					break;
				case runRateAlarm:
					teamAlarm.removeRunRateAlarm(DataConverter.getIntegerValueOf(value));
					break;
				case overAlarm:
					teamAlarm.removeOverAlarm(DataConverter.getIntegerValueOf(value));
					break;
				case reqRunRateAlarm:
					teamAlarm.removeReqRunRateAlarm(DataConverter.getIntegerValueOf(value));
					break;
				case wicketAlarm:
					teamAlarm.removeWicketAlarm(DataConverter.getIntegerValueOf(value));
					break;
				case wicketDownAlarm:
					teamAlarm.removeWicketDownAlarm(DataConverter.getIntegerValueOf(value));
					break;
			}
			// Raised even when the removal leaves the entry empty; onDestroy then takes the
			// removal branch because hasNoAlerts is checked first.
			saveAlarms = true;
		}
	}

	/**
	 * Display density cached by addPaddingToCheckBoxes for addPaddingForCheckBox; it is only
	 * assigned below API 17 and keeps its default of 0 otherwise.
	 */
	private float	scale;

	/**
	 * Runs once, when init has found the checkboxes. On API 17 and later it does nothing at all.
	 */
	private void addPaddingToCheckBoxes() {
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
			// The density must be stored before the calls below, because addPaddingForCheckBox
			// reads this field instead of the resources.
			scale = getResources().getDisplayMetrics().density;
			// Each call adds to the box's current left padding, so the amount would stack if this
			// ran more than once on the same views.
			addPaddingForCheckBox(cbTeamalarmMchRem);
			addPaddingForCheckBox(cbTeamalarmBatt);
			addPaddingForCheckBox(cbTeamalarmBowl);
			addPaddingForCheckBox(cbTeamalarmRun50);
			addPaddingForCheckBox(cbTeamalarmRun100);
			addPaddingForCheckBox(cbTeamalarmRun150);
			addPaddingForCheckBox(cbTeamalarmRun200);
			addPaddingForCheckBox(cbTeamalarmOver5);
			addPaddingForCheckBox(cbTeamalarmOver10);
			addPaddingForCheckBox(cbTeamalarmOver15);
			addPaddingForCheckBox(cbTeamalarmOver20);
			addPaddingForCheckBox(cbTeamalarmRunRate6);
			addPaddingForCheckBox(cbTeamalarmRunRate8);
			addPaddingForCheckBox(cbTeamalarmRunRate10);
			addPaddingForCheckBox(cbTeamalarmRunRate12);
			addPaddingForCheckBox(cbTeamalarmReqRunRate6);
			addPaddingForCheckBox(cbTeamalarmReqRunRate8);
			addPaddingForCheckBox(cbTeamalarmReqRunRate10);
			addPaddingForCheckBox(cbTeamalarmReqRunRate12);
			addPaddingForCheckBox(cbTeamalarmPWkt1);
			addPaddingForCheckBox(cbTeamalarmPWkt2);
			addPaddingForCheckBox(cbTeamalarmPWkt3);
			addPaddingForCheckBox(cbTeamalarmPWkt4);
			addPaddingForCheckBox(cbTeamalarmPWkt5);
			addPaddingForCheckBox(cbTeamalarmPWkt6);
			addPaddingForCheckBox(cbTeamalarmPWkt7);
			addPaddingForCheckBox(cbTeamalarmPWkt8);
			addPaddingForCheckBox(cbTeamalarmPWkt9);
			addPaddingForCheckBox(cbTeamalarmPWkt10);
			addPaddingForCheckBox(cbTeamalarmPWktDw1);
			addPaddingForCheckBox(cbTeamalarmPWktDw2);
			addPaddingForCheckBox(cbTeamalarmPWktDw3);
			addPaddingForCheckBox(cbTeamalarmPWktDw4);
			addPaddingForCheckBox(cbTeamalarmPWktDw5);
			addPaddingForCheckBox(cbTeamalarmPWktDw6);
			addPaddingForCheckBox(cbTeamalarmPWktDw7);
			addPaddingForCheckBox(cbTeamalarmPWktDw8);
			addPaddingForCheckBox(cbTeamalarmPWktDw9);
			addPaddingForCheckBox(cbTeamalarmPWktDw10);
		}
	}

	// shifts the check box content right by 25dp
	private void addPaddingForCheckBox(CheckBox checkBox) {
		// The 0.5f rounds instead of truncating: at density 1.5, 25 * 1.5 + 0.5 = 38.0, so 38
		// pixels are added on the left; the other three sides are passed back unchanged.
		checkBox.setPadding(checkBox.getPaddingLeft() + (int) (25.0f * scale + 0.5f),
				checkBox.getPaddingTop(), checkBox.getPaddingRight(),
				checkBox.getPaddingBottom());
	}

	/**
	 * The team logo view, found in init only so its height can be set to halfWidth.
	 */
	private ImageView	ivTeamLogo;

	/**
	 * Requires getView() to be non-null, since every lookup goes through it; onActivityCreated
	 * calls this only when teamId is not -1.
	 */
	private void init() {
		// halfWidth has to be computed before the two height assignments that follow.
		measureWindow(getSherlockActivity());
		llGeneralAlerts = (LinearLayout) getView().findViewById(R.id.llTeamAlarmGeneralAlerts);
		ivTeamLogo = (ImageView) getView().findViewById(R.id.ivTeamAlarmTeamLogo);
		// Changing the height through the existing LayoutParams takes effect on the next layout
		// pass; no requestLayout call is made.
		llGeneralAlerts.getLayoutParams().height = halfWidth;
		ivTeamLogo.getLayoutParams().height = halfWidth;

		// Rows are looked up first because they only receive click listeners; the checkboxes come
		// next since they carry the state.
		llTeamAlarmBatt = (LinearLayout) getView().findViewById(R.id.llTeamAlarmComesToBat);
		llTeamAlarmBowl = (LinearLayout) getView().findViewById(R.id.llTeamAlarmComesToBowl);
		llTeamAlarmMchRem = (LinearLayout) getView().findViewById(R.id.llTeamAlarmMatchReminder);
		llTeamAlarmRun50 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmRun50);
		llTeamAlarmRun100 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmRun100);
		llTeamAlarmRun150 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmRun150);
		llTeamAlarmRun200 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmRun200);
		llTeamAlarmOver5 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmOver5);
		llTeamAlarmOver10 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmOver10);
		llTeamAlarmOver15 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmOver15);
		llTeamAlarmOver20 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmOver20);
		llTeamAlarmRunRate6 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmRunRate6);
		llTeamAlarmRunRate8 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmRunRate8);
		llTeamAlarmRunRate10 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmRunRate10);
		llTeamAlarmRunRate12 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmRunRate12);
		llTeamAlarmReqRunRate6 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmReqRunRate6);
		llTeamAlarmReqRunRate8 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmReqRunRate8);
		llTeamAlarmReqRunRate10 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmReqRunRate10);
		llTeamAlarmReqRunRate12 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmReqRunRate12);
		llTeamAlarmPWkt1 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWkt1);
		llTeamAlarmPWkt2 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWkt2);
		llTeamAlarmPWkt3 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWkt3);
		llTeamAlarmPWkt4 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWkt4);
		llTeamAlarmPWkt5 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWkt5);
		llTeamAlarmPWkt6 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWkt6);
		llTeamAlarmPWkt7 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWkt7);
		llTeamAlarmPWkt8 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWkt8);
		llTeamAlarmPWkt9 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWkt9);
		llTeamAlarmPWkt10 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWkt10);
		llTeamAlarmPWktDw1 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWktDw1);
		llTeamAlarmPWktDw2 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWktDw2);
		llTeamAlarmPWktDw3 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWktDw3);
		llTeamAlarmPWktDw4 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWktDw4);
		llTeamAlarmPWktDw5 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWktDw5);
		llTeamAlarmPWktDw6 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWktDw6);
		llTeamAlarmPWktDw7 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWktDw7);
		llTeamAlarmPWktDw8 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWktDw8);
		llTeamAlarmPWktDw9 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWktDw9);
		llTeamAlarmPWktDw10 = (LinearLayout) getView().findViewById(R.id.llTeamAlarmPWktDw10);

		// The checkbox fields are what onDestroy clears later and what onClick and
		// onCheckedChanged act on.
		cbTeamalarmMchRem = (CheckBox) getView().findViewById(R.id.cbTeamalarmMchRem);
		cbTeamalarmBatt = (CheckBox) getView().findViewById(R.id.cbTeamalarmBatt);
		cbTeamalarmBowl = (CheckBox) getView().findViewById(R.id.cbTeamalarmBowl);
		cbTeamalarmRun50 = (CheckBox) getView().findViewById(R.id.cbTeamalarmRun50);
		cbTeamalarmRun100 = (CheckBox) getView().findViewById(R.id.cbTeamalarmRun100);
		cbTeamalarmRun150 = (CheckBox) getView().findViewById(R.id.cbTeamalarmRun150);
		cbTeamalarmRun200 = (CheckBox) getView().findViewById(R.id.cbTeamalarmRun200);
		cbTeamalarmOver5 = (CheckBox) getView().findViewById(R.id.cbTeamalarmOver5);
		cbTeamalarmOver10 = (CheckBox) getView().findViewById(R.id.cbTeamalarmOver10);
		cbTeamalarmOver15 = (CheckBox) getView().findViewById(R.id.cbTeamalarmOver15);
		cbTeamalarmOver20 = (CheckBox) getView().findViewById(R.id.cbTeamalarmOver20);
		cbTeamalarmRunRate6 = (CheckBox) getView().findViewById(R.id.cbTeamalarmRunRate6);
		cbTeamalarmRunRate8 = (CheckBox) getView().findViewById(R.id.cbTeamalarmRunRate8);
		cbTeamalarmRunRate10 = (CheckBox) getView().findViewById(R.id.cbTeamalarmRunRate10);
		cbTeamalarmRunRate12 = (CheckBox) getView().findViewById(R.id.cbTeamalarmRunRate12);
		cbTeamalarmReqRunRate6 = (CheckBox) getView().findViewById(R.id.cbTeamalarmReqRunRate6);
		cbTeamalarmReqRunRate8 = (CheckBox) getView().findViewById(R.id.cbTeamalarmReqRunRate8);
		cbTeamalarmReqRunRate10 = (CheckBox) getView().findViewById(R.id.cbTeamalarmReqRunRate10);
		cbTeamalarmReqRunRate12 = (CheckBox) getView().findViewById(R.id.cbTeamalarmReqRunRate12);
		cbTeamalarmPWkt1 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWkt1);
		cbTeamalarmPWkt2 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWkt2);
		cbTeamalarmPWkt3 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWkt3);
		cbTeamalarmPWkt4 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWkt4);
		cbTeamalarmPWkt5 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWkt5);
		cbTeamalarmPWkt6 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWkt6);
		cbTeamalarmPWkt7 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWkt7);
		cbTeamalarmPWkt8 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWkt8);
		cbTeamalarmPWkt9 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWkt9);
		cbTeamalarmPWkt10 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWkt10);
		cbTeamalarmPWktDw1 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWktDw1);
		cbTeamalarmPWktDw2 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWktDw2);
		cbTeamalarmPWktDw3 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWktDw3);
		cbTeamalarmPWktDw4 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWktDw4);
		cbTeamalarmPWktDw5 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWktDw5);
		cbTeamalarmPWktDw6 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWktDw6);
		cbTeamalarmPWktDw7 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWktDw7);
		cbTeamalarmPWktDw8 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWktDw8);
		cbTeamalarmPWktDw9 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWktDw9);
		cbTeamalarmPWktDw10 = (CheckBox) getView().findViewById(R.id.cbTeamalarmPWktDw10);

		// Checked states are restored before any listener is attached, so these setChecked calls
		// never reach onCheckedChanged and do not raise saveAlarms.
		if ( teamAlarm != null ) {
			cbTeamalarmMchRem.setChecked(teamAlarm.getMatchReminderAlarm().bool);
			cbTeamalarmBatt.setChecked(teamAlarm.getComeToBatAlarm().bool);
			cbTeamalarmBowl.setChecked(teamAlarm.getComeToBowlAlarm().bool);
			// A numeric box is ticked when its key is present in the matching collection, for
			// example key 50 in the run alarms for the 50-run box.
			cbTeamalarmRun50.setChecked(teamAlarm.getRunAlarms().containsKey(50));
			cbTeamalarmRun100.setChecked(teamAlarm.getRunAlarms().containsKey(100));
			cbTeamalarmRun150.setChecked(teamAlarm.getRunAlarms().containsKey(150));
			cbTeamalarmRun200.setChecked(teamAlarm.getRunAlarms().containsKey(200));
			cbTeamalarmOver5.setChecked(teamAlarm.getOverAlarms().containsKey(5));
			cbTeamalarmOver10.setChecked(teamAlarm.getOverAlarms().containsKey(10));
			cbTeamalarmOver15.setChecked(teamAlarm.getOverAlarms().containsKey(15));
			cbTeamalarmOver20.setChecked(teamAlarm.getOverAlarms().containsKey(20));
			cbTeamalarmRunRate6.setChecked(teamAlarm.getRunRateAlarms().containsKey(6));
			cbTeamalarmRunRate8.setChecked(teamAlarm.getRunRateAlarms().containsKey(8));
			cbTeamalarmRunRate10.setChecked(teamAlarm.getRunRateAlarms().containsKey(10));
			cbTeamalarmRunRate12.setChecked(teamAlarm.getRunRateAlarms().containsKey(12));
			cbTeamalarmReqRunRate6.setChecked(teamAlarm.getReqRunRateAlarms().containsKey(6));
			cbTeamalarmReqRunRate8.setChecked(teamAlarm.getReqRunRateAlarms().containsKey(8));
			cbTeamalarmReqRunRate10.setChecked(teamAlarm.getReqRunRateAlarms().containsKey(10));
			cbTeamalarmReqRunRate12.setChecked(teamAlarm.getReqRunRateAlarms().containsKey(12));
			cbTeamalarmPWkt1.setChecked(teamAlarm.getWicketAlarms().containsKey(1));
			cbTeamalarmPWkt2.setChecked(teamAlarm.getWicketAlarms().containsKey(2));
			cbTeamalarmPWkt3.setChecked(teamAlarm.getWicketAlarms().containsKey(3));
			cbTeamalarmPWkt4.setChecked(teamAlarm.getWicketAlarms().containsKey(4));
			cbTeamalarmPWkt5.setChecked(teamAlarm.getWicketAlarms().containsKey(5));
			cbTeamalarmPWkt6.setChecked(teamAlarm.getWicketAlarms().containsKey(6));
			cbTeamalarmPWkt7.setChecked(teamAlarm.getWicketAlarms().containsKey(7));
			cbTeamalarmPWkt8.setChecked(teamAlarm.getWicketAlarms().containsKey(8));
			cbTeamalarmPWkt9.setChecked(teamAlarm.getWicketAlarms().containsKey(9));
			cbTeamalarmPWkt10.setChecked(teamAlarm.getWicketAlarms().containsKey(10));
			cbTeamalarmPWktDw1.setChecked(teamAlarm.getWicketDownAlarms().containsKey(1));
			cbTeamalarmPWktDw2.setChecked(teamAlarm.getWicketDownAlarms().containsKey(2));
			cbTeamalarmPWktDw3.setChecked(teamAlarm.getWicketDownAlarms().containsKey(3));
			cbTeamalarmPWktDw4.setChecked(teamAlarm.getWicketDownAlarms().containsKey(4));
			cbTeamalarmPWktDw5.setChecked(teamAlarm.getWicketDownAlarms().containsKey(5));
			cbTeamalarmPWktDw6.setChecked(teamAlarm.getWicketDownAlarms().containsKey(6));
			cbTeamalarmPWktDw7.setChecked(teamAlarm.getWicketDownAlarms().containsKey(7));
			cbTeamalarmPWktDw8.setChecked(teamAlarm.getWicketDownAlarms().containsKey(8));
			cbTeamalarmPWktDw9.setChecked(teamAlarm.getWicketDownAlarms().containsKey(9));
			cbTeamalarmPWktDw10.setChecked(teamAlarm.getWicketDownAlarms().containsKey(10));
		}

		// Tapping anywhere on a row goes through onClick to the row's checkbox.
		llTeamAlarmBatt.setOnClickListener(this);
		llTeamAlarmBowl.setOnClickListener(this);
		llTeamAlarmMchRem.setOnClickListener(this);
		llTeamAlarmRun50.setOnClickListener(this);
		llTeamAlarmRun100.setOnClickListener(this);
		llTeamAlarmRun150.setOnClickListener(this);
		llTeamAlarmRun200.setOnClickListener(this);
		llTeamAlarmOver5.setOnClickListener(this);
		llTeamAlarmOver10.setOnClickListener(this);
		llTeamAlarmOver15.setOnClickListener(this);
		llTeamAlarmOver20.setOnClickListener(this);
		llTeamAlarmRunRate6.setOnClickListener(this);
		llTeamAlarmRunRate8.setOnClickListener(this);
		llTeamAlarmRunRate10.setOnClickListener(this);
		llTeamAlarmRunRate12.setOnClickListener(this);
		llTeamAlarmReqRunRate6.setOnClickListener(this);
		llTeamAlarmReqRunRate8.setOnClickListener(this);
		llTeamAlarmReqRunRate10.setOnClickListener(this);
		llTeamAlarmReqRunRate12.setOnClickListener(this);
		llTeamAlarmPWkt1.setOnClickListener(this);
		llTeamAlarmPWkt2.setOnClickListener(this);
		llTeamAlarmPWkt3.setOnClickListener(this);
		llTeamAlarmPWkt4.setOnClickListener(this);
		llTeamAlarmPWkt5.setOnClickListener(this);
		llTeamAlarmPWkt6.setOnClickListener(this);
		llTeamAlarmPWkt7.setOnClickListener(this);
		llTeamAlarmPWkt8.setOnClickListener(this);
		llTeamAlarmPWkt9.setOnClickListener(this);
		llTeamAlarmPWkt10.setOnClickListener(this);
		llTeamAlarmPWktDw1.setOnClickListener(this);
		llTeamAlarmPWktDw2.setOnClickListener(this);
		llTeamAlarmPWktDw3.setOnClickListener(this);
		llTeamAlarmPWktDw4.setOnClickListener(this);
		llTeamAlarmPWktDw5.setOnClickListener(this);
		llTeamAlarmPWktDw6.setOnClickListener(this);
		llTeamAlarmPWktDw7.setOnClickListener(this);
		llTeamAlarmPWktDw8.setOnClickListener(this);
		llTeamAlarmPWktDw9.setOnClickListener(this);
		llTeamAlarmPWktDw10.setOnClickListener(this);

		// From here on, any change of a box's state, whether tapped or set in code, calls
		// onCheckedChanged.
		cbTeamalarmMchRem.setOnCheckedChangeListener(this);
		cbTeamalarmBatt.setOnCheckedChangeListener(this);
		cbTeamalarmBowl.setOnCheckedChangeListener(this);
		cbTeamalarmRun50.setOnCheckedChangeListener(this);
		cbTeamalarmRun100.setOnCheckedChangeListener(this);
		cbTeamalarmRun150.setOnCheckedChangeListener(this);
		cbTeamalarmRun200.setOnCheckedChangeListener(this);
		cbTeamalarmOver5.setOnCheckedChangeListener(this);
		cbTeamalarmOver10.setOnCheckedChangeListener(this);
		cbTeamalarmOver15.setOnCheckedChangeListener(this);
		cbTeamalarmOver20.setOnCheckedChangeListener(this);
		cbTeamalarmRunRate6.setOnCheckedChangeListener(this);
		cbTeamalarmRunRate8.setOnCheckedChangeListener(this);
		cbTeamalarmRunRate10.setOnCheckedChangeListener(this);
		cbTeamalarmRunRate12.setOnCheckedChangeListener(this);
		cbTeamalarmReqRunRate6.setOnCheckedChangeListener(this);
		cbTeamalarmReqRunRate8.setOnCheckedChangeListener(this);
		cbTeamalarmReqRunRate10.setOnCheckedChangeListener(this);
		cbTeamalarmReqRunRate12.setOnCheckedChangeListener(this);
		cbTeamalarmPWkt1.setOnCheckedChangeListener(this);
		cbTeamalarmPWkt2.setOnCheckedChangeListener(this);
		cbTeamalarmPWkt3.setOnCheckedChangeListener(this);
		cbTeamalarmPWkt4.setOnCheckedChangeListener(this);
		cbTeamalarmPWkt5.setOnCheckedChangeListener(this);
		cbTeamalarmPWkt6.setOnCheckedChangeListener(this);
		cbTeamalarmPWkt7.setOnCheckedChangeListener(this);
		cbTeamalarmPWkt8.setOnCheckedChangeListener(this);
		cbTeamalarmPWkt9.setOnCheckedChangeListener(this);
		cbTeamalarmPWkt10.setOnCheckedChangeListener(this);
		cbTeamalarmPWktDw1.setOnCheckedChangeListener(this);
		cbTeamalarmPWktDw2.setOnCheckedChangeListener(this);
		cbTeamalarmPWktDw3.setOnCheckedChangeListener(this);
		cbTeamalarmPWktDw4.setOnCheckedChangeListener(this);
		cbTeamalarmPWktDw5.setOnCheckedChangeListener(this);
		cbTeamalarmPWktDw6.setOnCheckedChangeListener(this);
		cbTeamalarmPWktDw7.setOnCheckedChangeListener(this);
		cbTeamalarmPWktDw8.setOnCheckedChangeListener(this);
		cbTeamalarmPWktDw9.setOnCheckedChangeListener(this);
		cbTeamalarmPWktDw10.setOnCheckedChangeListener(this);
		// Runs after the lookups because it pads every checkbox field and would fail on one that
		// is still null.
		addPaddingToCheckBoxes();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both stay null for any view id not listed below, and the guard at the end then skips the
		// model update.
		AlarmType alarmType = null;
		String value = null;

		// Each case picks the alarm type and the value string that addAlarmForTeam and
		// removeAlarmForTeam expect for that box.
		switch ( buttonView.getId() ) {
			case R.id.cbTeamalarmMchRem:
				alarmType = AlarmType.matchReminderAlarm;
				// Boolean alarm types carry no number, so an empty string is passed and never
				// parsed.
				value = "";
				// The box already holds isChecked when this callback runs, so this call repeats
				// its current state; each case below does the same for its own box.
				cbTeamalarmMchRem.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmBatt:
				alarmType = AlarmType.comeToBatAlarm;
				value = "";
				cbTeamalarmBatt.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmBowl:
				alarmType = AlarmType.comeToBowlAlarm;
				value = "";
				cbTeamalarmBowl.setChecked(isChecked);
				break;
			// Over boxes send the over number as text, for example "5" for the 5-over box.
			case R.id.cbTeamalarmOver5:
				alarmType = AlarmType.overAlarm;
				value = "5";
				cbTeamalarmOver5.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmOver10:
				alarmType = AlarmType.overAlarm;
				value = "10";
				cbTeamalarmOver10.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmOver15:
				alarmType = AlarmType.overAlarm;
				value = "15";
				cbTeamalarmOver15.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmOver20:
				alarmType = AlarmType.overAlarm;
				value = "20";
				cbTeamalarmOver20.setChecked(isChecked);
				break;
			// Wicket boxes send their position as text, "1" to "10", and the wicket-down boxes
			// below do the same for their own type.
			case R.id.cbTeamalarmPWkt1:
				alarmType = AlarmType.wicketAlarm;
				value = "1";
				cbTeamalarmPWkt1.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWkt2:
				alarmType = AlarmType.wicketAlarm;
				value = "2";
				cbTeamalarmPWkt2.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWkt3:
				alarmType = AlarmType.wicketAlarm;
				value = "3";
				cbTeamalarmPWkt3.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWkt4:
				alarmType = AlarmType.wicketAlarm;
				value = "4";
				cbTeamalarmPWkt4.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWkt5:
				alarmType = AlarmType.wicketAlarm;
				value = "5";
				cbTeamalarmPWkt5.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWkt6:
				alarmType = AlarmType.wicketAlarm;
				value = "6";
				cbTeamalarmPWkt6.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWkt7:
				alarmType = AlarmType.wicketAlarm;
				value = "7";
				cbTeamalarmPWkt7.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWkt8:
				alarmType = AlarmType.wicketAlarm;
				value = "8";
				cbTeamalarmPWkt8.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWkt9:
				alarmType = AlarmType.wicketAlarm;
				value = "9";
				cbTeamalarmPWkt9.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWkt10:
				alarmType = AlarmType.wicketAlarm;
				value = "10";
				cbTeamalarmPWkt10.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWktDw1:
				alarmType = AlarmType.wicketDownAlarm;
				value = "1";
				cbTeamalarmPWktDw1.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWktDw2:
				alarmType = AlarmType.wicketDownAlarm;
				value = "2";
				cbTeamalarmPWktDw2.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWktDw3:
				alarmType = AlarmType.wicketDownAlarm;
				value = "3";
				cbTeamalarmPWktDw3.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWktDw4:
				alarmType = AlarmType.wicketDownAlarm;
				value = "4";
				cbTeamalarmPWktDw4.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWktDw5:
				alarmType = AlarmType.wicketDownAlarm;
				value = "5";
				cbTeamalarmPWktDw5.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWktDw6:
				alarmType = AlarmType.wicketDownAlarm;
				value = "6";
				cbTeamalarmPWktDw6.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWktDw7:
				alarmType = AlarmType.wicketDownAlarm;
				value = "7";
				cbTeamalarmPWktDw7.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWktDw8:
				alarmType = AlarmType.wicketDownAlarm;
				value = "8";
				cbTeamalarmPWktDw8.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWktDw9:
				alarmType = AlarmType.wicketDownAlarm;
				value = "9";
				cbTeamalarmPWktDw9.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmPWktDw10:
				alarmType = AlarmType.wicketDownAlarm;
				value = "10";
				cbTeamalarmPWktDw10.setChecked(isChecked);
				break;
			// Run boxes send the run total as text, for example "150" for the 150-run box.
			case R.id.cbTeamalarmRun50:
				alarmType = AlarmType.runAlarm;
				value = "50";
				cbTeamalarmRun50.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmRun100:
				alarmType = AlarmType.runAlarm;
				value = "100";
				cbTeamalarmRun100.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmRun150:
				alarmType = AlarmType.runAlarm;
				value = "150";
				cbTeamalarmRun150.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmRun200:
				alarmType = AlarmType.runAlarm;
				value = "200";
				cbTeamalarmRun200.setChecked(isChecked);
				break;
			// Run-rate and required-run-rate boxes send the rate as text, "6", "8", "10" or "12".
			case R.id.cbTeamalarmRunRate6:
				alarmType = AlarmType.runRateAlarm;
				value = "6";
				cbTeamalarmRunRate6.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmRunRate8:
				alarmType = AlarmType.runRateAlarm;
				value = "8";
				cbTeamalarmRunRate8.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmRunRate10:
				alarmType = AlarmType.runRateAlarm;
				value = "10";
				cbTeamalarmRunRate10.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmRunRate12:
				alarmType = AlarmType.runRateAlarm;
				value = "12";
				cbTeamalarmRunRate12.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmReqRunRate6:
				alarmType = AlarmType.reqRunRateAlarm;
				value = "6";
				cbTeamalarmReqRunRate6.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmReqRunRate8:
				alarmType = AlarmType.reqRunRateAlarm;
				value = "8";
				cbTeamalarmReqRunRate8.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmReqRunRate10:
				alarmType = AlarmType.reqRunRateAlarm;
				value = "10";
				cbTeamalarmReqRunRate10.setChecked(isChecked);
				break;
			case R.id.cbTeamalarmReqRunRate12:
				alarmType = AlarmType.reqRunRateAlarm;
				value = "12";
				cbTeamalarmReqRunRate12.setChecked(isChecked);
				break;
		}

		// A tick adds the alarm and an untick removes it; either way only the in-memory model
		// changes here, and onDestroy does the saving.
		if ( alarmType != null && value != null ) {
			if ( isChecked ) {
				addAlarmForTeam(teamId, alarmType, value);
			} else {
				removeAlarmForTeam(teamId, alarmType, value);
			}
		}
	}

	/**
	 * Stores halfWidth from the display width in pixels minus a 20dp margin converted to pixels.
	 */
	private void measureWindow(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		// The default display is queried through the window service instead of through this
		// fragment's view, which has not been laid out yet.
		int width = d.getWidth();

		int padding;

		final float scale = context.getResources().getDisplayMetrics().density;
		// The cast truncates; at density 1.5, 20 * 1.5 = 30 pixels of padding.
		padding = (int) (20f * scale);

		// Integer division drops an odd pixel: width 720 at density 2.0 gives padding 40 and
		// halfWidth (720 - 40) / 2 = 340, and width 721 gives 681 / 2 = 340 as well.
		halfWidth = (width - padding) / 2;
	}

	@Override
	public void onClick(View v) {
		// Ids with no case fall through and do nothing.
		switch ( v.getId() ) {
			case R.id.llTeamAlarmComesToBat:
				// performClick toggles the checkbox as a direct tap would, which fires
				// onCheckedChanged; a row tap and a box tap therefore follow the same path.
				cbTeamalarmBatt.performClick();
				break;
			case R.id.llTeamAlarmComesToBowl:
				cbTeamalarmBowl.performClick();
				break;
			case R.id.llTeamAlarmMatchReminder:
				cbTeamalarmMchRem.performClick();
				break;
			case R.id.llTeamAlarmOver5:
				cbTeamalarmOver5.performClick();
				break;
			case R.id.llTeamAlarmOver10:
				cbTeamalarmOver10.performClick();
				break;
			case R.id.llTeamAlarmOver15:
				cbTeamalarmOver15.performClick();
				break;
			case R.id.llTeamAlarmOver20:
				cbTeamalarmOver20.performClick();
				break;
			case R.id.llTeamAlarmPWkt1:
				cbTeamalarmPWkt1.performClick();
				break;
			case R.id.llTeamAlarmPWkt2:
				cbTeamalarmPWkt2.performClick();
				break;
			case R.id.llTeamAlarmPWkt3:
				cbTeamalarmPWkt3.performClick();
				break;
			case R.id.llTeamAlarmPWkt4:
				cbTeamalarmPWkt4.performClick();
				break;
			case R.id.llTeamAlarmPWkt5:
				cbTeamalarmPWkt5.performClick();
				break;
			case R.id.llTeamAlarmPWkt6:
				cbTeamalarmPWkt6.performClick();
				break;
			case R.id.llTeamAlarmPWkt7:
				cbTeamalarmPWkt7.performClick();
				break;
			case R.id.llTeamAlarmPWkt8:
				cbTeamalarmPWkt8.performClick();
				break;
			case R.id.llTeamAlarmPWkt9:
				cbTeamalarmPWkt9.performClick();
				break;
			case R.id.llTeamAlarmPWkt10:
				cbTeamalarmPWkt10.performClick();
				break;
			case R.id.llTeamAlarmPWktDw1:
				cbTeamalarmPWktDw1.performClick();
				break;
			case R.id.llTeamAlarmPWktDw2:
				cbTeamalarmPWktDw2.performClick();
				break;
			case R.id.llTeamAlarmPWktDw3:
				cbTeamalarmPWktDw3.performClick();
				break;
			case R.id.llTeamAlarmPWktDw4:
				cbTeamalarmPWktDw4.performClick();
				break;
			case R.id.llTeamAlarmPWktDw5:
				cbTeamalarmPWktDw5.performClick();
				break;
			case R.id.llTeamAlarmPWktDw6:
				cbTeamalarmPWktDw6.performClick();
				break;
			case R.id.llTeamAlarmPWktDw7:
				cbTeamalarmPWktDw7.performClick();
				break;
			case R.id.llTeamAlarmPWktDw8:
				cbTeamalarmPWktDw8.performClick();
				break;
			case R.id.llTeamAlarmPWktDw9:
				cbTeamalarmPWktDw9.performClick();
				break;
			case R.id.llTeamAlarmPWktDw10:
				cbTeamalarmPWktDw10.performClick();
				break;
			case R.id.llTeamAlarmRun50:
				cbTeamalarmRun50.performClick();
				break;
			case R.id.llTeamAlarmRun100:
				cbTeamalarmRun100.performClick();
				break;
			case R.id.llTeamAlarmRun150:
				cbTeamalarmRun150.performClick();
				break;
			case R.id.llTeamAlarmRun200:
				cbTeamalarmRun200.performClick();
				break;
			case R.id.llTeamAlarmRunRate6:
				cbTeamalarmRunRate6.performClick();
				break;
			case R.id.llTeamAlarmRunRate8:
				cbTeamalarmRunRate8.performClick();
				break;
			case R.id.llTeamAlarmRunRate10:
				cbTeamalarmRunRate10.performClick();
				break;
			case R.id.llTeamAlarmRunRate12:
				cbTeamalarmRunRate12.performClick();
				break;
			case R.id.llTeamAlarmReqRunRate6:
				cbTeamalarmReqRunRate6.performClick();
				break;
			case R.id.llTeamAlarmReqRunRate8:
				cbTeamalarmReqRunRate8.performClick();
				break;
			case R.id.llTeamAlarmReqRunRate10:
				cbTeamalarmReqRunRate10.performClick();
				break;
			case R.id.llTeamAlarmReqRunRate12:
				cbTeamalarmReqRunRate12.performClick();
				break;
		}
	}

}
