/*
 * Feeds a ViewPager three social tabs, where position 0 builds a FacebookFragment titled
 * "Official", 1 a PlayerFragment titled "Players" and 2 a FanFragment titled "Fans". A new
 * fragment instance is created on each getItem call.
 */
package com.wi.kkr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wi.kkr.slidingmenu.fragment.FanFragment;
import com.wi.kkr.slidingmenu.fragment.FacebookFragment;
import com.wi.kkr.slidingmenu.fragment.PlayerFragment;

public class SocialPagerAdapter extends FragmentStatePagerAdapter {
  private final int PAGES = 3;
  /**
   * The order of titles must match the order of the switch cases in getItem.
   */
  private String[] titles = { "Official", "Players", "Fans" };

  public SocialPagerAdapter(FragmentManager fm) {
    super(fm);
  }


  @Override
  public Fragment getItem(int position) {
	  Fragment newContent;
    switch (position) {

    case 0 :
    	newContent = new FacebookFragment();
      break;
    case 1 :
    	newContent = new PlayerFragment();
    	break;
    case 2 :
    	newContent = new FanFragment();
    	break;
    default :
      throw new IllegalArgumentException("The item position should be less or equal to: " + PAGES);
    }
    return newContent;
  }


  @Override
  public CharSequence getPageTitle(int position) {
    // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
    return titles[position];
  }

  @Override
  public int getCount() {
    return PAGES;
  }

}
