package com.wi.kkr;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The served tab strip, with the setViewPager form the tab fragments call.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The activity is not used; the tabs take their titles from the pager's adapter.
	 */
	public void setViewPager(ViewPager pager, Activity activity) {
		setViewPager(pager);
	}
}
