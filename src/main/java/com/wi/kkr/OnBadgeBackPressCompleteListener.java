package com.wi.kkr;

/**
 * A fragment that can use a back press itself before the activity handles it.
 */
public interface OnBadgeBackPressCompleteListener {
	/**
	 * Returns true when the back press was used, false to let the caller handle it.
	 */
	boolean onBackPressed();
}
