/*
 * Plain holder of public fields describing one fired alarm; every field is null until the caller
 * sets it.
 */
package com.wi.kkr.dataobject;

public class AlarmTrigger {
	public AlarmType alarmType;
	public AlarmEntityType alarmEntityType;
	public String homeTeam;
	public String awayTeam;
	public String event;
	public String venue;
	public String batsmanName;
	public Integer batsmanRunsScored;
	public Integer batsmanBallsFaced;
	public String bowlerName;
	public Integer bowlerWcktsTkn;
	public Integer bowlerOversBowled;
	public Float overs;
	public Integer runsScored;
	public Integer wickets;
	public String battingTeam;
	public String alarmNotification;
	public Integer matchId;

	public AlarmTrigger() {
	}
}
