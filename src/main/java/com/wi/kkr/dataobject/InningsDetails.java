/*
 * Serializable score summary of runs, wickets, overs and run rate; the no-argument constructor
 * leaves all four null.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;

public class InningsDetails implements Serializable {
	private static final long serialVersionUID = -5668425616977812850L;

	public Integer runsScored;
	public Integer wickets;
	public Float overs;
	public Float runRate;

	public InningsDetails() {
	}

	public InningsDetails(Integer runsScored, Integer wickets, Float overs, Float runRate) {
		this.runsScored = runsScored;
		this.wickets = wickets;
		this.overs = overs;
		this.runRate = runRate;
	}
}
