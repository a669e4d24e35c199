/*
 * Loads the cached FixturesList from the app-private file FixturesObjR2 in the background and
 * reports it, with a success flag, to a FixturesReadListener. Callers pass a Context and then the
 * listener as execute arguments. When the file does not exist yet, createEmptyFixturesFile first
 * writes a serialized empty FixturesList so the read that follows can return an empty list.
 */
package com.wi.kkr.asyncktask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.wi.kkr.KKRConstants;
import com.wi.kkr.asynctask.listener.FixturesReadListener;
import com.wi.kkr.dataobject.FixturesList;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FixturesReadAsyncTask extends AsyncTask<Object, Void, FixturesList> {

	private FixturesReadListener fixturesReadListener;
	private Context context;
	private static final String LOG_TAG = "FixturesReadAsyncTask";
	/**
	 * Becomes true only once readObject returns; any failure reports the fresh empty list with
	 * false.
	 */
	private boolean isSuccessful = false;

	public FixturesReadAsyncTask(){
		super();
	}


	@Override
	protected FixturesList doInBackground(Object... paramaterObjects) {

		// Argument order is fixed: index 0 must be a Context and index 1 the listener, or these
		// casts throw ClassCastException.
		context = (Context) paramaterObjects[0];
		fixturesReadListener = (FixturesReadListener) paramaterObjects[1];
		
		FixturesList fixtureList = new FixturesList();

		FileInputStream fis;
		try {
			try{
				fis = context.openFileInput("FixturesObjR2");
			} catch (FileNotFoundException e){
				Log.w(LOG_TAG, "fis warning - creating FixturesListObject file", e);
				// Seeds the file, then retries the open once. If seeding failed, the second open
				// throws FileNotFoundException to the outer catch, and the empty list is reported
				// with false.
				createEmptyFixturesFile();
				fis = context.openFileInput("FixturesObjR2");
			}
			// The file must hold a serialized FixturesList written by this class or by
			// FixturesWriteAsyncTask. Both streams close on every path.
			try (FileInputStream in = fis; ObjectInputStream ois = new ObjectInputStream(in)) {
				fixtureList = (FixturesList) ois.readObject();
			}
			isSuccessful = true;
		} catch (FileNotFoundException e) {
			Log.e(LOG_TAG, "fis error", e);
		} catch (IOException e) {
			Log.e(LOG_TAG, "fis error", e);
		} catch (ClassNotFoundException e) {
			Log.e(LOG_TAG, "fis error", e);
		}

		return fixtureList;
	}

	@Override
	protected void onPostExecute(FixturesList fixtureList) {
		fixturesReadListener.onFixturesFetchFromFileComplete(fixtureList, isSuccessful);
	}

	/**
	 * Writes an empty FixturesList under the same file name and mode that FixturesWriteAsyncTask
	 * uses. Errors are only logged, so the caller's retried open decides the outcome.
	 */
	private void createEmptyFixturesFile() {
		FixturesList fixtureList = new FixturesList();

		FileOutputStream fos;
		try {
			fos = context.openFileOutput("FixturesObjR2", KKRConstants.sharedPrefMode);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(fixtureList);
			oos.close();
			fos.close();
		} catch (FileNotFoundException e) {
			Log.e(LOG_TAG, "fos error", e);
		} catch (IOException e) {
			Log.e(LOG_TAG, "fos error", e);
		}
	}
}
