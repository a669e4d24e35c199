/*
 * Serializable record of one scheduled match: ids, file, series, both teams with short names,
 * venue, and a date plus a separate time string. FixturesList groups these by seriesId and orders
 * series by matchDateIst and then by matchTimeIst.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;
import java.util.Date;

public class FixtureMatchDetails implements Serializable{
	private static final long serialVersionUID = -8205592101887692068L;
	public Integer mchId;
	public String matchFile;
	public String matchNumber;
	public Integer seriesId;
	public String seriesName;
	public Integer teamAId;
	public Integer teamBId;
	public String teamA;
	public String teamAShort;
	public String teamB;
	public String teamBShort;
	public String venue;
	public Date matchDateIst;
	public String matchTimeIst;

	public FixtureMatchDetails() {
	}

	/**
	 * The parameter order differs from the field order: matchNumber comes after teamBId, so
	 * positional callers must follow this list.
	 */
	public FixtureMatchDetails(Integer mchId, String matchFile, Integer seriesId, String seriesName,
			Integer teamAId, Integer teamBId, String matchNumber, String teamA, String teamAShort,
			String teamB, String teamBShort, String venue, Date matchDateIst, String matchTimeIst) {
		this.mchId = mchId;
		this.matchFile = matchFile;
		this.seriesId = seriesId;
		this.seriesName = seriesName;
		this.teamAId = teamAId;
		this.teamBId = teamBId;
		this.matchNumber = matchNumber;
		this.teamA = teamA;
		this.teamAShort = teamAShort;
		this.teamB = teamB;
		this.teamBShort = teamBShort;
		this.venue = venue;
		this.matchDateIst = matchDateIst;
		this.matchTimeIst = matchTimeIst;
	}

	/**
	 * Leaves mchId, matchFile, seriesId, seriesName, both team ids and both full team names null.
	 * A null seriesId cannot be added to FixturesList, whose TreeMap throws NullPointerException
	 * on a null key.
	 */
	public FixtureMatchDetails(String matchNumber, String teamAShort,
			String teamBShort, String venue, Date matchDateIst,
			String matchTimeIst) {
		this.matchNumber = matchNumber;
		this.teamAShort = teamAShort;
		this.teamBShort = teamBShort;
		this.venue = venue;
		this.matchDateIst = matchDateIst;
		this.matchTimeIst = matchTimeIst;
	}
}
