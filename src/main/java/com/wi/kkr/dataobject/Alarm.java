/*
 * Abstract, serializable base that holds alarm thresholds for runs, overs, wickets and run rate,
 * plus two on/off flags. Each threshold map works as a sorted set: the add methods store the count
 * as a key with a null value, so adding the same count twice keeps one entry, and iteration runs
 * in ascending order. The getters return the live maps and holder objects, so a caller that
 * changes them changes this alarm's state. Subclasses build it through the protected constructor,
 * which leaves every map empty and both flags false.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public abstract class Alarm implements Serializable {
	private static final long serialVersionUID = -1315674331043647095L;

	/**
	 * Every add and remove method throws NullPointerException for a null count, either from
	 * intValue or from the TreeMap comparing a null key.
	 */
	private Map<Integer,Integer> runAlarms = new TreeMap<Integer,Integer>();
	private Map<Integer,Integer> overAlarms = new TreeMap<Integer,Integer>();
	private Map<Integer,Integer> wicketAlarms = new TreeMap<Integer,Integer>();
	private Map<Integer,Integer> runRateAlarms = new TreeMap<Integer,Integer>();
	/**
	 * Both holders start with a false flag and no lastMatchId; the setters below change only the
	 * bool part.
	 */
	private BooleanWithMatchId comeToBatAlarm = new BooleanWithMatchId();
	private BooleanWithMatchId comeToBowlAlarm = new BooleanWithMatchId();

	protected Alarm(){
	}

	/**
	 * The count becomes a key with a null value, so adding 50 and then 30 leaves keys {30, 50} in
	 * that order.
	 */
	public void addRunAlarm(Integer runCount) {
		Integer runCountInteger = runCount.intValue();
		runAlarms.put(runCountInteger, null);
	}

	/**
	 * Removing a count that was never added leaves the map unchanged.
	 */
	public void removeRunAlarm(Integer runCount) {
		Integer runCountInteger = runCount.intValue();
		if (runAlarms.containsKey(runCountInteger)) {
			runAlarms.remove(runCountInteger);
		}
	}

	public void addWicketAlarm(Integer wicketCount) {
		Integer wicketCountInteger = wicketCount.intValue();
		wicketAlarms.put(wicketCountInteger, null);
	}

	public void removeWicketAlarm(Integer wicketCount) {
		Integer wicketCountInteger = wicketCount.intValue();
		if (wicketAlarms.containsKey(wicketCountInteger)) {
			wicketAlarms.remove(wicketCountInteger);
		}
	}

	public void addOverAlarm(Integer overCount) {
		overAlarms.put(overCount, null);
	}

	public void removeOverAlarm(Integer overCount) {
		Integer overCountInteger = overCount.intValue();
		if (overAlarms.containsKey(overCountInteger)) {
			overAlarms.remove(overCountInteger);
		}
	}

	public void addRunRateAlarm(Integer runRateCount) {
		Integer runRateCountInteger = runRateCount.intValue();
		runRateAlarms.put(runRateCountInteger, null);
	}

	public void removeRunRateAlarm(Integer runRateCount) {
		Integer runRateCountInteger = runRateCount.intValue();
		if (runRateAlarms.containsKey(runRateCountInteger)) {
			runRateAlarms.remove(runRateCountInteger);
		}
	}

	public Map<Integer,Integer> getRunAlarms() {
		return runAlarms;
	}

	public Map<Integer,Integer> getWicketAlarms() {
		return wicketAlarms;
	}

	public Map<Integer,Integer> getOverAlarms() {
		return overAlarms;
	}

	public Map<Integer,Integer> getRunRateAlarms() {
		return runRateAlarms;
	}
	
	public BooleanWithMatchId getComeToBatAlarm() {
		return comeToBatAlarm;
	}

	/**
	 * Replaces only the flag on the existing holder, so any lastMatchId stored earlier survives;
	 * passing null stores a null flag.
	 */
	public void setComeToBatAlarm(Boolean comeToBatAlarm) {
		this.comeToBatAlarm.bool = comeToBatAlarm;
	}

	public BooleanWithMatchId getComeToBowlAlarm() {
		return comeToBowlAlarm;
	}

	public void setComeToBowlAlarm(Boolean comeToBowlAlarm) {
		this.comeToBowlAlarm.bool = comeToBowlAlarm;
	}
}
