/*
 * Holds one player's profile in public fields: identity and match count, batting figures, bowling
 * figures and a description. Counts such as runs, wickets, fifties and catches are Integers.
 * Averages, strike rates, economy, highest score and best bowling are Strings, so they can hold
 * formatted text rather than numbers to compute with.
 */
package com.wi.kkr.dataobject;

public class PlayerProfile {
	
	public String playerName;
	public String playerNationality;
	public String playerDOB;
	public Integer playerMatches;
	
	public String playerBats;
	public Integer playerRuns;
	public String playerBatAvg;
	public String playerHighest;
	public String playerBatSR;
	public Integer player50s;
	public Integer players100s;
	public Integer playerCT;
	public Integer playerST;
	
	public String playerBowls;
	public Integer playerWickets;
	public String playerBowlAvg;
	public String playerBBM;
	public String playerBowlSR;
	public String playerEcon;
	public Integer player4w;
	public Integer player5w;
	
	public String playerDescription;
	
	
	/**
	 * Takes all twenty-two values in field order and assigns each one to the field of the same
	 * name, with no checks or conversion, so null arguments stay null.
	 */
	public PlayerProfile(String playerName, String playerNationality,
			String playerDOB, Integer playerMatches, String playerBats,
			Integer playerRuns, String playerBatAvg, String playerHighest,
			String playerBatSR, Integer player50s, Integer players100s,
			Integer playerCT, Integer playerST, String playerBowls,
			Integer playerWickets, String playerBowlAvg, String playerBBM,
			String playerBowlSR, String playerEcon, Integer player4w,
			Integer player5w, String playerDescription) {
		super();
		this.playerName = playerName;
		this.playerNationality = playerNationality;
		this.playerDOB = playerDOB;
		this.playerMatches = playerMatches;
		this.playerBats = playerBats;
		this.playerRuns = playerRuns;
		this.playerBatAvg = playerBatAvg;
		this.playerHighest = playerHighest;
		this.playerBatSR = playerBatSR;
		this.player50s = player50s;
		this.players100s = players100s;
		this.playerCT = playerCT;
		this.playerST = playerST;
		this.playerBowls = playerBowls;
		this.playerWickets = playerWickets;
		this.playerBowlAvg = playerBowlAvg;
		this.playerBBM = playerBBM;
		this.playerBowlSR = playerBowlSR;
		this.playerEcon = playerEcon;
		this.player4w = player4w;
		this.player5w = player5w;
		this.playerDescription = playerDescription;
	}
	
	/**
	 * Leaves every field null so the fields can be filled one at a time.
	 */
	public PlayerProfile(){
		
	}

}
