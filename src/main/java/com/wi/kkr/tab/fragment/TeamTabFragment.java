/*
 * Shows the team pages in a pager under a sliding tab strip. It uses the same two-step setup as
 * the social tabs, but first reads one flag from the fragment's arguments and passes it to the
 * adapter.
 */
package com.wi.kkr.tab.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.wi.kkr.PagerSlidingTabStrip;
import com.wi.kkr.R;
import com.wi.kkr.adapter.TeamPagerAdapter;

/**
 * Knights, Support Staff and Owners tabs. The EXTRA_SHOW_ALARMS_PAGE flag is passed on to the
 * pages; with no arguments it is false.
 */
public class TeamTabFragment extends SherlockFragment {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		view = inflater.inflate(R.layout.frag_pager_tabs, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A fragment made without arguments gets false through the null check, and a bundle that
		// lacks the key also yields false from getBoolean.
		Boolean showAlarmsPage = getArguments() != null && getArguments().getBoolean("EXTRA_SHOW_ALARMS_PAGE");
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(new TeamPagerAdapter(getChildFragmentManager(), showAlarmsPage));
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		tabs.setViewPager(pager, getSherlockActivity());
	}
}
