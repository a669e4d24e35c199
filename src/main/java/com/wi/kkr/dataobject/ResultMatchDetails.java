/*
 * Serializable record of one finished match: match id, file and number, series, both teams with
 * full and short names, the result text, and the date and time. ResultsList groups these records
 * by seriesId. It orders each series by its first match's matchDateIst and then matchTimeIst, so
 * these three fields drive the order there.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;
import java.util.Date;

public class ResultMatchDetails implements Serializable{
	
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
	public String result;
	public Date matchDateIst;
	/**
	 * Compared as a String, so the order is lexical: for example "9:00" sorts after "10:00".
	 */
	public String matchTimeIst;

	
	public ResultMatchDetails(){
		
	}
	
	public ResultMatchDetails(Integer mchId, String matchFile, String matchNumber,
			                  Integer seriesId, String seriesName,
			                  Integer teamAId, Integer teamBId,
			                  String teamA, String teamAShort,
			                  String teamB, String teamBShort,
			                  String result, Date matchDateIst, String matchTimeIst){
		
		this.mchId = mchId;
		this.matchFile = matchFile;
		this.matchNumber = matchNumber;
		this.seriesId = seriesId;
		this.seriesName = seriesName;
		this.teamAId = teamAId;
		this.teamBId = teamBId;
		this.teamA = teamA;
		this.teamAShort = teamAShort;
		this.teamB = teamB;
		this.teamBShort = teamBShort;
	    this.result = result;
	    this.matchDateIst = matchDateIst;
	    this.matchTimeIst = matchTimeIst;
	}
	
	/**
	 * Constructor for display rows. It leaves seriesId, the dates and the other fields null, so
	 * ResultsList files such a record under a null series key.
	 */
	public ResultMatchDetails(String matchNumber, String teamAShort, String teamBShort, String result){
		this.matchNumber = matchNumber;
		this.teamAShort = teamAShort;
		this.teamBShort = teamBShort;
		this.result = result;
	}
}
