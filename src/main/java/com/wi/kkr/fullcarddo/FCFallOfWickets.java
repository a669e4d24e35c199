/*
 * Records one fall of wicket: which wicket it was, the batsman dismissed, and the team total and
 * overs at that moment.
 */
package com.wi.kkr.fullcarddo;

import java.io.Serializable;

public class FCFallOfWickets implements Serializable{

	public Integer wicketNumber;
	
	public String batsmanName;
	
	public Integer totalRuns;
	
	public Float overs;

	/**
	 * Fills every field in one call; the no-argument constructor leaves them all null.
	 */
	public FCFallOfWickets(Integer wicketNumber, String batsmanName,
			Integer totalRuns, Float overs) {
		super();
		this.wicketNumber = wicketNumber;
		this.batsmanName = batsmanName;
		this.totalRuns = totalRuns;
		this.overs = overs;
	}

	public FCFallOfWickets() {
		super();
	}	
	
}
