/*
 * Shows a pager of social pages under a sliding tab strip. onCreateView inflates the shared pager
 * layout and keeps its root in a field. onActivityCreated runs after it, finds the pager and the
 * strip in that root, gives the pager an adapter built on the child fragment manager, and binds
 * the strip to the pager.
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
import com.wi.kkr.adapter.SocialPagerAdapter;

/**
 * Official, Players and Fans tabs.
 */
public class SocialTabFragment extends SherlockFragment {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		view = inflater.inflate(R.layout.frag_pager_tabs, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(new SocialPagerAdapter(getChildFragmentManager()));
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		tabs.setViewPager(pager, getSherlockActivity());
	}
}
