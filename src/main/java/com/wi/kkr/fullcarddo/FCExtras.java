/*
 * Holds an innings' extras: no-balls, wides, byes, leg byes and penalty runs.
 */
package com.wi.kkr.fullcarddo;

import java.io.Serializable;

public class FCExtras implements Serializable{

	public Integer totalNoBalls;
	
	public Integer totalWides;
	
	public Integer byes;
	
	public Integer legByes;
	
	public Integer penalty;
	
}
