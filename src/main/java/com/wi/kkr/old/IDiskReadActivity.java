/*
 * Declares a contract for implementers to return AllAlarms and TeamList objects and to write
 * alarms to disk.
 */
package com.wi.kkr.old;

import com.wi.kkr.dataobject.AllAlarms;
import com.wi.kkr.dataobject.TeamList;

public interface IDiskReadActivity {

	public AllAlarms getAllAlarms();
	
	public TeamList getTeamList();
	
	void writeAlarmsToDisk();
	
	
}
