/*
 * Serializable state of one innings: the batting and bowling sides, allotted overs, target, the
 * previous innings' runs and wickets, a score summary, the batsmen at the crease and the bowler.
 * MatchDetails holds one of these as its current innings.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Innings implements Serializable {
	private static final long serialVersionUID = 388845888371217789L;

	public String battingTeam;
	public Integer battingTeamId;
	public String bowlingTeam;
	public Integer bowlingTeamId;
	public Integer allottedOvers;
	public Integer target;
	public Integer prevInningsRuns;
	public Integer prevInningsWickets;
	public InningsDetails inningsDetails;
	public List<CurrentBatsman> currentBatsmen;
	public CurrentBowler currentBowler;

	/**
	 * Only the batsmen list is created here; inningsDetails, currentBowler and all the numbers
	 * stay null.
	 */
	public Innings() {
		currentBatsmen = new ArrayList<CurrentBatsman>();
	}

	/**
	 * The list passed in is stored as given, so later changes by the caller show up here, and a
	 * null list stays null.
	 */
	public Innings(String battingTeam, Integer battingTeamId, String bowlingTeam, Integer bowlingTeamId,
			Integer allottedOvers, Integer target, Integer prevInningsRuns, Integer prevInningsWickets,
			InningsDetails inningsDetails, List<CurrentBatsman> currentBatsmen, CurrentBowler currentBowler) {
		this.battingTeam = battingTeam;
		this.battingTeamId = battingTeamId;
		this.bowlingTeam = bowlingTeam;
		this.bowlingTeamId = bowlingTeamId;
		this.allottedOvers = allottedOvers;
		this.target = target;
		this.prevInningsRuns = prevInningsRuns;
		this.prevInningsWickets = prevInningsWickets;
		this.inningsDetails = inningsDetails;
		this.currentBatsmen = currentBatsmen;
		this.currentBowler = currentBowler;
	}
}
