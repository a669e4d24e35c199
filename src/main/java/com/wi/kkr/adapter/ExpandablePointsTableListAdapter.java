/*
 * Shows a points table split into titled sections. headerList gives the section order and titles,
 * and groupMap maps each title to that section's rows. Group views show only the title. Child
 * views render one PointsTableRow, give odd positions a purple background, and switch rows whose
 * team contains "KKR" to a gradient with bold purple text. Every title in headerList must be a key
 * in groupMap, since counts and children are looked up through it.
 */
package com.wi.kkr.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wi.kkr.DataConverter;
import com.wi.kkr.R;
import com.wi.kkr.dataobject.PointsTableRow;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ExpandablePointsTableListAdapter extends BaseExpandableListAdapter {
	private Activity activity;
	/**
	 * Defines the group order; position n maps to the key headerList.get(n) in groupMap.
	 */
	private ArrayList<String> headerList;
	private LinkedHashMap<String, ArrayList<PointsTableRow>> groupMap;
	/**
	 * Obtained once from the activity and reused for every header and row.
	 */
	private LayoutInflater layoutInflater;
	
	static class ChildHolder{
		public TextView tvTeam;
		public TextView tvMatches;
		public TextView tvWon;
		public TextView tvLost;
		public TextView tvNRR;
		public TextView tvPoints;
	}
	public ExpandablePointsTableListAdapter(Activity pActivity
			,ArrayList<String> pheaderList
			,LinkedHashMap<String, ArrayList<PointsTableRow>> pGroupMap){
		super();
		activity = pActivity;
		headerList = pheaderList;
		groupMap = pGroupMap;
		layoutInflater = (LayoutInflater)pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Resolves the position to a title through headerList, then indexes that title's row list.
		return groupMap.get(headerList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no background,
		// colour or bold style carries over from another row.
		ChildHolder childHolder = new ChildHolder();;

		View view = layoutInflater.inflate(R.layout.pointstable_listitem, null);
		// When the stored row is null, the inflated layout is returned without any values filled
		// in.
		PointsTableRow pointsTableRow = groupMap.get(headerList.get(groupPosition)).get(childPosition);
		
		if(pointsTableRow != null){
			LinearLayout llPointsTableLayout = (LinearLayout)view.findViewById(R.id.llPointsTableRow);
			// Alternates shading: positions 1, 3, 5 get the purple background, and 0, 2, 4 keep
			// the layout's own.
			if(childPosition%2 == 1){
				llPointsTableLayout.setBackgroundResource(R.color.app_background_purple);
			}

			childHolder.tvTeam = (TextView)view.findViewById(R.id.tvPointsTableTeam);
			childHolder.tvMatches = (TextView)view.findViewById(R.id.tvPointsTableMatches);
			childHolder.tvWon= (TextView)view.findViewById(R.id.tvPointsTableWon);
			childHolder.tvLost = (TextView)view.findViewById(R.id.tvPointsTableLost);
			childHolder.tvNRR = (TextView)view.findViewById(R.id.tvPointsTableNRR);
			childHolder.tvPoints = (TextView)view.findViewById(R.id.tvPointsTablePoints);

			childHolder.tvTeam.setText(pointsTableRow.team);
			// Numeric fields pass through DataConverter.getStringValueOf with "" as the fallback
			// argument. Team and NRR are set directly.
			childHolder.tvMatches.setText(DataConverter.getStringValueOf(pointsTableRow.matches,""));
			childHolder.tvWon.setText(DataConverter.getStringValueOf(pointsTableRow.won,""));
			childHolder.tvLost.setText(DataConverter.getStringValueOf(pointsTableRow.lost,""));
			childHolder.tvNRR.setText(pointsTableRow.nrr);
			childHolder.tvPoints.setText(DataConverter.getStringValueOf(pointsTableRow.points,""));

			// Replaces the alternating background for any team name containing "KKR". Team must be
			// non-null here, or contains throws.
			if(pointsTableRow.team.contains("KKR")){
				llPointsTableLayout.setBackgroundResource(R.drawable.pointstable_kkr_gradient);

				childHolder.tvTeam.setTextColor(activity.getResources().getColor(R.color.app_background_purple));
				childHolder.tvTeam.setTypeface(null,Typeface.BOLD);

				childHolder.tvMatches.setTextColor(activity.getResources().getColor(R.color.app_background_purple));
				childHolder.tvMatches.setTypeface(null,Typeface.BOLD);
				
				childHolder.tvWon.setTextColor(activity.getResources().getColor(R.color.app_background_purple));
				childHolder.tvWon.setTypeface(null,Typeface.BOLD);
				
				childHolder.tvLost.setTextColor(activity.getResources().getColor(R.color.app_background_purple)); 
				childHolder.tvLost.setTypeface(null,Typeface.BOLD);
				
				childHolder.tvNRR.setTextColor(activity.getResources().getColor(R.color.app_background_purple));
				childHolder.tvNRR.setTypeface(null,Typeface.BOLD);
				
				childHolder.tvPoints.setTextColor(activity.getResources().getColor(R.color.app_background_purple));
				childHolder.tvPoints.setTypeface(null,Typeface.BOLD);
			}
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupMap.get(headerList.get(groupPosition)).size();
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
	public View getGroupView(int groupPosition, boolean isexpanded, View convertView,ViewGroup parent) {
		// Header rows are reused when recycled, because only their text changes.
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.pointstable_listheader, null);
		}
		
		TextView tvRowTitle = (TextView)convertView.findViewById(R.id.tvPointsTableRowHeader);
		tvRowTitle.setText(headerList.get(groupPosition));
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Child ids are positions within a group, so ids are not reported as stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are display-only and cannot be selected.
		return false;
	}
}
