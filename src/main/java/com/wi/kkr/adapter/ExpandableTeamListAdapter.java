/*
 * Shows players grouped under header strings in an expandable list. Each child row shows a
 * player's name, batting and bowling text, age, picture and a follow icon. Groups come from
 * headerList by position, and their children come from playersMap under that header, so every
 * header needs a map entry. The follow icon depends on whether the player's id is a key in the
 * host activity's alarm map, which is read again for each row. Tapping a row or the icon opens a
 * PlayerAlertsTabFragment for that player through the host activity, so that activity must be both
 * a MenuChangeActivity and an IDiskReadActivity.
 */
package com.wi.kkr.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wi.kkr.DataConverter;
import com.wi.kkr.MenuChangeActivity;
import com.wi.kkr.R;
import com.wi.kkr.dataobject.AllAlarms;
import com.wi.kkr.dataobject.Player;
import com.wi.kkr.old.IDiskReadActivity;
import com.wi.kkr.tab.fragment.PlayerAlertsTabFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableTeamListAdapter extends BaseExpandableListAdapter {
	private Activity activity;
	private ArrayList<String> headerList;
	private HashMap<String, ArrayList<Player>> playersMap;
	private LayoutInflater layoutInflater;
	/**
	 * Scratch flag that getChildView overwrites for every child row before reading it.
	 */
	private boolean isFollowed = true;
	/**
	 * Passed as EXTRA_SHOW_ALARMS_PAGE when the body of a row is tapped; the follow icon passes
	 * true instead.
	 */
	private boolean showAlarmsPage;

	public ExpandableTeamListAdapter(Activity activity,
			ArrayList<String> headerList,
			HashMap<String, ArrayList<Player>> playersMap,
			boolean showAlarmsPage
			) 
	{
		super();
		this.activity = activity;
		this.headerList = headerList;
		this.playersMap = playersMap;
		this.showAlarmsPage = showAlarmsPage;
		// The inflater is fetched from the activity once and reused for every group and child row.
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Looks up the header at groupPosition, then the player at childPosition in that header's
		// list; if the header has no key in the map, get returns null and this call throws.
		return playersMap.get(headerList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions within a group, and hasStableIds reports false to match.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled convertView is reused when one is offered, but its views are looked up again
		// on every call, so the holder lasts only for this call.
		ChildHolder childHolder = new ChildHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.team_knights_listitems, null);
		}
		childHolder.tvPlayerName = (TextView) convertView
				.findViewById(R.id.tvPlayerName);
		childHolder.tvBatsman = (TextView) convertView
				.findViewById(R.id.tvBatsman);
		childHolder.tvBowler = (TextView) convertView
				.findViewById(R.id.tvBowler);
		childHolder.tvAge = (TextView) convertView
				.findViewById(R.id.tvAge);
		childHolder.ivFollowing = (ImageView) convertView
				.findViewById(R.id.ivFollowing);
		childHolder.ivPlayerImage = (ImageView) convertView
				.findViewById(R.id.ivPlayerImage);
		final Player player = playersMap.get(headerList.get(groupPosition)).get(
				childPosition);
		childHolder.tvPlayerName.setText(player.playerName);
		childHolder.tvBatsman.setText(String.valueOf(player.playerBatsman));
		childHolder.tvBowler.setText(String.valueOf(player.playerBowler));
		childHolder.tvAge.setText("Age: "+DataConverter.getStringValueOf(player.playerAge,"")+" yrs");
		// Visibility is set in both branches because a recycled row may still be GONE from an
		// earlier player; an empty batting string hides the view.
		if (player.playerBatsman.isEmpty()) {
			childHolder.tvBatsman.setVisibility(View.GONE);
		} else {
			childHolder.tvBatsman.setVisibility(View.VISIBLE);
		}
		if (player.playerBowler.isEmpty()) {
			childHolder.tvBowler.setVisibility(View.GONE);
		} else {
			childHolder.tvBowler.setVisibility(View.VISIBLE);
		}
		childHolder.ivPlayerImage
				.setImageResource(player.playerPic);
		// A player counts as followed when an alarm entry exists under their id; the map comes
		// from the host activity on each call, so changes appear on the next redraw.
		if (getAllAlarms().getPlayerAlarms().containsKey(
				player.playerId)) {
			isFollowed = true;
		} else {
			isFollowed = false;
		}
		if (isFollowed) {
			childHolder.ivFollowing.setImageResource(R.drawable.following);
		} else {
			childHolder.ivFollowing.setImageResource(R.drawable.follow);
		}
		// The icon always asks the alerts fragment to show its alarms page, whatever
		// showAlarmsPage holds.
		childHolder.ivFollowing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayerAlertsTabFragment playerAlertsTabFragment = new PlayerAlertsTabFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("EXTRA_SHOW_ALARMS_PAGE", true);
				bundle.putSerializable("PLAYER", player);
				playerAlertsTabFragment.setArguments(bundle);
				((MenuChangeActivity) activity).addFragment(playerAlertsTabFragment);
			}
		});
		// Row taps are handled by this listener because isChildSelectable returns false; the
		// player is passed to the fragment as a Serializable argument.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayerAlertsTabFragment playerAlertsTabFragment = new PlayerAlertsTabFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("EXTRA_SHOW_ALARMS_PAGE", showAlarmsPage);
				bundle.putSerializable("PLAYER", player);
				playerAlertsTabFragment.setArguments(bundle);
				((MenuChangeActivity) activity).addFragment(playerAlertsTabFragment);
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Uses the same lookup as getChild, so the header must have a list in playersMap.
		return playersMap.get(headerList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return headerList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return headerList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled group view is reused, and only its title text is replaced.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.teamlist_groupitem,
					null);
		}
		TextView tvRowTitle = (TextView) convertView
				.findViewById(R.id.tvRowTitle);
		tvRowTitle.setText(headerList.get(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Holds a child row's views; getChildView fills it on each call and never attaches it to the
	 * row.
	 */
	static class ChildHolder {
		public TextView tvPlayerName;
		public TextView tvBatsman;
		public TextView tvBowler;
		public TextView tvAge;
		public ImageView ivFollowing;
		public ImageView ivPlayerImage;
		public ImageView ivGoto;
	}

	private AllAlarms getAllAlarms() {
		// The cast throws ClassCastException unless the host activity implements
		// IDiskReadActivity.
		return ((IDiskReadActivity) activity).getAllAlarms();
	}
	
}
