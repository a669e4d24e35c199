/*
 * Serializes a FixturesList into the app-private file FixturesObjR2 in the background so
 * FixturesReadAsyncTask can load it later. Execute arguments must be an Activity, then the list;
 * failures are only logged and nothing is returned.
 */
package com.wi.kkr.asyncktask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.wi.kkr.KKRConstants;
import com.wi.kkr.dataobject.FixturesList;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class FixturesWriteAsyncTask extends AsyncTask<Object, Void, Void> {

	private static final String LOG_TAG = "FixturesWriteAsyncTask";
	
	@Override
	protected Void doInBackground(Object... paramaterObjects) {

		 // try-with-resources closes fos even when writeObject throws.
		 try (FileOutputStream fos = ((Activity) paramaterObjects[0]).openFileOutput("FixturesObjR2", KKRConstants.sharedPrefMode)) {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject((FixturesList) paramaterObjects[1]);
			oos.close();
		} catch (FileNotFoundException e) {
			Log.e(LOG_TAG, "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e(LOG_TAG, "IOException", e);
		}

		return null;
	}
}
