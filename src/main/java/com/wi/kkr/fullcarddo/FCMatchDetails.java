/*
 * Holds a whole match for the full scorecard: ids and names of both teams, venue, officials, toss,
 * result and status text, plus a map of FCInnings keyed by Integer. Its equation field is plain
 * text, unlike the structured FCEquation kept in each innings.
 */
package com.wi.kkr.fullcarddo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FCMatchDetails implements Serializable{

	private static final long serialVersionUID = 2810976860618144924L;

	public Integer matchId;
	
	public String status;
	
	public String matchNo;
	
	public String matchDate;
	
	public Integer matchDay;
	
	public Integer homeTeamId;
	
	public String homeTeam;
	
	public Integer awayTeamId;
	
	public String awayTeam;
	
	
	public String venue;
	
	public String umpires;
	
	public String refree;
	
	public String event;
	
	public String manOfTheMatch;
	
	public String manOfTheSeries;
	
	public String matchType;
	
	public String weather;
	
	public String currentInnings;
	
	public String tossWonBy;
	
	public String matchResult;
	
	public String equation;
	
	public String fileName;
	
	public Map<Integer,FCInnings> inningsObjectMap;
	
	/**
	 * Only the innings map is created here; every other field stays null until set, and the map
	 * starts empty.
	 */
	public FCMatchDetails(){
		inningsObjectMap = new HashMap<Integer, FCInnings>();
	}
	
}
