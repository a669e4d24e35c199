/*
 * Provides a player screen's two tabs, a profile and an alerts fragment, to a ViewPager. Both
 * fragments receive the Bundle given to the constructor as their arguments, so they read the same
 * player data.
 */
package com.wi.kkr.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wi.kkr.fragment.AlarmSetPlayerAlarmsFragment;
import com.wi.kkr.fragment.PlayerProfileFragment;

public class KKRPlayerAlertsPagerAdapter extends FragmentStatePagerAdapter{

	private final int PAGES = 2;
	private String[] titles = new String[] { "Profile", "Alerts"};
	Bundle bundle;

	public KKRPlayerAlertsPagerAdapter(FragmentManager fm, Bundle bundle) {
		super(fm);
		// The same Bundle object is later passed to setArguments for both fragments.
		this.bundle = bundle;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment newContent = null;
		// Position 0 gives the profile and 1 gives the alerts; other positions throw. Because a
		// FragmentStatePagerAdapter may destroy and later recreate these fragments, the arguments
		// are set every time one is created.
		switch (position) {
		case 0:
			newContent = new PlayerProfileFragment();
			newContent.setArguments(bundle);
			break;
		case 1:
			newContent = new AlarmSetPlayerAlarmsFragment();
			newContent.setArguments(bundle);
			break;

		default:
			throw new IllegalArgumentException("The item position should be less or equal to:" + PAGES);
		}
		return newContent;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return PAGES;
	}
}
