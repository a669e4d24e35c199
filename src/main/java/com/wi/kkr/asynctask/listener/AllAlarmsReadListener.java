/*
 * Callback interface with one method that hands an AllAlarms instance to its implementer.
 */
package com.wi.kkr.asynctask.listener;

import com.wi.kkr.dataobject.AllAlarms;

public interface AllAlarmsReadListener {
	void onCompleteAllAlarmsRead(AllAlarms allAlarms);
}
