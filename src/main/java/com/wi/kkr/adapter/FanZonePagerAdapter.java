/*
 * Supplies the four Fan Zone tabs to a ViewPager, creating each position's fragment on demand and
 * naming it from titles. getItem and titles use the same order: downloads, badges, wish, then a
 * SocialFragment titled "Twitter Hub".
 */
package com.wi.kkr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wi.kkr.slidingmenu.fragment.FanZoneDownlaodFragment;
import com.wi.kkr.slidingmenu.fragment.FanZoneTabBadgesFragment;
import com.wi.kkr.slidingmenu.fragment.FanZoneWishFragment;
import com.wi.kkr.slidingmenu.fragment.SocialFragment;

public class FanZonePagerAdapter extends FragmentPagerAdapter{

	private final int PAGES = 4;
	private String[] titles = new String[] { "Downloads", "Badges", "Wish", "Twitter Hub" };

	public FanZonePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment newContent = null;
		// Positions 0 to 3 map to tabs, and any other position throws. As a FragmentPagerAdapter,
		// the fragment manager keeps created fragments, so getItem runs only when no fragment
		// exists for a position.
		switch (position) {
		case 0:
			newContent = new FanZoneDownlaodFragment();
			break;
		case 1:
			newContent = new FanZoneTabBadgesFragment();
			break;
		case 2:
			newContent = new FanZoneWishFragment();
			break;
		case 3:
			newContent = new SocialFragment();
			break;

		default:
			throw new IllegalArgumentException("The item position should be less or equal to: " + PAGES);
		}
		return newContent;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Indexes titles directly, so the position must stay within its four entries.
		return titles[position];
	}

	@Override
	public int getCount() {
		return PAGES;
	}
}
