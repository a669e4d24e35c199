/*
 * Saves a ResultsList to the file that ResultsReadAsyncTask reads, on a background thread. Nothing
 * is reported back, so a caller cannot tell whether the save worked.
 */
package com.wi.kkr.asyncktask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.wi.kkr.KKRConstants;
import com.wi.kkr.dataobject.ResultsList;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Serializes params[1], a ResultsList, into KKRConstants.resultsObject through params[0], an
 * Activity. Errors are only logged.
 */
public class ResultsWriteAsyncTask extends AsyncTask<Object, Void, Void> {

	private static final String LOG_TAG = "ResultsWriteAsyncTask";

	@Override
	protected Void doInBackground(Object... paramaterObjects) {

		try {
			// params[0] must be an Activity, not just any Context, because of this cast.
			FileOutputStream fos = ((Activity) paramaterObjects[0]).openFileOutput(KKRConstants.resultsObject, KKRConstants.sharedPrefMode);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject((ResultsList) paramaterObjects[1]);
			oos.close();
			fos.close();
		} catch (FileNotFoundException e) {
			Log.e(LOG_TAG, "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e(LOG_TAG, "IOException", e);
		}

		return null;
	}
}
