/*
 * Shows team-alert pages from KKRTeamAlertsPagerAdapter under a tab strip, opening on page 1 when
 * an argument asks for it. The pager is stored in a static field so the static switchTab can
 * select page 1 from outside an instance.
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
import com.wi.kkr.adapter.KKRTeamAlertsPagerAdapter;

public class TeamAlertsTabFragment extends SherlockFragment {
	private View view;
	static ViewPager pager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		view = inflater.inflate(R.layout.frag_pager_tabs, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requires arguments to be set before this runs; a missing "EXTRA_SHOW_ALARMS_PAGE" key
		// reads as false.
		Boolean showAlarmsPage = getArguments().getBoolean("EXTRA_SHOW_ALARMS_PAGE");		
		pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(new KKRTeamAlertsPagerAdapter(getChildFragmentManager()));
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		tabs.setViewPager(pager, getSherlockActivity());
		
		if (showAlarmsPage) {
			pager.setCurrentItem(1);	
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Acts on the pager of the last instance to run onActivityCreated; before any has, the static
	 * field is null.
	 */
	public static void switchTab() {
		pager.setCurrentItem(1);
	}
}
