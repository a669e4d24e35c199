/*
 * Loads the serialized AllAlarms from "AllAlarmsObjR2" synchronously on the calling thread. Any
 * failure while opening, reading or casting, or a null object on disk, rewrites the file with a
 * fresh empty AllAlarms and returns that instance. The result is null only when closing the input
 * stream during that recovery throws.
 */
package com.wi.kkr.asyncktask;

import android.content.Context;
import android.util.Log;

import com.wi.kkr.KKRConstants;
import com.wi.kkr.dataobject.AllAlarms;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;

public class AllAlarmsReadTask {

	private String LOG_TAG = "AllAlarmsReadTask";

	public AllAlarms getAllAlarms(Context context) {

		AllAlarms allAlarms = null;
		long startTime = Calendar.getInstance().getTimeInMillis();
		FileInputStream fis = null;
		ObjectInputStream ois;
		try {
			try {
				fis = context.openFileInput("AllAlarmsObjR2");
				ois = new ObjectInputStream(fis);
				allAlarms = (AllAlarms) ois.readObject();

				// readObject gives null when a null reference was serialized. Throwing here sends
				// that case through the same recovery as a missing or unreadable file.
				if (allAlarms == null) {
					throw new FileNotFoundException(
							"null AllAlarms file on disk");
				}

			} catch (Exception e1) {
				Log.w(LOG_TAG, "fis warning - creating AllAlarmsObject file",
						e1);

				// fis is still null when openFileInput itself failed, so only a stream that was
				// opened gets closed before the file is rewritten.
				if (fis != null) {
					fis.close();
				}
				// The new object is returned even if writing it failed, because
				// createEmptyAllAlarmsFile only logs write errors.
				allAlarms = createEmptyAllAlarmsFile(context);
				return allAlarms;
			}

			ois.close();
			fis.close();

		} catch (Exception e) {
			Log.e(LOG_TAG, "FileNotFoundException", e);
		}

		return allAlarms;
	}

	private AllAlarms createEmptyAllAlarmsFile(Context context) {
		AllAlarms allAlarmObject = new AllAlarms();

		// Write an empty alarms object so the data file can be read.
		FileOutputStream fos;
		try {
			fos = context.openFileOutput("AllAlarmsObjR2",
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

		return allAlarmObject;
	}

}
