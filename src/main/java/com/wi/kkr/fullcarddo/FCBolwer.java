/*
 * Holds one bowler's figures: player id, name, number, overs, maidens, runs conceded, wickets,
 * no-balls, wides and whether currently bowling.
 */
package com.wi.kkr.fullcarddo;

import java.io.Serializable;

public class FCBolwer implements Serializable{

	private static final long serialVersionUID = -4749587965004584361L;

	public Integer playerId;
	
	public String bowlerName;
	
	public Integer number;
	
	public Float overs;
	
	public Integer maidens;
	
	public Integer runsGiven;
	
	public Integer wickets;
	
	public Integer noBalls;
	
	public Integer wides;
	
	public Boolean bowling;
	
}
