/*
 * Holds one batsman's scorecard line: player id, name, batting number, runs, balls faced, fours,
 * sixes, dismissal text and whether on strike.
 */
package com.wi.kkr.fullcarddo;

import java.io.Serializable;

public class FCBatsman implements Serializable{

	private static final long serialVersionUID = -7877776985963609636L;

	public Integer playerId;
	
	public String batsmanName;
	
	public Integer number;
	
	public Integer runs;
	
	public Integer ballsFaced;
	
	public Integer fours;
	
	public Integer sixes;
	
	public String howOut;
	
	public Boolean striker;
	
}
