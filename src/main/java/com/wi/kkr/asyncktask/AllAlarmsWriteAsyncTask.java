/*
 * Serializes an AllAlarms into the app-private file "AllAlarmsObjR2" on a background thread.
 * execute expects the calling Activity first and the AllAlarms second. The Activity opens the file
 * and is the context for the toast and the broadcast. On the UI thread a toast reports the
 * outcome, and only a successful write sends the local "com.wi.kkr.REFRESH_ALARM" broadcast.
 */
package com.wi.kkr.asyncktask;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.wi.kkr.KKRConstants;
import com.wi.kkr.dataobject.AllAlarms;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Calendar;

public class AllAlarmsWriteAsyncTask extends AsyncTask<Object, Void, Void> {

	private static final String LOG_TAG = "FixturesWriteAsyncTask";

	private Activity callingActivity;

	/**
	 * Becomes true only after writeObject and flush both succeed. onPostExecute reads it to choose
	 * between the error toast and the broadcast.
	 */
	private boolean isSaved;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected synchronized Void doInBackground(Object... paramaterObjects) {
		long startTime = Calendar.getInstance().getTimeInMillis();

		callingActivity = (Activity) paramaterObjects[0];

		try (FileOutputStream fos = callingActivity.openFileOutput(
					"AllAlarmsObjR2", KKRConstants.sharedPrefMode)) {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject((AllAlarms) paramaterObjects[1]);
			// The ObjectOutputStream itself is never closed. flush pushes its buffered bytes into
			// fos before try-with-resources closes the file.
			oos.flush();
			isSaved = true;
		} catch (FileNotFoundException e) {
			Log.e(LOG_TAG, "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e(LOG_TAG, "IOException", e);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void nothing) {
		// A failed write says so and sends no refresh, so the alarms kept in memory stay.
		if (!isSaved) {
			Toast.makeText(callingActivity, "Error while saving alarms", Toast.LENGTH_SHORT).show();
			return;
		}

		Toast.makeText(callingActivity, "Alarms Saved", Toast.LENGTH_SHORT)
				.show();

		sendBroadcast();
	}

	private void sendBroadcast() {
		// Delivered through LocalBroadcastManager, so only receivers registered with it in this
		// app's process get the intent.
		Intent update = new Intent("com.wi.kkr.REFRESH_ALARM");
		LocalBroadcastManager.getInstance(callingActivity).sendBroadcast(
				update);
	}

}
