package com.wi.kkr.asyncktask;

import com.wi.kkr.dataobject.ResultsList;

public interface ResultsReadListener {
	/**
	 * Receives the results read from a file; isSuccessful tells whether the read worked.
	 */
	void onResultsFetchFromFileComplete(ResultsList resultsList, boolean isSuccessful);
}
