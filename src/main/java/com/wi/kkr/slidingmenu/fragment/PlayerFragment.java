package com.wi.kkr.slidingmenu.fragment;

import com.wi.kkr.KKRConstants;
import com.wi.kkr.dataobject.Player;

/**
 * Tweets of the squad: a search "from:h1 OR from:h2 ..." over the players' Twitter handles.
 * Players without a handle are left out.
 */
public class PlayerFragment extends TwitterFragment {

	public PlayerFragment() {
		StringBuilder handles = new StringBuilder();
		for (Player player : KKRConstants.playerMap.values()) {
			if (player.playerTwitterUrl.length() > 0) {
				if (handles.length() > 0) {
					handles.append(" OR ");
				}
				handles.append("from:").append(player.playerTwitterUrl);
			}
		}
		query = handles.toString();
	}
}
