/*
 * Adapter for the sliding menu list that highlights the current entry and gives the previously
 * selected entry its own style. getView builds a row for each position from layoutResourceId and
 * styles it by comparing the position with currentPosition and previousPosition. refreshView
 * shifts those two indices and redraws the list.
 */
package com.wi.kkr.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wi.kkr.R;
import com.wi.kkr.dataobject.SliddingMenuListData;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<SliddingMenuListData>{

	private ArrayList<SliddingMenuListData> sliddingMenuListDatas;
	private FragmentActivity activity;
	private int layoutResourceId;
	/**
	 * Starts with row 0 selected, and -1 means there is no earlier selection.
	 */
	private int currentPosition = 0;
	private int previousPosition = -1;

	public MenuAdapter(FragmentActivity activity, int layoutResourceId, ArrayList<SliddingMenuListData> menuList) {
		super(activity, layoutResourceId, menuList);
		this.activity = activity;
		this.layoutResourceId = layoutResourceId;
		sliddingMenuListDatas = menuList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		// Each call inflates a new row instead of recycling convertView, so every row starts from
		// the layout's default styling.
		View row = inflater.inflate(layoutResourceId, parent, false);
		MenuHolder menuHolder = new MenuHolder();
		menuHolder.llMenuSlidingRow = (LinearLayout)row.findViewById(R.id.llMenuSlidingRow);
		menuHolder.tvMenuTitle = (TextView)row.findViewById(R.id.tvMenuTitle);
		menuHolder.ivSlidingMenu = (ImageView)row.findViewById(R.id.ivSlidingMenu);
		row.setTag(menuHolder);
		
		SliddingMenuListData sliddingMenuListData = sliddingMenuListDatas.get(position);
		
		if(position == currentPosition) {
			menuHolder.tvMenuTitle.setTextColor(activity.getResources().getColor(R.color.text_greyish_white));
			menuHolder.ivSlidingMenu.setImageResource(sliddingMenuListData.imageSelected);
			menuHolder.llMenuSlidingRow.setBackgroundResource(R.color.slider_selected);
		} else {
			// Only the previously selected row gets golden text and the drawer_selector
			// background; other rows keep the layout defaults and the plain icon.
			if(position == previousPosition) {
				menuHolder.tvMenuTitle.setTextColor(activity.getResources().getColor(R.color.text_app_golden));
				menuHolder.llMenuSlidingRow.setBackgroundResource(R.drawable.drawer_selector);
			}
			menuHolder.ivSlidingMenu.setImageResource(sliddingMenuListData.image);
		}
		menuHolder.tvMenuTitle.setText(sliddingMenuListData.menuName);
		return row;
	}
	
	public void refreshView(int pos) {
		// For example, with row 1 current, refreshView(3) makes 1 the previous row and 3 the
		// current one before the list redraws.
		previousPosition = currentPosition;
		currentPosition = pos;
		this.notifyDataSetChanged();
	}
	
	static class MenuHolder {
		TextView tvMenuTitle;
		ImageView ivSlidingMenu;
		LinearLayout llMenuSlidingRow;
	}

}
