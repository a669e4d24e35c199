/*
 * Shows player-alert pages from KKRPlayerAlertsPagerAdapter under a tab strip, passing on the
 * "PLAYER" argument. The pager is kept in a static field so that the static switchTab can select
 * page 1 without holding a reference to the fragment.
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
import com.wi.kkr.adapter.KKRPlayerAlertsPagerAdapter;

public class PlayerAlertsTabFragment extends SherlockFragment {
	private View view;
	/**
	 * Shared by all instances; holds the pager of whichever instance last ran onActivityCreated.
	 */
	static ViewPager pager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		view = inflater.inflate(R.layout.frag_pager_tabs, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		pager = (ViewPager) view.findViewById(R.id.pager);
		Bundle bundleToSend = new Bundle();
		if(getArguments()!=null){
			bundleToSend.putSerializable("PLAYER", getArguments().getSerializable("PLAYER"));
		}
		pager.setAdapter(new KKRPlayerAlertsPagerAdapter(getChildFragmentManager(),bundleToSend));
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		tabs.setViewPager(pager, getSherlockActivity());
		
		// A missing flag reads as false, leaving the pager on its default page.
		if ( getArguments()!=null &&  getArguments().getBoolean("EXTRA_SHOW_ALARMS_PAGE") ) {
			pager.setCurrentItem(1);	
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only usable after some instance's onActivityCreated has set the static pager; before that
	 * the field is null.
	 */
	public static void switchTab() {
		pager.setCurrentItem(1);
	}
}
