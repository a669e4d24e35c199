/*
 * Loads the serialized AllAlarms from the app-private file "AllAlarmsObjR2" on a background thread
 * and passes it to a listener on the UI thread. The Context given as the first execute parameter
 * must also implement AllAlarmsReadListener, because onPostExecute casts it to that type. A
 * missing file is first replaced by an empty AllAlarms. Read failures are logged, and the listener
 * then gets null.
 */
package com.wi.kkr.asyncktask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.wi.kkr.KKRConstants;
import com.wi.kkr.asynctask.listener.AllAlarmsReadListener;
import com.wi.kkr.dataobject.AllAlarms;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;

public class AllAlarmsReadAsyncTask extends AsyncTask<Object, Void, AllAlarms> {

	private static final String LOG_TAG = "AllAlarmsReadAsyncTask";
	private Context callerContext;

	@Override
	protected AllAlarms doInBackground(Object... paramaterObjects) {

		AllAlarms allAlarms = null;

		long startTime = Calendar.getInstance().getTimeInMillis();

		// Kept in a field because onPostExecute runs later on the UI thread and needs the same
		// object as the listener.
		callerContext = (Context) paramaterObjects[0];
		try {
			FileInputStream fis = null;
			try {
				fis = callerContext.openFileInput("AllAlarmsObjR2");
			} catch (FileNotFoundException e1) {
				Log.w(LOG_TAG, "fis warning - creating AllAlarmsObject file",
						e1);

				// Only a missing file leads here. Once the empty object is written, the open is
				// retried, and a second FileNotFoundException goes to the outer catch.
				createEmptyAllAlarmsFile();

				fis = callerContext.openFileInput("AllAlarmsObjR2");
			}

			try (FileInputStream in = fis; ObjectInputStream ois = new ObjectInputStream(in)) {
				allAlarms = (AllAlarms) ois.readObject();
			}
		} catch (FileNotFoundException e) {
			Log.e(LOG_TAG, "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e(LOG_TAG, "IOException", e);
		} catch (ClassNotFoundException e) {
			Log.e(LOG_TAG, "ClassNotFoundException", e);
		} catch (Exception e) {
			// Other runtime failures, such as a ClassCastException from the cast, log only the
			// elapsed milliseconds, and allAlarms stays null.
			long endTime = Calendar.getInstance().getTimeInMillis();
			String td = Long.toString(endTime - startTime);
			Log.e("!!!!TIME READ MAIN!!!!", td);
		}

		return allAlarms;
	}

	@Override
	protected void onPostExecute(AllAlarms resultAllAlarms) {
		// Throws ClassCastException if the context passed to execute does not implement
		// AllAlarmsReadListener.
		AllAlarmsReadListener allAlarmsReadListener = (AllAlarmsReadListener) callerContext;
		allAlarmsReadListener.onCompleteAllAlarmsRead(resultAllAlarms);
	}

	private void createEmptyAllAlarmsFile() {
		AllAlarms allAlarmObject = new AllAlarms();

		// Write an empty alarms object so the data file can be read.
		FileOutputStream fos;
		try {
			fos = callerContext.openFileOutput("AllAlarmsObjR2",
					KKRConstants.sharedPrefMode);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(allAlarmObject);
			oos.close();
			fos.close();
		} catch (FileNotFoundException e) {
			Log.e(LOG_TAG, "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e(LOG_TAG, "IOException", e);
		}

	}
}
