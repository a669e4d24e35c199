package com.wi.kkr.slidingmenu.fragment;

import com.wi.kkr.AD;

/**
 * The team account's own tweets.
 */
public class SocialFragment extends TwitterFragment {

	public SocialFragment() {
		screenName = AD.NAME_CRICKETWALLAH_TWITTER_PAGE;
	}
}
