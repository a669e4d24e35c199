/*
 * Shows live-score pages from ScorePagerAdapter under a tab strip. Selected arguments of this
 * fragment are first copied into a fresh bundle, which the adapter receives. The view is inflated
 * in onCreateView and read in onActivityCreated, so the view field must be set before the pager is
 * wired.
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
import com.wi.kkr.adapter.ScorePagerAdapter;

public class LiveScoreTabsFragment extends SherlockFragment {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		view = inflater.inflate(R.layout.frag_pager_tabs, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Filled from this fragment's arguments below and handed to the adapter; with no arguments
		// it stays empty.
		Bundle bundle = new Bundle();
		if (getArguments() != null) {
			// Notification keys are copied only when "IS_NOTIFICATION" is true; a missing
			// "MATCH_ID" becomes 0 and missing texts become null.
			if (getArguments().getBoolean("IS_NOTIFICATION", false)) {
				bundle.putBoolean("IS_NOTIFICATION", true);
				Integer matchId = getArguments().getInt("MATCH_ID", 0);
				String notificationText = getArguments().getString("NOTIFICATION_TEXT");
				String notificationMatchFileName = getArguments().getString("NOTIFICATION_MATCHFILE");
				bundle.putInt("MATCH_ID", matchId);
				bundle.putString("NOTIFICATION_TEXT", notificationText);
				bundle.putString("NOTIFICATION_MATCHFILE", notificationMatchFileName);
			}
			// Copied whenever arguments exist, even when the key is absent, in which case a null
			// value is stored under it.
			bundle.putSerializable("SINGLE_MATCH_DETAILS", getArguments().getSerializable("SINGLE_MATCH_DETAILS"));
		}
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(new ScorePagerAdapter(getChildFragmentManager(), bundle));
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		tabs.setViewPager(pager, getSherlockActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
