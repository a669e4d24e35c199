/*
 * Backs an ExpandableListView in which each group is a team, player or match that has alarms, and
 * each child row shows the alarm values set for it. The constructor sizes groupStatus to the group
 * list and registers expand and collapse listeners that store 1 or 0 per group; getGroupView reads
 * those values to pick the arrow image. Tapping a child row opens a team or player alerts fragment
 * through the host MenuChangeActivity. Tapping a group's delete icon asks for confirmation, then
 * removes the group from the list and from the activity's alarm store, writes the alarms to disk
 * and asks the calling fragment to repopulate the list. The fragment's activity must be a
 * MenuChangeActivity, or the casts in the click handlers throw.
 */
package com.wi.kkr.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wi.kkr.KKRConstants;
import com.wi.kkr.MenuChangeActivity;
import com.wi.kkr.R;
import com.wi.kkr.dataobject.AlarmEntityType;
import com.wi.kkr.dataobject.CricAlarmGroupParent;
import com.wi.kkr.dataobject.PlayerAlarm;
import com.wi.kkr.dataobject.TeamAlarm;
import com.wi.kkr.fragment.KKRFragment;
import com.wi.kkr.tab.fragment.PlayerAlertsTabFragment;
import com.wi.kkr.tab.fragment.TeamAlertsTabFragment;

import java.util.List;

public class CricAlarmExpandableListAdapter extends BaseExpandableListAdapter {
	public KKRFragment callingFragment;
	public List<CricAlarmGroupParent> cricAlarmGroupList;
	/**
	 * Holds one entry per group position: 1 once the group has been expanded, 0 once collapsed.
	 * Its length is fixed when the adapter is built, so the group list must not gain entries while
	 * this adapter is in use.
	 */
	public int[] groupStatus;
	public ExpandableListView mExpandableListView;
	/**
	 * Taken from the fragment once in the constructor and cast to MenuChangeActivity in the click
	 * handlers, to add fragments and to reach the alarm store.
	 */
	private Activity activity;
	
	/**
	 * Caches the views of one child row, stored as the row's tag, so a recycled row is rebound
	 * without calling findViewById again.
	 */
	class ChildHolder{
		LinearLayout llAlarmListGroupItem;
		TextView tvAlarmMisc;
		TextView tvAlarmRunsScored;
		TextView tvAlarmOversBatted;
		TextView tvAlarmWicketsTaken;
		TextView tvAlarmWicketsDown;
		TextView tvAlarmRunRate;
		TextView tvAlarmReqRunRate;
	}
	
	/**
	 * Same tag-cache role as ChildHolder, for the arrow, title and delete icon of a group header.
	 */
	class GroupHolder{
		ImageView ivAlarmlistgroup_arrow;
		TextView tvAlarmlistgroup_group_title;
		ImageView ivAlarmlistgroupdelete;
	}
	
	/**
	 * The list is kept by reference, not copied, so the delete handler's removals change the
	 * caller's list as well.
	 */
	public CricAlarmExpandableListAdapter(KKRFragment pCallingFragment,ExpandableListView pExpandableListView,List<CricAlarmGroupParent> pGroupCollection) {
		super();
		callingFragment = pCallingFragment;
		activity = callingFragment.getSherlockActivity();
		cricAlarmGroupList = pGroupCollection;
		mExpandableListView = pExpandableListView;
		// A new int array is all zeros, so every group's arrow starts as collapsed.
		groupStatus = new int[cricAlarmGroupList.size()];
		mExpandableListView.setClickable(true);
		setListEvent();
	}
	
	/**
	 * Keeps groupStatus in step with the view. Each call replaces any expand or collapse listener
	 * already set on this ExpandableListView.
	 */
	private void setListEvent() {
		mExpandableListView.setOnGroupExpandListener(new OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				groupStatus[groupPosition] = 1;
			}
		});
		
		mExpandableListView.setOnGroupCollapseListener(new OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				groupStatus[groupPosition] = 0;
			}
		});
	}
	

	@Override
	public String getChild(int groupPosition, int childPosition) {
		// Returns only the child's misc text, not the child object.
		return cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).misc;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child gets id 0.
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder = null;
	
		// Inflates and caches the views only when no recycled row is supplied; otherwise reuses
		// the holder from the tag.
		if(null == convertView){
			convertView = LayoutInflater.from(callingFragment.getSherlockActivity()).inflate(R.layout.alarm_list_group_item, null);
			childHolder = new ChildHolder();
			childHolder.llAlarmListGroupItem = (LinearLayout)convertView.findViewById(R.id.llAlarmListGroupItem);
			childHolder.tvAlarmMisc = (TextView)convertView.findViewById(R.id.tvAlarmMisc);
			childHolder.tvAlarmRunsScored = (TextView)convertView.findViewById(R.id.tvAlarmRunsScored);
			childHolder.tvAlarmOversBatted = (TextView)convertView.findViewById(R.id.tvAlarmOversBatted);
			childHolder.tvAlarmWicketsTaken = (TextView)convertView.findViewById(R.id.tvAlarmWicketsTaken);
			childHolder.tvAlarmWicketsDown = (TextView)convertView.findViewById(R.id.tvAlarmWicketsDown);
			childHolder.tvAlarmRunRate = (TextView)convertView.findViewById(R.id.tvAlarmRunRate);
			childHolder.tvAlarmReqRunRate = (TextView)convertView.findViewById(R.id.tvAlarmReqRunRate);
			convertView.setTag(childHolder);
		}else{
			childHolder = (ChildHolder)convertView.getTag();
		}
		
		// Each of the seven fields below follows the same rule: non-null text is shown, and null
		// hides its TextView. Both branches must set visibility, because a recycled row still
		// carries the previous row's state. Misc is reset to size 12 here because the placeholder
		// below may have set 14.
		if(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).misc != null){
			childHolder.tvAlarmMisc.setText(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).misc);
			childHolder.tvAlarmMisc.setVisibility(View.VISIBLE);
			childHolder.tvAlarmMisc.setTextSize(12);
		}else{
			childHolder.tvAlarmMisc.setVisibility(View.GONE);
		}
		
		if(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).runsScored != null){
			childHolder.tvAlarmRunsScored.setText(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).runsScored);
			childHolder.tvAlarmRunsScored.setVisibility(View.VISIBLE);
		}else{
			childHolder.tvAlarmRunsScored.setVisibility(View.GONE);
		}
		
		if(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).oversBatted != null){
			childHolder.tvAlarmOversBatted.setText(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).oversBatted);
			childHolder.tvAlarmOversBatted.setVisibility(View.VISIBLE);
		}else{
			childHolder.tvAlarmOversBatted.setVisibility(View.GONE);
		}
		
		if(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).wicketsTaken != null){
			childHolder.tvAlarmWicketsTaken.setText(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).wicketsTaken);
			childHolder.tvAlarmWicketsTaken.setVisibility(View.VISIBLE);
		}else{
			childHolder.tvAlarmWicketsTaken.setVisibility(View.GONE);
		}
		
		if(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).wicketsDown != null){
			childHolder.tvAlarmWicketsDown.setText(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).wicketsDown);
			childHolder.tvAlarmWicketsDown.setVisibility(View.VISIBLE);
		}else{
			childHolder.tvAlarmWicketsDown.setVisibility(View.GONE);
		}
		
		if(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).runRate != null){
			childHolder.tvAlarmRunRate.setText(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).runRate);
			childHolder.tvAlarmRunRate.setVisibility(View.VISIBLE);
		}else{
			childHolder.tvAlarmRunRate.setVisibility(View.GONE);
		}
		
		if(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).reqRunRate != null){
			childHolder.tvAlarmReqRunRate.setText(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).reqRunRate);
			childHolder.tvAlarmReqRunRate.setVisibility(View.VISIBLE);
		}else{
			childHolder.tvAlarmReqRunRate.setVisibility(View.GONE);
		}
		
		// When every field is null, misc is shown again and reused as a size-14 prompt. For
		// example, a child whose seven fields are all null displays "No alarms selected. Tap here
		// to set them."
		if(View.GONE == childHolder.tvAlarmMisc.getVisibility() 
			&& View.GONE == childHolder.tvAlarmRunsScored.getVisibility() &&
			View.GONE == childHolder.tvAlarmOversBatted.getVisibility() &&
			View.GONE == childHolder.tvAlarmWicketsTaken.getVisibility() &&
			View.GONE == childHolder.tvAlarmWicketsDown.getVisibility() &&
			View.GONE == childHolder.tvAlarmRunRate.getVisibility() &&
			View.GONE == childHolder.tvAlarmReqRunRate.getVisibility()){
			
			childHolder.tvAlarmMisc.setVisibility(View.VISIBLE);
			childHolder.tvAlarmMisc.setText("No alarms selected. Tap here to set them.");
			childHolder.tvAlarmMisc.setTextSize(14);
		}

		// Set again on every bind so that the listener captures this row's current group and child
		// positions.
		childHolder.llAlarmListGroupItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This bundle is used only by the team branch. The player branch builds its own
				// bundle, with the player looked up in KKRConstants.playerMap by the group id.
				Bundle extras = new Bundle();
				extras.putInt("ENTITY_ID",cricAlarmGroupList.get(groupPosition).id);
				extras.putString("ENTITY_NAME",cricAlarmGroupList.get(groupPosition).name);
				extras.putBoolean("EXTRA_SHOW_ALARMS_PAGE",true);
				// The tapped child's alarm type picks the screen to open. Any other type, such as
				// MATCH_ALARM, makes the tap do nothing.
				if(AlarmEntityType.TEAM_ALARM.equals(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).alarmEntityType)){
					TeamAlertsTabFragment kkTeamAlertsFragment = new TeamAlertsTabFragment();
					kkTeamAlertsFragment.setArguments(extras);
					((MenuChangeActivity)activity).addFragment(kkTeamAlertsFragment);
				}else if(AlarmEntityType.PLAYER_ALARM.equals(cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.get(childPosition).alarmEntityType)){
					PlayerAlertsTabFragment playerAlertsTabFragment = new PlayerAlertsTabFragment();
					Bundle bundle = new Bundle();
					bundle.putBoolean("EXTRA_SHOW_ALARMS_PAGE",true);
					bundle.putSerializable("PLAYER", KKRConstants.playerMap.get(cricAlarmGroupList.get(groupPosition).id));
					playerAlertsTabFragment.setArguments(bundle);
					((MenuChangeActivity)activity).addFragment(playerAlertsTabFragment);
				}
			}
		});
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The number of children is the size of the group's child list, so a group with an empty
		// list shows no rows.
		return cricAlarmGroupList.get(groupPosition).cricAlarmGroupChildList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the CricAlarmGroupParent itself.
		return cricAlarmGroupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return cricAlarmGroupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The group's position doubles as its id.
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		
		if(null == convertView){
			convertView = LayoutInflater.from(callingFragment.getSherlockActivity()).inflate(R.layout.alarm_list_group, null);
			groupHolder = new GroupHolder();
			groupHolder.ivAlarmlistgroup_arrow = (ImageView)convertView.findViewById(R.id.ivAlarmlistgroup_arrow);
			groupHolder.tvAlarmlistgroup_group_title = (TextView)convertView.findViewById(R.id.tvAlarmlistgroup_group_title);
			groupHolder.ivAlarmlistgroupdelete = (ImageView)convertView.findViewById(R.id.ivAlarmlistgroupdelete);
			convertView.setTag(groupHolder);
		}else{
			groupHolder = (GroupHolder)convertView.getTag();
		}
		
		// The arrow comes from groupStatus, which the expand and collapse listeners maintain, not
		// from the isExpanded argument.
		if(groupStatus[groupPosition] == 0){
			groupHolder.ivAlarmlistgroup_arrow.setImageResource(R.drawable.collapsed_arrow);
		}else{
			groupHolder.ivAlarmlistgroup_arrow.setImageResource(R.drawable.expanded_arrow);
		}
		
		// The raw name goes through KKRConstants.shortenTeamNameIfExists before display.
		groupHolder.tvAlarmlistgroup_group_title.setText(KKRConstants.shortenTeamNameIfExists(cricAlarmGroupList.get(groupPosition).name));
		
		
		// Rebound on every call so the dialog acts on this header's current groupPosition.
		groupHolder.ivAlarmlistgroupdelete.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
				(new AlertDialog.Builder(callingFragment.getSherlockActivity()))
				.setTitle("Confirm Delete")
				.setMessage("Are you sure you want remove Team/Player?")
				.setIcon(R.drawable.warning)
				.setPositiveButton("YES", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						// The parent is captured before it is removed so that its id, name and
						// alarm type are still available. The type is read from the first child,
						// so a group must have at least one child or get(0) throws. Team and
						// player alarms are removed by objects built from id and name, and match
						// alarms by id alone. The store is then written to disk.
						CricAlarmGroupParent cricAlarmGroupParent = cricAlarmGroupList.get(groupPosition);
						//Updating the underlying data
						cricAlarmGroupList.remove(groupPosition);
						//updating AlarmList in memory
						if(AlarmEntityType.TEAM_ALARM.equals(cricAlarmGroupParent.cricAlarmGroupChildList.get(0).alarmEntityType)){
							((MenuChangeActivity)activity).getAllAlarms().removeTeamAlarm(
									new TeamAlarm(cricAlarmGroupParent.id,cricAlarmGroupParent.name));
						}else if(AlarmEntityType.PLAYER_ALARM.equals(cricAlarmGroupParent.cricAlarmGroupChildList.get(0).alarmEntityType)){
							((MenuChangeActivity)activity).getAllAlarms().removePlayerAlarm(
									new PlayerAlarm(cricAlarmGroupParent.id,cricAlarmGroupParent.name));
						}else if(AlarmEntityType.MATCH_ALARM.equals(cricAlarmGroupParent.cricAlarmGroupChildList.get(0).alarmEntityType)){
							((MenuChangeActivity)activity).getAllAlarms().removeMatchAlarm(cricAlarmGroupParent.id);
						}
						//updating AlarmList on disk
						((MenuChangeActivity)activity).writeAlarmsToDisk();
						// Has the fragment rebuild the list so the removed group disappears from
						// the view.
						callingFragment.populateExpandableList();
					}
				})
				.setNegativeButton("NO", null)
				.show();
			}
		});
		
		
	return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Reports stable ids, while group ids are positions and every child id is 0.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are selectable, so their click listeners can receive taps.
		return true;
	}
}
