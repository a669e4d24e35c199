/*
 * Holds an innings' running score: total, wickets, overs, bowlers used and run rate.
 */
package com.wi.kkr.fullcarddo;

import java.io.Serializable;

public class FCEquation implements Serializable{

	public Integer total;
	
	public Integer wickets;
	
	public Float overs;
	
	public Integer bowlersUsed;
	
	public Float runRate;
	
}
