package com.wi.kkr.asynctask.listener;

import com.wi.kkr.dataobject.FixturesList;

public interface FixturesReadListener {
	/**
	 * Receives fixtures read from a file; isSuccessful tells whether the read worked.
	 */
	void onFixturesFetchFromFileComplete(FixturesList fixturesList, boolean isSuccessful);
}
