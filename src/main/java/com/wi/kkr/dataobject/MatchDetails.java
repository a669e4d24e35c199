/*
 * Serializable snapshot of one match: ids, event, venue, both teams, update date and time, status,
 * equation, toss, match day, and the current innings as an Innings object. AllMatchDetails keeps a
 * list of these.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;

public class MatchDetails implements Serializable{
	private static final long serialVersionUID = -3854580431603990221L;

	public Integer matchId;
	public Integer seriesId;
	public String event;
	public String venue;
	public String currentInnings;
	public String homeTeam;
	public Integer homeTeamId;
	public String awayTeam;
	public Integer awayTeamId;
	public String lastUpdateDate;
	public String lastUpdateTime;
	public String fileName;
	public String status;
	public String equation;
	public String tossWonBy;
	public Integer matchDay;
	public Innings currentInningsObj;

	/**
	 * The no-argument form makes currentInningsObj a fresh Innings with an empty batsmen list, so
	 * it is never null here.
	 */
	public MatchDetails() {
		currentInningsObj = new Innings();
	}

	/**
	 * The parameters run matchDay, equation, tossWonBy, unlike the field order, and a null
	 * currentInningsObj is stored as null.
	 */
	public MatchDetails(Integer matchId, Integer seriesId, String event, String venue, String currentInnings,
			String homeTeam, Integer homeTeamId, String awayTeam, Integer awayTeamId, String lastUpdateDate,
			String lastUpdateTime, String fileName, String status, Integer matchDay, String equation, String tossWonBy,
			Innings currentInningsObj) {
		this.matchId = matchId;
		this.seriesId = seriesId;
		this.event = event;
		this.venue = venue;
		this.currentInnings = currentInnings;
		this.homeTeam = homeTeam;
		this.homeTeamId = homeTeamId;
		this.awayTeam = awayTeam;
		this.awayTeamId = awayTeamId;
		this.lastUpdateDate = lastUpdateDate;
		this.lastUpdateTime = lastUpdateTime;
		this.fileName = fileName;
		this.status = status;
		this.matchDay = matchDay;
		this.equation = equation;
		this.tossWonBy = tossWonBy;
		this.currentInningsObj = currentInningsObj;
	}
}
