/*
 * Serializable alarm settings for one match: its id and name, two flags that start true, and a map
 * of per-team alarms keyed by team id. The constructor fills that map with one MatchTeamAlarm for
 * each team id it is given. AllAlarms creates these and keys them by matchId. The getter and
 * setter expose the team map itself, so changes made through either reach this object.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MatchAlarm implements Serializable{
	private static final long serialVersionUID = -5806389604688689843L;

	private int matchId;
	private String matchName;
	private boolean triggerMatchReminder;
	private boolean triggerRunsToWin20;
	private Map<Integer,MatchTeamAlarm> teamAlarmsMap;

	/**
	 * If teamAId equals teamBId, the second put replaces the first and the map holds a single
	 * entry.
	 */
	public MatchAlarm(int matchId, String matchName, int teamAId, int teamBId) {
		this.matchId = matchId;
		this.matchName = matchName;
		this.triggerMatchReminder = true;
		this.triggerRunsToWin20 = true;
		this.teamAlarmsMap = new HashMap<Integer,MatchTeamAlarm>();
		this.teamAlarmsMap.put(teamAId, new MatchTeamAlarm(teamAId));
		this.teamAlarmsMap.put(teamBId, new MatchTeamAlarm(teamBId));
	}

	public int getMatchId() {
		return matchId;
	}

	public void setMatchId(int matchId) {
		this.matchId = matchId;
	}

	public String getMatchName() {
		return matchName;
	}

	public void setMatchName(String matchName) {
		this.matchName = matchName;
	}

	public boolean isTriggerMatchReminder() {
		return triggerMatchReminder;
	}

	public void setTriggerMatchReminder(boolean triggerMatchReminder) {
		this.triggerMatchReminder = triggerMatchReminder;
	}

	public boolean isTriggerRunsToWin20() {
		return triggerRunsToWin20;
	}

	public void setTriggerRunsToWin20(boolean triggerRunsToWin20) {
		this.triggerRunsToWin20 = triggerRunsToWin20;
	}

	public Map<Integer, MatchTeamAlarm> getTeamAlarmsMap() {
		return teamAlarmsMap;
	}

	public void setTeamAlarmsMap(Map<Integer, MatchTeamAlarm> teamAlarmsMap) {
		this.teamAlarmsMap = teamAlarmsMap;
	}

	/**
	 * The two trigger flags are not included in this text.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("MatchAlarm [matchId=").append(matchId).append(", matchName=").append(matchName).append(", teamAlarmsMap=").append(teamAlarmsMap).append("]");
		return stringBuilder.toString();
	}
}
