package com.wi.kkr.slidingmenu.fragment;

/**
 * Fans' tweets about the team: a search for the team hashtag.
 */
public class FanFragment extends TwitterFragment {

	public FanFragment() {
		query = "#KKR";
	}
}
