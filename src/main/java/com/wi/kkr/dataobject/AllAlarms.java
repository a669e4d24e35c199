/*
 * Serializable container for player, team and match alarms, each in a HashMap keyed by an integer
 * id, plus a global isEnabled flag that starts true. Player and team alarms are keyed by the id
 * the alarm object reports, so adding a second alarm with the same id replaces the first. Match
 * alarms are instead built here from a match id, a name and two team ids. The getters return the
 * live maps, so changes made through them change this object.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AllAlarms implements Serializable {
	private static final long serialVersionUID = 3903033461333270881L;
	public Boolean isEnabled = true;
	private Map<Integer,PlayerAlarm> playerAlarms = new HashMap<Integer,PlayerAlarm>();
	private Map<Integer,TeamAlarm> teamAlarms = new HashMap<Integer,TeamAlarm>();
	private Map<Integer,MatchAlarm> matchAlarms = new HashMap<Integer,MatchAlarm>();

	public void addPlayerAlarm(PlayerAlarm playerAlarm) {
		playerAlarms.put(playerAlarm.getPlayerId(), playerAlarm);
	}

	/**
	 * Looks up by id only, so any alarm object carrying the same player id removes the stored one.
	 */
	public void removePlayerAlarm(PlayerAlarm playerAlarm) {
		playerAlarms.remove(playerAlarm.getPlayerId());
	}

	public void addTeamAlarm(TeamAlarm teamAlarm) {
		teamAlarms.put(teamAlarm.getTeamId(), teamAlarm);
	}

	public void removeTeamAlarm(TeamAlarm teamAlarm) {
		teamAlarms.remove(teamAlarm.getTeamId());
	}

	/**
	 * An existing match alarm is kept as it is, so calling again with a different name or teams
	 * neither renames it nor resets its flags.
	 */
	public void addMatchAlarm(int matchId, String matchName, int teamAId, int teamBId) {
		if(!matchAlarms.containsKey(matchId)) {
			matchAlarms.put(matchId, new MatchAlarm(matchId, matchName, teamAId, teamBId));
		}
	}

	public void removeMatchAlarm(int matchId) {
		matchAlarms.remove(matchId);
	}

	public Map<Integer,PlayerAlarm> getPlayerAlarms() {
		return playerAlarms;
	}

	public Map<Integer,TeamAlarm> getTeamAlarms() {
		return teamAlarms;
	}

	public Map<Integer,MatchAlarm> getMatchAlarms() {
		return matchAlarms;
	}

	/**
	 * The map parts rely on the toString of each stored alarm object.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("AllAlarms [isEnabled=").append(isEnabled).append(", playerAlarms=").append(playerAlarms).append(", teamAlarms=").append(teamAlarms).append(", matchAlarms=").append(matchAlarms).append("]");
		return stringBuilder.toString();
	}
}
