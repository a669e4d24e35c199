package com.wi.kkr.asynctask.listener;

import com.wi.kkr.dataobject.FixturesList;

public interface FixturesReadListener {
	/**
	 * Receives fixtures read from a file; isFallback is passed along with them.
	 */
	void onFixturesFetchFromFileComplete(FixturesList fixturesList, boolean isFallback);
}
