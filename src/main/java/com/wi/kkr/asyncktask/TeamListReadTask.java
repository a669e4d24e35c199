package com.wi.kkr.asyncktask;

import android.content.Context;
import android.util.Log;

import com.wi.kkr.KKRConstants;
import com.wi.kkr.dataobject.TeamList;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * Synchronous reader of the TeamList saved under KKRConstants.teamListObject; the file I/O and
 * deserialisation run on the calling thread.
 */
public class TeamListReadTask {

	private String LOG_TAG = "TeamListReadTask";

	/**
	 * Never returns null: a missing or unreadable file gives an empty TeamList.
	 */
	public TeamList getTeamList(Context context) {

		TeamList teamList = null;
		try {
			FileInputStream fis = context.openFileInput(KKRConstants.teamListObject);
			ObjectInputStream ois = new ObjectInputStream(fis);
			teamList = (TeamList) ois.readObject();
			ois.close();
			fis.close();
		} catch (Exception e) {
			Log.w(LOG_TAG, "fis warning - no TeamListObject file", e);
		}

		if (teamList == null) {
			teamList = new TeamList();
		}
		return teamList;
	}

}
