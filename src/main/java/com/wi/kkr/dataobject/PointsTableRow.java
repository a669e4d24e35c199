/*
 * One row of a points table: team name and counts of matches, wins, losses and points, with net
 * run rate kept as a String.
 */
package com.wi.kkr.dataobject;

public class PointsTableRow {

	public String team;
	public Integer matches;
	public Integer won;
	public Integer lost;
	public String nrr;
	public Integer points;
	
	public PointsTableRow(String team, Integer matches, Integer won,
			              Integer lost, String nrr, Integer points){
		
		this.team = team;
		this.matches = matches;
		this.won = won;
		this.lost = lost;
		this.nrr = nrr;
		this.points = points;
		
	}
	
	public PointsTableRow(){
		
	}
}
