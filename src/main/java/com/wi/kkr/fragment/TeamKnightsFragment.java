/*
 * Builds an expandable list of the team's players from the shared KKRConstants.playerMap, grouped
 * by each player's playerType into batsmen, all-rounders and bowlers. The list is built once when
 * the activity is created and rebuilt each time a local broadcast with action
 * com.wi.kkr.REFRESH_ALARM arrives. The receiver is registered in onStart and removed in onStop,
 * so rebuilds only happen while the fragment is started. init must run before setData, because
 * setData fills the elTeam view that init looks up.
 */
package com.wi.kkr.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.wi.kkr.KKRConstants;
import com.wi.kkr.R;
import com.wi.kkr.adapter.ExpandableTeamListAdapter;
import com.wi.kkr.dataobject.Player;

import java.util.ArrayList;
import java.util.HashMap;

public class TeamKnightsFragment extends SherlockFragment {

	private ExpandableListView elTeam;
	private View view;
	/**
	 * Group titles in display order; the same strings are the keys of the map handed to the
	 * adapter, so index 0 to 2 must line up with the child lists.
	 */
	ArrayList<String> headerList;
	/**
	 * Passed to the adapter; false unless the fragment's arguments hold EXTRA_SHOW_ALARMS_PAGE set
	 * to true.
	 */
	private boolean showAlarmsPage;

	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setData();

		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_team, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();
		setData();
	}

	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(getSherlockActivity()).unregisterReceiver(
			      mMessageReceiver);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		LocalBroadcastManager.getInstance(getSherlockActivity()).registerReceiver(
				mMessageReceiver, new IntentFilter("com.wi.kkr.REFRESH_ALARM"));

	}
	/**
	 * Replaces the adapter on every call, so a refresh broadcast rebuilds all three groups from
	 * the current map. A player whose playerType matches none of the three strings appears in no
	 * group, and a category with no players still shows its header with no children. Order inside
	 * a group follows the map's key iteration order.
	 */
	private void setData() {
		headerList = new ArrayList<String>();
		headerList.add("Batsmen");
		headerList.add("All Rounders");
		headerList.add("Bowlers");
		
		ArrayList<Player> childBatsmanList = new ArrayList<Player>();
		ArrayList<Player> childAllRounderList = new ArrayList<Player>();
		ArrayList<Player> childBowlerList = new ArrayList<Player>();
		
		for(Integer key : KKRConstants.playerMap.keySet()) {
			if(KKRConstants.playerMap.get(key).playerType.equals("Batsman")){
				childBatsmanList.add(KKRConstants.playerMap.get(key));
			}else if(KKRConstants.playerMap.get(key).playerType.equals("All Rounder")){
				childAllRounderList.add(KKRConstants.playerMap.get(key));
			}else if(KKRConstants.playerMap.get(key).playerType.equals("Bowler")){
				childBowlerList.add(KKRConstants.playerMap.get(key));
			}
		}
		HashMap<String,ArrayList<Player>> playersMap = new HashMap<String, ArrayList<Player>>();
		playersMap.put(headerList.get(0), childBatsmanList);
		playersMap.put(headerList.get(1), childAllRounderList);
		playersMap.put(headerList.get(2), childBowlerList);
		// getArguments is null when the fragment was created without a bundle, so it is checked
		// before reading the flag.
		if(getArguments() != null && getArguments().getBoolean("EXTRA_SHOW_ALARMS_PAGE")) {
			showAlarmsPage = true;
		}
		ExpandableTeamListAdapter teamListAdapter = new ExpandableTeamListAdapter(getSherlockActivity(), headerList, playersMap,showAlarmsPage);
		elTeam.setAdapter(teamListAdapter);
		
		// Opens every group right after the adapter is set, so all players are visible at once.
		for(int i=0; i < teamListAdapter.getGroupCount(); i++)
			elTeam.expandGroup(i);

		// Groups stay expanded; a click never collapses them
		elTeam.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View itemView, int itemPosition, long itemId) {
				// Returning true consumes the click, so the list's default toggle never runs and
				// the group stays open.
				elTeam.expandGroup(itemPosition);
				return true;
			}
		}); 
	}
	
	private void init() {
		elTeam = (ExpandableListView)view.findViewById(R.id.elTeamList);
	}
}
