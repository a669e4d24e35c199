/*
 * Holds an id, a name and a list of child rows, which starts empty. CricAlarmGroupChild is an
 * inner, non-static class, so a child can only be created through a parent instance, as parent.new
 * CricAlarmGroupChild().
 */
package com.wi.kkr.dataobject;

import java.util.ArrayList;
import java.util.List;

public class CricAlarmGroupParent {
	public Integer id;
	public String name;
	public List<CricAlarmGroupChild> cricAlarmGroupChildList;

	public CricAlarmGroupParent() {
		cricAlarmGroupChildList = new ArrayList<CricAlarmGroupChild>();
	}

	public class CricAlarmGroupChild {
		public AlarmEntityType alarmEntityType;
		public String oversBatted;
		public String wicketsTaken;
		public String runsScored;
		public String wicketsDown;
		public String runRate;
		public String reqRunRate;
		public String misc;
	}
}
