/*
 * Provides a team screen's two tabs, a team profile and a team alerts fragment, to a ViewPager;
 * unlike the player version, neither fragment receives arguments.
 */
package com.wi.kkr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wi.kkr.fragment.AlarmSetTeamAlarmsFragment;
import com.wi.kkr.fragment.TeamProfileFragment;

public class KKRTeamAlertsPagerAdapter extends FragmentStatePagerAdapter{

	private final int PAGES = 2;
	private String[] titles = new String[] { "Profile", "Alerts"};

	public KKRTeamAlertsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment newContent = null;
		// Position 0 gives the profile and 1 gives the alerts; other positions throw. As a
		// FragmentStatePagerAdapter, it may remove fragments for pages that leave the pager and
		// recreate them here later.
		switch (position) {
		case 0:
			newContent = new TeamProfileFragment();
			break;
		case 1:
			newContent = new AlarmSetTeamAlarmsFragment();
			break;

		default:
			throw new IllegalArgumentException("The item position should be less or equal to:" + PAGES);
		}
		return newContent;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are indexed by position in the same order getItem uses.
		return titles[position];
	}

	@Override
	public int getCount() {
		return PAGES;
	}
}
