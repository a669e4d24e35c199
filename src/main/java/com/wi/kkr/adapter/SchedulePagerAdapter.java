/*
 * Feeds a two-page schedule pager. Position 0 builds a new upcoming-fixtures fragment and position
 * 1 builds a new results fragment, and each page takes its title from the titles array at the same
 * index. getCount fixes the total at two, which bounds the positions the pager asks getItem and
 * getPageTitle for.
 */
package com.wi.kkr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wi.kkr.fragment.ScheduleResultsFragment;
import com.wi.kkr.fragment.ScheduleUpcomingFragment;

public class SchedulePagerAdapter extends FragmentStatePagerAdapter {
    private final int          PAGES   = 2;
    /**
     * Indexed by page position, so its order must match the cases in getItem.
     */
    private       String[]     titles  = new String[] { "Upcoming", "Results" };
    
    
    public SchedulePagerAdapter(FragmentManager fm) {
        super(fm);
    }
    
    
    @Override
    public Fragment getItem(    int                 i)  {
        Fragment            newContent;
        
        switch(i) {
            case    0   :   newContent  = new ScheduleUpcomingFragment();   break;
            case    1   :   newContent  = new ScheduleResultsFragment();    break;
            default     :   throw   new IllegalArgumentException(
                                            "The item position should be less or equal to:" + getCount());
        }
        
        return  newContent;
    }
    
    
    @Override
    public CharSequence getPageTitle(
                                    int                 i)  {
        return  titles[i];
    }
    
    
    @Override
    public int getCount() {
        return  PAGES;
    }
    
}
