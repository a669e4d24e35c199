/*
 * Feeds a ViewPager three team tabs, where 0 is TeamKnightsFragment ("Knights"), 1 is
 * SupportStaffFragment ("Support Staff") and 2 is OwnersFragment ("Owners"). When the constructor
 * flag is true, each fragment built gets an EXTRA_SHOW_ALARMS_PAGE argument.
 */
package com.wi.kkr.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wi.kkr.fragment.OwnersFragment;
import com.wi.kkr.fragment.SupportStaffFragment;
import com.wi.kkr.fragment.TeamKnightsFragment;

public class TeamPagerAdapter extends FragmentStatePagerAdapter {
  private final int PAGES = 3;
  private String[] titles = { "Knights", "Support Staff", "Owners" };
  /**
   * This flag is unboxed in getItem, so passing null makes every getItem call throw
   * NullPointerException.
   */
  private Boolean isShowAlarmsPage;
  public TeamPagerAdapter(FragmentManager fm, Boolean isShowAlarmsPage) {
    super(fm);
    this.isShowAlarmsPage = isShowAlarmsPage;
  }

  @Override
  public Fragment getItem(int position) {
	  Fragment newContent;
    switch (position) {
    case 0 :
    	newContent = new TeamKnightsFragment();
      break;
    case 1 :
    	newContent = new SupportStaffFragment();
    	break;
    case 2 :
    	newContent = new OwnersFragment();
    	break;
    // Any position outside 0 to 2 is rejected.
    default :
      throw new IllegalArgumentException("The item position should be less or equal to:" + PAGES);
    }

    // Arguments are set only when the flag is true, so the extra is only ever stored as true and
    // otherwise the fragment has no arguments.
    if(isShowAlarmsPage) {
    	Bundle bundle = new Bundle();
    	bundle.putBoolean("EXTRA_SHOW_ALARMS_PAGE",isShowAlarmsPage);
    	newContent.setArguments(bundle);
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
