/*
 * Constants naming each kind of alarm condition, from run counts to match reminders.
 */
package com.wi.kkr.dataobject;

public enum AlarmType {
	runAlarm,
	overAlarm,
	wicketAlarm,
	wicketDownAlarm,
	matchReminderAlarm,
	comeToBatAlarm,
	comeToBowlAlarm,
	getsOutAlarm,
	runRateAlarm,
	reqRunRateAlarm,
	endOfInningsAlarm,
	endOfDayAlarm,
	match20RunsToWin;
}
