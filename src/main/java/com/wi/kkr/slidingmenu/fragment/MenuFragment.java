/*
 * An empty SherlockFragment subclass with no members of its own.
 */
package com.wi.kkr.slidingmenu.fragment;

import com.actionbarsherlock.app.SherlockFragment;

public class MenuFragment extends SherlockFragment {
}
