/*
 * Reads the serialized ResultsList from app-private storage on a background thread and hands it to
 * the listener on the UI thread. doInBackground keeps the Context and the listener in fields,
 * because createEmptyResultsFile and onPostExecute read them later. isSuccessful turns true only
 * after readObject and both closes succeed, so the listener can tell a real read from the empty
 * fallback.
 */
package com.wi.kkr.asyncktask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.wi.kkr.KKRConstants;
import com.wi.kkr.dataobject.ResultsList;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Loads the cached ResultsList from KKRConstants.resultsObject. params[0] must be a Context and
 * params[1] a ResultsReadListener.
 */
public class ResultsReadAsyncTask extends AsyncTask<Object, Void, ResultsList> {

	private ResultsReadListener resultsReadListener;
	private Context context;
	private static final String LOG_TAG = "ResultsReadAsyncTask";
	private boolean isSuccessful = false;

	@Override
	protected ResultsList doInBackground(Object... paramaterObjects) {

		context = (Context) paramaterObjects[0];
		resultsReadListener = (ResultsReadListener) paramaterObjects[1];

		// Returned unchanged when reading fails, so the listener gets an empty list with
		// isSuccessful false.
		ResultsList resultsList = new ResultsList();

		FileInputStream fis;
		try {
			try{
				fis = context.openFileInput(KKRConstants.resultsObject);
			} catch (FileNotFoundException e){
				// On first run the file does not exist yet, so an empty list is written first.
				Log.w(LOG_TAG, "fis warning - creating ResultsListObject file", e);
				createEmptyResultsFile();
				fis = context.openFileInput(KKRConstants.resultsObject);
			}
			ObjectInputStream ois = new ObjectInputStream(fis);
			// A corrupt or unreadable stream ends in IOException or ClassNotFoundException, which
			// leaves the empty list in place and isSuccessful false.
			resultsList = (ResultsList) ois.readObject();
			ois.close();
			fis.close();
			isSuccessful = true;
		} catch (FileNotFoundException e) {
			Log.e(LOG_TAG, "fis error", e);
		} catch (IOException e) {
			Log.e(LOG_TAG, "fis error", e);
		} catch (ClassNotFoundException e) {
			Log.e(LOG_TAG, "fis error", e);
		}

		return resultsList;
	}

	@Override
	protected void onPostExecute(ResultsList resultsList) {
		resultsReadListener.onResultsFetchFromFileComplete(resultsList, isSuccessful);
	}

	/**
	 * Writes a fresh empty ResultsList with KKRConstants.sharedPrefMode. A failure here is only
	 * logged, and the caller's second openFileInput then throws into the outer catch.
	 */
	private void createEmptyResultsFile() {
		ResultsList resultsList = new ResultsList();

		FileOutputStream fos;
		try {
			fos = context.openFileOutput(KKRConstants.resultsObject, KKRConstants.sharedPrefMode);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(resultsList);
			oos.close();
			fos.close();
		} catch (FileNotFoundException e) {
			Log.e(LOG_TAG, "fos error", e);
		} catch (IOException e) {
			Log.e(LOG_TAG, "fos error", e);
		}
	}
}
