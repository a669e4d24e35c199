/*
 * Holds per-team alarm settings for a match: a come-to-bat flag object and two integer-keyed maps
 * for over alarms and wicket-down alarms. The constructor fills every field, so a new object has a
 * flag built from true and two empty maps. Getters hand out the live maps and flag object, so
 * callers change this state in place. Setters replace these objects outright.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class MatchTeamAlarm implements Serializable {

	private static final long serialVersionUID = 4152684170447016106L;

	private int teamId;

    private BooleanWithMatchId comeToBatAlarm;
    private Map<Integer,Integer> overAlarms;
    private Map<Integer,Integer> wicketDownAlarms;

    public MatchTeamAlarm(int teamId) {
        this.teamId = teamId;
        comeToBatAlarm = new BooleanWithMatchId(true);
        // TreeMap keeps keys in ascending order, so iteration and toString list alarms from the
        // lowest key up; a setter can swap in any other Map, and that order is then not kept.
        overAlarms = new TreeMap<Integer, Integer>();
        wicketDownAlarms = new TreeMap<Integer, Integer>();
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public BooleanWithMatchId getComeToBatAlarm() {
        return comeToBatAlarm;
    }

    public void setComeToBatAlarm(BooleanWithMatchId comeToBatAlarm) {
        this.comeToBatAlarm = comeToBatAlarm;
    }

    public Map<Integer, Integer> getWicketDownAlarms() {
        return wicketDownAlarms;
    }

    public void setWicketDownAlarms(Map<Integer, Integer> wicketDownAlarms) {
        this.wicketDownAlarms = wicketDownAlarms;
    }

    public Map<Integer, Integer> getOverAlarms() {
        return overAlarms;
    }

    public void setOverAlarms(Map<Integer, Integer> overAlarms) {
        this.overAlarms = overAlarms;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("MatchTeamAlarm [teamId=").append(teamId).append(", comeToBatAlarm=").append(comeToBatAlarm).append(", wicketDownAlarms=")
                .append(wicketDownAlarms).append(", overAlarms=").append(overAlarms).append("]");
        return builder.toString();
    }
}
