/*
 * Holds a team's profile in public fields: an allipls block and an ipl2014 block, each with match,
 * win and loss counts, home ground, player count, highest score and best victory. The first block
 * also has a best-season String, the second a coach, and a description follows.
 */
package com.wi.kkr.dataobject;

public class TeamProfile {
	public Integer alliplsMatches;
	public Integer alliplsWin;
	public Integer alliplsLoss;
	public String alliplsHomeGarden;
	public String alliplsBestIPL;
	public Integer alliplsnoofplayers;
	public Integer alliplsHighestScore;
	public String alliplsBestVictory;
	
	public Integer ipl2014Matches;
	public Integer ipl2014Win;
	public Integer ipl2014Loss;
	public String ipl2014HomeGarden;
	public String ipl2014Coach;
	public Integer ipl2014noofplayers;
	public Integer ipl2014HighestScore;
	public String ipl2014BestVictory;
	
	public String teamDescription;
	
	/**
	 * Takes the seventeen values in field order and assigns each one to its same-named field.
	 */
	public TeamProfile(Integer alliplsMatches, Integer alliplsWin,
			Integer alliplsLoss, String alliplsHomeGarden, String alliplsBestIPL,
			Integer alliplsnoofplayers, Integer alliplsHighestScore, String alliplsBestVictory,
			Integer ipl2014Matches, Integer ipl2014Win, Integer ipl2014Loss,
			String ipl2014HomeGarden, String ipl2014Coach,
			Integer ipl2014noofplayers,Integer ipl2014HighestScore, String ipl2014BestVictory,
			String teamDescription) {
		super();
		this.alliplsMatches = alliplsMatches;
		this.alliplsWin = alliplsWin;
		this.alliplsLoss = alliplsLoss;
		this.alliplsHomeGarden = alliplsHomeGarden;
		this.alliplsBestIPL = alliplsBestIPL;
		this.alliplsnoofplayers = alliplsnoofplayers;
		this.alliplsHighestScore = alliplsHighestScore;
		this.alliplsBestVictory = alliplsBestVictory;
		this.ipl2014Matches = ipl2014Matches;
		this.ipl2014Win = ipl2014Win;
		this.ipl2014Loss = ipl2014Loss;
		this.ipl2014HomeGarden = ipl2014HomeGarden;
		this.ipl2014Coach = ipl2014Coach;
		this.ipl2014noofplayers = ipl2014noofplayers;
		this.ipl2014HighestScore = ipl2014HighestScore;
		this.ipl2014BestVictory = ipl2014BestVictory;
		this.teamDescription = teamDescription;
	}
	
	/**
	 * Leaves every field null so the fields can be filled one at a time.
	 */
	public TeamProfile(){
		
	}

}
