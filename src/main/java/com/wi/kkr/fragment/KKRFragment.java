package com.wi.kkr.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.wi.kkr.MenuChangeActivity;
import com.wi.kkr.R;
import com.wi.kkr.adapter.CricAlarmExpandableListAdapter;
import com.wi.kkr.asyncktask.FixturesReadAsyncTask;
import com.wi.kkr.asynctask.listener.FixturesReadListener;
import com.wi.kkr.dataobject.Alarm;
import com.wi.kkr.dataobject.AlarmEntityType;
import com.wi.kkr.dataobject.AllAlarms;
import com.wi.kkr.dataobject.CricAlarmGroupParent;
import com.wi.kkr.dataobject.FixtureMatchDetails;
import com.wi.kkr.dataobject.FixturesList;
import com.wi.kkr.dataobject.MatchAlarm;
import com.wi.kkr.dataobject.PlayerAlarm;
import com.wi.kkr.dataobject.TeamAlarm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KKRFragment extends SherlockFragment implements View.OnClickListener, FixturesReadListener {
	private CricAlarmExpandableListAdapter mAdapter;
	private ExpandableListView mExpandableListView;
	private List<CricAlarmGroupParent> mGroupCollection;
	private ImageView ivSetnewalarms, ivSetalarmDeleteAll;
	private View viewDisabledOverlay;
	private final static String LOG_TAG = "CricAlarmFragment";
	private boolean removedOldMatchAlarms = false;

	//This is the checkbox whoch enables/disables setting all Alarms
	private CheckBox cbSetalarmEnableAlarms;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//Init the view
		View view = inflater.inflate(R.layout.fragment_cricalarm, container, false);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//Get the views
		//Disabled overlay
		viewDisabledOverlay = getView().findViewById(R.id.viewSetAlarmDisabledOverlay);
		// A click listener, even a null one, makes the overlay clickable, so it swallows touches
		// and blocks the list beneath it while alarms are disabled.
		viewDisabledOverlay.setOnClickListener(null);
		//Expandable List View
		mExpandableListView = (ExpandableListView) getView().findViewById(R.id.elvFragmentcricalarm);
		ivSetnewalarms = (ImageView)getView().findViewById(R.id.ivSetnewalarms);
		ivSetnewalarms.setOnClickListener(this);
		cbSetalarmEnableAlarms = (CheckBox)getView().findViewById(R.id.cbSetalarmEnableAlarms);
		// This runs before the change listener is attached, so restoring the saved state here does
		// not write to disk or show the confirm dialog.
		cbSetalarmEnableAlarms.setChecked(getAllAlarms().isEnabled);
		// The overlay is hidden only when the saved flag says alarms are enabled.
		if (cbSetalarmEnableAlarms.isChecked() && getAllAlarms().isEnabled) {
			viewDisabledOverlay.setVisibility(View.GONE);
		}
		else {
			viewDisabledOverlay.setVisibility(View.VISIBLE);
		}
		
		//---------------- Set the On change listener for the checkbox --------------------------
		cbSetalarmEnableAlarms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning alarms on takes effect at once and is saved. Turning them off waits for
				// the dialog, so until "Yes" is pressed the box shows unchecked while isEnabled
				// stays true.
				if (isChecked) {
					getAllAlarms().isEnabled = true;
					viewDisabledOverlay.setVisibility(View.GONE);
					((MenuChangeActivity)getSherlockActivity()).writeAlarmsToDisk();
				}
				else {
					//First alert user
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(getSherlockActivity());
					alertDialog.setTitle("Confirm Disable Alarms");
					alertDialog.setMessage("Are you sure you want to disable all alarms?");
					alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//User wants to disable
						getAllAlarms().isEnabled = false;
						viewDisabledOverlay.setVisibility(View.VISIBLE);
						//Write to Disk
						((MenuChangeActivity)getSherlockActivity()).writeAlarmsToDisk();
						}
					});
					alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						//User doesn't want to disable
							//Set the enabled state back
							cbSetalarmEnableAlarms.setChecked(true);
							dialog.cancel();
						}
					});
					// Back or a tap outside answers "No" as well.
					alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cbSetalarmEnableAlarms.setChecked(true);
						}
					});
					//Show dialog
					alertDialog.show();
				}
				
				// The box already holds this state, so the listener does not fire again here and
				// cannot loop.
				cbSetalarmEnableAlarms.setChecked(isChecked);
			}
		});
		
		ivSetalarmDeleteAll = (ImageView)getView().findViewById(R.id.ivSetalarmDeleteAll);
		ivSetalarmDeleteAll.setOnClickListener(this);
		
		populateExpandableList();
	}
	
	@Override
	public void onResume() {
		super.onResume(); 
		
		// The flag is set only after a non-empty fixture list is read, so the task runs again on
		// each resume until it gets one.
		if (! removedOldMatchAlarms) {
			//First check for list of matches and delete all old ones
			//The result is handled in onFixturesFetchFromFileComplete
			new FixturesReadAsyncTask().execute(getSherlockActivity(), this);
		}
	}
	
	/**
	 * Rebuilds the whole list from AllAlarms and attaches a new adapter. Groups come in map order:
	 * all teams, then all players, then all matches. Each group holds exactly one child that
	 * describes all alarms for that entity.
	 */
	public void populateExpandableList() {
		//build the collection of menu items
		mGroupCollection = new ArrayList<CricAlarmGroupParent>();
		
		//GroupParents are PlayerGroup, TeamGroup, MatchGroup
		
		//Let's do teams first
		
		//---------------------------------------- Add team alarms ----------------------------------------
		if (getAllAlarms().getTeamAlarms() != null) {
			Iterator teamAlarmsMapIt = getAllAlarms().getTeamAlarms().entrySet().iterator();
			while (teamAlarmsMapIt.hasNext()) {
				Map.Entry<Integer, TeamAlarm> teamAlarmElement = (Map.Entry<Integer, TeamAlarm>)teamAlarmsMapIt.next();
				CricAlarmGroupParent setAlarmsGroupEntity = new CricAlarmGroupParent();
				setAlarmsGroupEntity.name = teamAlarmElement.getValue().getTeamName();
				setAlarmsGroupEntity.id = teamAlarmElement.getValue().getTeamId();
				//Add the ChildList
				CricAlarmGroupParent.CricAlarmGroupChild gi = setAlarmsGroupEntity.new CricAlarmGroupChild();
				gi.alarmEntityType = AlarmEntityType.TEAM_ALARM;
				gi.misc = getMiscStringTeam(teamAlarmElement.getValue());
				gi.runsScored = getRunsScoredString(teamAlarmElement.getValue());
				gi.oversBatted = getOversBattedStringTeam(teamAlarmElement.getValue());
				gi.wicketsTaken = getWicketsTakenString(teamAlarmElement.getValue());
				gi.wicketsDown = getWicketsDownStringTeam(teamAlarmElement.getValue());
				gi.runRate = getRunRateStringTeam(teamAlarmElement.getValue());
				gi.reqRunRate = getReqRunRateStringTeam(teamAlarmElement.getValue());
				
				setAlarmsGroupEntity.cricAlarmGroupChildList.add(gi);		//Fill in all the alarms
				
				//Add to group collection
				mGroupCollection.add(setAlarmsGroupEntity);
			} //End of while team alarms map
		}
		
		//---------------------------------------- END Add team alarms ----------------------------------------
		
		
		
		//---------------------------------------- Add player alarms ----------------------------------------
		if (getAllAlarms().getPlayerAlarms() != null) {
			Iterator playerAlarmsMapIt = getAllAlarms().getPlayerAlarms().entrySet().iterator();
			while (playerAlarmsMapIt.hasNext()) {
				Map.Entry<Integer, PlayerAlarm> playerAlarmElement = (Map.Entry<Integer, PlayerAlarm>)playerAlarmsMapIt.next();
				CricAlarmGroupParent setAlarmsGroupEntity = new CricAlarmGroupParent();
				setAlarmsGroupEntity.name = playerAlarmElement.getValue().getPlayerName();
				setAlarmsGroupEntity.id = playerAlarmElement.getValue().getPlayerId();
				//Add the ChildList
				CricAlarmGroupParent.CricAlarmGroupChild gi = setAlarmsGroupEntity.new CricAlarmGroupChild();
				gi.alarmEntityType = AlarmEntityType.PLAYER_ALARM;
				gi.misc = getMiscStringPlayer(playerAlarmElement.getValue());
				gi.runsScored = getRunsScoredString(playerAlarmElement.getValue());
				// Players have no overs, wickets-down or required-run-rate alarms, so these lines
				// stay null.
				gi.oversBatted = null;
				gi.wicketsTaken = getWicketsTakenString(playerAlarmElement.getValue());
				gi.wicketsDown = null;
				gi.runRate = getRunRateStringPlayer(playerAlarmElement.getValue());
				gi.reqRunRate = null;
				
				setAlarmsGroupEntity.cricAlarmGroupChildList.add(gi);		//Fill in all the alarms
				
				//Add to group collection
				mGroupCollection.add(setAlarmsGroupEntity);
			} //End of while player alarms map
		}
		
		//---------------------------------------- END Add player alarms ----------------------------------------
		
		//---------------------------------------- Add match alarms ----------------------------------------
		if (getAllAlarms().getMatchAlarms() != null) {
			Iterator matchAlarmsMapIt = getAllAlarms().getMatchAlarms().entrySet().iterator();
			while (matchAlarmsMapIt.hasNext()) {
				Map.Entry<Integer, MatchAlarm> matchAlarmElement = (Map.Entry<Integer, MatchAlarm>)matchAlarmsMapIt.next();
				CricAlarmGroupParent setAlarmsGroupEntity = new CricAlarmGroupParent();
				setAlarmsGroupEntity.name = matchAlarmElement.getValue().getMatchName();
				setAlarmsGroupEntity.id = matchAlarmElement.getValue().getMatchId();
				//Add the ChildList
				CricAlarmGroupParent.CricAlarmGroupChild gi = setAlarmsGroupEntity.new CricAlarmGroupChild();
				gi.alarmEntityType = AlarmEntityType.MATCH_ALARM;
				// Match alarms always show this fixed text, whatever the MatchAlarm holds.
				gi.misc = "Match Reminder, Start of Innings";
				gi.runsScored = null;
				gi.oversBatted = "Overs batted: Every 5 overs";
				gi.wicketsTaken = null;
				gi.wicketsDown = "Wickets lost: Every wicket";
				gi.runRate = null;
				gi.reqRunRate = "20 runs reqd to win";
								
				setAlarmsGroupEntity.cricAlarmGroupChildList.add(gi);		//Fill in all the alarms
				
				//Add to group collection
				mGroupCollection.add(setAlarmsGroupEntity);
			} //End of while match alarms map
		}
		
		//---------------------------------------- END Add match alarms ----------------------------------------

		//create the adapter by passing your ArrayList data
		mAdapter = new CricAlarmExpandableListAdapter(this, mExpandableListView, mGroupCollection);
		
		//attach the adapter to the expandable list
		mExpandableListView.setAdapter(mAdapter);
	}
	
	//Gets the all Alarms from the menuchangeactivity - cleaner code, no def reqd
	private AllAlarms getAllAlarms() {
		// The hosting activity must be a MenuChangeActivity, and the fragment must be attached, or
		// the cast or call fails.
		return ((MenuChangeActivity)getSherlockActivity()).getAllAlarms();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivSetnewalarms:
				//Launch new fragment 
				SetAlertsFragment setAlertsFragment = new SetAlertsFragment();
				//Use special add fragment method in MenuChangeActivity
				((MenuChangeActivity)getSherlockActivity()).addFragment(setAlertsFragment);
				break;
			case R.id.ivSetalarmDeleteAll:
				//Show confirmation dialog
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getSherlockActivity());
				alertDialog.setTitle("Confirm Delete All");
				alertDialog.setMessage("This will permanently delete all alarms! \nTo temporarily disable alarms, use the Alerts On/Off toggle button.\n\nAre you sure you want to continue?");
				alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//User wants to delete
					((MenuChangeActivity)getSherlockActivity()).deleteAllAlarms();
					//Then write to Disk
					((MenuChangeActivity)getSherlockActivity()).writeAlarmsToDisk();
					// The list is rebuilt after deletion so that the removed alarms no longer
					// show.
					populateExpandableList();
					mAdapter.notifyDataSetChanged();
					}
				});
				alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					//User doesn't want to delete
						dialog.cancel();
						}
				});
				//Show dialog
				alertDialog.show();
				break;
		}
	}
	
	
	
	//-------------------------------------- Setting_up strings for all alarms ------------------------------------------------
	private String getRunsScoredString(Alarm alarm) {
		// Returns null when there are no run alarms, so the caller gets null rather than a bare
		// label.
		String runsScoredString = null;
		
		if (!alarm.getRunAlarms().isEmpty()) {
			//Add each runs scored
			StringBuilder whereBuilder = new StringBuilder("Runs Scored: ");
			Iterator matchTypesHashMapValuesIt = alarm.getRunAlarms().entrySet().iterator();
			while (matchTypesHashMapValuesIt.hasNext()) {
				// Only the keys, the run thresholds, are listed, and their order follows the map's
				// iteration order. With keys 50 and 100 the result is "Runs Scored: 50, 100".
				Map.Entry<Integer, Integer> runAlarm = (Map.Entry<Integer, Integer>)matchTypesHashMapValuesIt.next();
				//Add runs
				whereBuilder.append((String.valueOf(runAlarm.getKey()) + ", "));
			}
			
			runsScoredString = removeTrailingCommaAndSpace(whereBuilder);
		}
		
		//Return to parent
		return runsScoredString;
	}
	
	/**
	 * Same pattern as the runs string, using the wicket-alarm keys, for example "Wickets Taken: 3,
	 * 5".
	 */
	private String getWicketsTakenString(Alarm alarm) {
		String wicketsTakenString = null;

		if (!alarm.getWicketAlarms().isEmpty()) {
			//Add each wickets taken
			StringBuilder whereBuilder = new StringBuilder("Wickets Taken: ");
			Iterator matchTypesHashMapValuesIt = alarm.getWicketAlarms().entrySet().iterator();
			while (matchTypesHashMapValuesIt.hasNext()) {
				Map.Entry<Integer, Integer> wicketAlarm = (Map.Entry<Integer, Integer>)matchTypesHashMapValuesIt.next();
				//Add wickets taken
				whereBuilder.append((String.valueOf(wicketAlarm.getKey()) + ", "));
			}
				
			wicketsTakenString = removeTrailingCommaAndSpace(whereBuilder);
		}
		
		//Return to parent
		return wicketsTakenString;
	}	
	
	private String getMiscStringTeam(TeamAlarm teamAlarm) {
		String miscString = null;
		
		// The outer check ensures at least one item is appended, so the builder always ends in ",
		// " before trimming. With bat and reminder set the result is "Comes to bat, Match
		// Reminder".
		if (teamAlarm.getComeToBatAlarm().bool || teamAlarm.getComeToBowlAlarm().bool ||
				teamAlarm.getMatchReminderAlarm().bool) {
			StringBuilder whereBuilder = new StringBuilder();
			if (teamAlarm.getComeToBatAlarm().bool) {
				whereBuilder.append("Comes to bat, ");
			}
			if (teamAlarm.getComeToBowlAlarm().bool) {
				whereBuilder.append("Comes to bowl, ");
			}
			if (teamAlarm.getMatchReminderAlarm().bool) {
				whereBuilder.append("Match Reminder, ");
			}
			miscString = removeTrailingCommaAndSpace(whereBuilder);
		}
		
		return miscString;
	}		
	
	
	/**
	 * Lists the run-rate thresholds, for example "Run rate above: 8, 10". Null when none are set.
	 */
	private String getRunRateStringTeam(TeamAlarm teamAlarm) {
		String runRateString = null;
		if (!teamAlarm.getRunRateAlarms().isEmpty()) {
			StringBuilder whereBuilder = new StringBuilder("Run rate above: ");
			Iterator matchTypesHashMapValuesIt = teamAlarm.getRunRateAlarms().entrySet().iterator();
			while (matchTypesHashMapValuesIt.hasNext()) {
				Map.Entry<Integer, Integer> runRateAlarm = (Map.Entry<Integer, Integer>)matchTypesHashMapValuesIt.next();
				//Add run rate
				whereBuilder.append((String.valueOf(runRateAlarm.getKey()) + ", "));
			}
			
			runRateString = removeTrailingCommaAndSpace(whereBuilder);
		}
		
		return runRateString;
	}
	
	/**
	 * Lists the over thresholds, for example "Overs batted: 10, 20". Null when none are set.
	 */
	private String getOversBattedStringTeam(TeamAlarm teamAlarm) {
		String oversBattedString = null;
		if (!teamAlarm.getOverAlarms().isEmpty()) {
			StringBuilder whereBuilder = new StringBuilder("Overs batted: ");
			Iterator matchTypesHashMapValuesIt = teamAlarm.getOverAlarms().entrySet().iterator();
			while (matchTypesHashMapValuesIt.hasNext()) {
				Map.Entry<Integer, Integer> overAlarm = (Map.Entry<Integer, Integer>)matchTypesHashMapValuesIt.next();
				//Add overs batted
				whereBuilder.append((String.valueOf(overAlarm.getKey()) + ", "));
			}
			
			oversBattedString = removeTrailingCommaAndSpace(whereBuilder);
		}
		
		return oversBattedString;
	}	
	
	

	/**
	 * Lists the wickets-down thresholds, for example "Wickets down: 5". Null when none are set.
	 */
	private String getWicketsDownStringTeam(TeamAlarm teamAlarm) {
		String wicketsDownString = null;
		if (!teamAlarm.getWicketDownAlarms().isEmpty()) {
			StringBuilder whereBuilder = new StringBuilder("Wickets down: ");
			Iterator matchTypesHashMapValuesIt = teamAlarm.getWicketDownAlarms().entrySet().iterator();
			while (matchTypesHashMapValuesIt.hasNext()) {
				Map.Entry<Integer, Integer> wicketDownAlarm = (Map.Entry<Integer, Integer>)matchTypesHashMapValuesIt.next();
				//Add wicket down
				whereBuilder.append((String.valueOf(wicketDownAlarm.getKey()) + ", "));
			}
			
			wicketsDownString = removeTrailingCommaAndSpace(whereBuilder);
		}
		
		return wicketsDownString;
	}
	
	/**
	 * Lists the required-run-rate thresholds, for example "Req. run rate above: 12". Null when
	 * none are set.
	 */
	private String getReqRunRateStringTeam(TeamAlarm teamAlarm) {
		String reqRunRateString = null;
		if (!teamAlarm.getReqRunRateAlarms().isEmpty()) {
			StringBuilder whereBuilder = new StringBuilder("Req. run rate above: ");
			Iterator matchTypesHashMapValuesIt = teamAlarm.getReqRunRateAlarms().entrySet().iterator();
			while (matchTypesHashMapValuesIt.hasNext()) {
				Map.Entry<Integer, Integer> reqRunRateAlarm = (Map.Entry<Integer, Integer>)matchTypesHashMapValuesIt.next();
				//Add required run rate
				whereBuilder.append((String.valueOf(reqRunRateAlarm.getKey()) + ", "));
			}
			
			reqRunRateString = removeTrailingCommaAndSpace(whereBuilder);
		}
		
		return reqRunRateString;
	}	
	
	
	/**
	 * Same rule as the team version, but the third flag is getsOut instead of match reminder.
	 */
	private String getMiscStringPlayer(PlayerAlarm playerAlarm) {
		String miscString = null;
		
		if (playerAlarm.getComeToBatAlarm().bool || playerAlarm.getComeToBowlAlarm().bool ||
				playerAlarm.getGetsOutAlarm().bool) {
			StringBuilder whereBuilder = new StringBuilder();
			if (playerAlarm.getComeToBatAlarm().bool) {
				whereBuilder.append("Comes to bat, ");
			}
			if (playerAlarm.getComeToBowlAlarm().bool) {
				whereBuilder.append("Comes to bowl, ");
			}
			if (playerAlarm.getGetsOutAlarm().bool) {
				whereBuilder.append("Gets out, ");
			}
			miscString = removeTrailingCommaAndSpace(whereBuilder);
		}
		
		return miscString;
	}
	
	/**
	 * A player's run-rate alarms are shown under the label "Strike rate above".
	 */
	private String getRunRateStringPlayer(PlayerAlarm playerAlarm) {
		String runRateString = null;
		if (!playerAlarm.getRunRateAlarms().isEmpty()) {
			StringBuilder whereBuilder = new StringBuilder("Strike rate above: ");
			Iterator matchTypesHashMapValuesIt = playerAlarm.getRunRateAlarms().entrySet().iterator();
			while (matchTypesHashMapValuesIt.hasNext()) {
				Map.Entry<Integer, Integer> runRateAlarm = (Map.Entry<Integer, Integer>)matchTypesHashMapValuesIt.next();
				//Add strike rate
				whereBuilder.append((String.valueOf(runRateAlarm.getKey()) + ", "));
			}
			
			runRateString = removeTrailingCommaAndSpace(whereBuilder);
		}
		
		return runRateString;
	}
	
	//Let's make sure we return the string without trailing comma
	private String removeTrailingCommaAndSpace(StringBuilder stringBuilder) {
		String removedCommaString;
		// Drops the last two characters only when the second-to-last one is a comma. "Runs Scored:
		// 50, " becomes "Runs Scored: 50". A builder that does not end this way is returned
		// unchanged. A null builder gives null.
		if (stringBuilder != null && stringBuilder.length() > 0 && 
				stringBuilder.charAt(stringBuilder.length()-2) == ',') {
			removedCommaString = stringBuilder.substring(0, stringBuilder.length() -2);
		}
		else if (stringBuilder != null) {
			removedCommaString = stringBuilder.toString();
		}
		else {
			removedCommaString = null;
		}
		
		//Return
		return removedCommaString;
	}
	//-------------------------------------- END Setting_up strings for all alarms ------------------------------------------------
	
	@Override
	public void onFixturesFetchFromFileComplete(FixturesList fixtureList, boolean isSuccessful) {
		//First check if we fetched the fixtureslist data, and that this screen is still shown
		if (fixtureList.getFixturesMatchesMap().size() > 0 && getSherlockActivity() != null) {
			//Since we got the Matches, Let's remove any match alarms for matches no longer in the Fixture List
			AllAlarms allAlarms = getAllAlarms();
			// The alarms are written to disk only when at least one match alarm is actually
			// removed.
			boolean allAlarmsModified = false;
			
			//Go through the fixturesList and get the match ids
			ArrayList<Integer> matchIdList = new ArrayList<Integer>();
			Iterator fixturesMatchesMapIt = fixtureList.getFixturesMatchesMap().entrySet().iterator();
			while (fixturesMatchesMapIt.hasNext()) {
				Map.Entry<Integer, ArrayList<FixtureMatchDetails>> fixtureAlarmElement = (Map.Entry<Integer, ArrayList<FixtureMatchDetails>>)fixturesMatchesMapIt.next();
				//Go through all fxtrmatchdetails
				Iterator fixtureMatchDetailsIt = fixtureAlarmElement.getValue().iterator();
				while (fixtureMatchDetailsIt.hasNext()) {
					FixtureMatchDetails fixtureMatchDetails = (FixtureMatchDetails)fixtureMatchDetailsIt.next();
					// Match ids from every group of the fixture map are gathered into one flat
					// list. Duplicate ids do no harm here, because the list is used only for
					// lookups.
					matchIdList.add(fixtureMatchDetails.mchId);
				}
			}
			
			//Repeat the above process for all the setalarms matchalarm ids
			ArrayList<Integer> matchestoremove = new ArrayList<Integer>();
			// Removal is deferred until after this loop, because calling removeMatchAlarm while
			// iterating over the same map could invalidate the iterator.
			Iterator matchAlarmsIt = allAlarms.getMatchAlarms().entrySet().iterator();
			while (matchAlarmsIt.hasNext()) {
				Map.Entry<Integer, MatchAlarm> matchAlarmElement = (Map.Entry<Integer, MatchAlarm>)matchAlarmsIt.next();
				//Check if it is in fixtureslist
				if (!matchIdList.contains(matchAlarmElement.getKey())) {
					//To remove later since possible modifies the setalarms while we are looping here
					matchestoremove.add(matchAlarmElement.getKey());
					//An alarm will be removed
					allAlarmsModified = true;
				}
			}
			
			//Now do the removing
			Iterator matchestoremoveIt = matchestoremove.iterator();
			while (matchestoremoveIt.hasNext()) {
				Integer matchIdToRemove = (Integer)matchestoremoveIt.next();
				allAlarms.removeMatchAlarm(matchIdToRemove);
			}
			
			//check if we modified anytihng
			if (allAlarmsModified) {
				((MenuChangeActivity)getSherlockActivity()).writeAlarmsToDisk();
				// The list on screen is rebuilt so that the removed match alarms no longer show.
				populateExpandableList();
			}
			
			//We check for deleted matches only once
			removedOldMatchAlarms = true;
		}
	}

}
