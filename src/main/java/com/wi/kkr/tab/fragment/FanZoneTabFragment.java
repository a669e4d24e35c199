/*
 * Hosts a tabbed pager whose pages come from FanZonePagerAdapter under this fragment's child
 * fragment manager, with a PagerSlidingTabStrip bound to it. The view is inflated in onCreateView
 * and wired in onActivityCreated. That wiring must happen first, because every other method reads
 * the pager set there. An optional "TAB_POSTION" argument picks the opening page. Activity results
 * are routed to the page-1 fragment, which is found through the tag the pager adapter gives it.
 */
package com.wi.kkr.tab.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.wi.kkr.PagerSlidingTabStrip;
import com.wi.kkr.R;
import com.wi.kkr.adapter.FanZonePagerAdapter;

public class FanZoneTabFragment extends SherlockFragment {
	private PagerSlidingTabStrip tsFragFanZone;
	private ViewPager vpFragFanZone;
	private FanZonePagerAdapter fanZonePagerAdapter;
	private View view;
	private int tabPostion;
    public Fragment badgeFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		view = inflater.inflate(R.layout.frag_pager_tabs, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		vpFragFanZone = (ViewPager) view.findViewById(R.id.pager);
		tsFragFanZone = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		fanZonePagerAdapter = new FanZonePagerAdapter(getChildFragmentManager());
		vpFragFanZone.setAdapter(fanZonePagerAdapter);
		// Keeps up to two pages on either side of the current one instantiated, so their
		// fragments, including the page-1 fragment that result forwarding looks up, are not
		// destroyed when the user swipes away.
		vpFragFanZone.setOffscreenPageLimit(2);
		tsFragFanZone.setViewPager(vpFragFanZone, getSherlockActivity());
		
		if(getArguments() !=null){
			// Only 1 and 2 are honoured; any other value, including the 0 that getInt returns when
			// the key is absent, opens page 0. With no arguments at all, the pager stays on its
			// default page.
			tabPostion = getArguments().getInt("TAB_POSTION");
			if(tabPostion ==1){
				vpFragFanZone.setCurrentItem(1);
			}else if(tabPostion ==2){
				vpFragFanZone.setCurrentItem(2);
			}else{
				vpFragFanZone.setCurrentItem(0);
			}
		}
		
        // May be null here when the page-1 fragment has not yet been added to the child manager,
        // since findFragmentByTag returns null in that case.
        badgeFragment=findFragmentByPosition(1);
        
	}

    public Fragment findFragmentByPosition(int position) {
        // Assumes the adapter is a FragmentPagerAdapter, which tags its fragments
        // "android:switcher:" + pager id + ":" + item id; rebuilding that tag finds the live
        // fragment for a position, e.g. pager id 42 and item id 1 give "android:switcher:42:1".
        FragmentPagerAdapter fragmentPagerAdapter = (FragmentPagerAdapter) vpFragFanZone.getAdapter();
        return getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + vpFragFanZone.getId() + ":"
                        + fragmentPagerAdapter.getItemId(position));
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Passes the result on to the page-1 fragment; if that page has not been created, the
    	// result is dropped.
    	Fragment badgesPage = findFragmentByPosition(1);
    	if(badgesPage !=null){
    		badgesPage.onActivityResult(requestCode, resultCode, data);
    	}

    }
}
