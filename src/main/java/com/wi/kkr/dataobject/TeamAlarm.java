/*
 * Alarm subtype for one team, holding required-run-rate alarms and wicket-down alarms as sorted
 * integer maps, plus a match-reminder flag object. The maps use only their keys: add methods put a
 * key with a null value and remove methods delete it. Adding the same count twice therefore leaves
 * one entry. Getters return the live maps and flag.
 */
package com.wi.kkr.dataobject;

import java.util.Map;
import java.util.TreeMap;

public class TeamAlarm extends Alarm {

	private static final long serialVersionUID = -1594556193857141796L;
	
	private int teamId;
	private String teamName;
	private Map<Integer, Integer> reqRunRateAlarms;
	private Map<Integer, Integer> wicketDownAlarms;
	private BooleanWithMatchId matchReminderAlarm;
	
	public TeamAlarm(int teamId, String teamName){
		this.teamId = teamId;
		this.teamName = teamName;
		reqRunRateAlarms = new TreeMap<Integer, Integer>();
		wicketDownAlarms = new TreeMap<Integer, Integer>();
		matchReminderAlarm = new BooleanWithMatchId();
	}
	
	public void addReqRunRateAlarm(Integer reqRunRateCount){
		// A null argument throws NullPointerException at intValue(); otherwise the value is boxed
		// back to an equal Integer key.
		Integer reqRunRateCountInteger = reqRunRateCount.intValue();
		reqRunRateAlarms.put(reqRunRateCountInteger, null);
		
	}
	
	public void removeReqRunRateAlarm(Integer reqRunRateCount){
		
		Integer reqRunRateCountInteger = reqRunRateCount.intValue();
		
		if (reqRunRateAlarms.containsKey(reqRunRateCountInteger)) {
			reqRunRateAlarms.remove(reqRunRateCountInteger);
		}
		
	}
	
	public void addWicketDownAlarm(Integer wicketCount){
		Integer wicketCountInteger= wicketCount.intValue();
		// Putting a null value marks presence only: getWicketDownAlarms callers see each count as
		// a key mapped to null.
		wicketDownAlarms.put(wicketCountInteger, null);
	}
	
	public void removeWicketDownAlarm(Integer wicketCount){
		
		Integer wicketCountInteger= wicketCount.intValue();
		
		if (wicketDownAlarms.containsKey(wicketCountInteger)) {
			wicketDownAlarms.remove(wicketCountInteger);
		}

	}
	
	public String getTeamName() {
		return teamName;
	}

	public int getTeamId() {
		return teamId;
	}

	public Map<Integer, Integer> getReqRunRateAlarms() {
		return reqRunRateAlarms;
	}

	public Map<Integer, Integer> getWicketDownAlarms() {
		return wicketDownAlarms;
	}

	public BooleanWithMatchId getMatchReminderAlarm() {
		return matchReminderAlarm;
	}
	
	public void setMatchReminderAlarm(Boolean matchReminderAlarm) {
		// Writes into the existing flag object, so holders of getMatchReminderAlarm see the
		// change; a null argument stores null.
		this.matchReminderAlarm.bool = matchReminderAlarm;
	}
	
	
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("TeamAlarm [teamId=").append(teamId).append(", teamName=").append(teamName).append(", reqRunRateAlarms=").append(reqRunRateAlarms)
				.append(", wicketDownAlarms=").append(wicketDownAlarms).append(", matchReminderAlarm=").append(matchReminderAlarm).append("]");
		return builder.toString();
	}

}
