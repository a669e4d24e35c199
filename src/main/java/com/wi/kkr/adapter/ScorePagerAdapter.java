/*
 * Feeds a two-page match pager. Position 0 builds a live match details fragment and position 1 a
 * score card fragment, each titled from the titles array by position. The Bundle given to the
 * constructor is set as the arguments of every fragment built, so both pages start from the same
 * data.
 */
package com.wi.kkr.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wi.kkr.fragment.LiveMatchDetailsFragment;
import com.wi.kkr.fragment.LiveScoreCardFragment;

public class ScorePagerAdapter extends FragmentStatePagerAdapter {
    private final int          PAGES   = 2;
    private       String[]     titles  = new String[] { "Live", "Scorecard" };
    /**
     * Shared by both pages. The reference is stored as given, so changes made to it before a page
     * is built reach that page.
     */
    private       Bundle       bundle;
    
    
    public ScorePagerAdapter(FragmentManager fm, Bundle bundle) {
        super(fm);
        this.bundle  = bundle;
    }
    
    
    @Override
    public Fragment getItem(    int                 i)  {
        Fragment            newContent;
        
        switch(i) {
            case    0   :   newContent  = new LiveMatchDetailsFragment();   newContent.setArguments(bundle);   break;
            case    1   :   newContent  = new LiveScoreCardFragment();      newContent.setArguments(bundle);   break;
                
            // Any position other than 0 or 1 is rejected.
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
