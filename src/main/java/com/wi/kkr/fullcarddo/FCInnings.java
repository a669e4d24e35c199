/*
 * Gathers one innings of a full scorecard: the two team names, innings number, allotted overs, an
 * extras and an equation object, free-text notes, and maps of fall-of-wicket, batsman and bowler
 * entries keyed by Integer.
 */
package com.wi.kkr.fullcarddo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FCInnings implements Serializable{

	public String battingTeam;
	
	public String bowlingTeam;
	
	public Integer inningsNumber;
	
	public Float allottedOvers;
	
	public FCExtras extras;
	
	public FCEquation equation;
	
	public List<String> matchNotes;
	
	public Map<Integer, FCFallOfWickets> fallOfWicketsMap;
	
	public Map<Integer,FCBatsman> batsmenMap;
	
	public Map<Integer,FCBolwer> bowlersMap;
	
	/**
	 * Creates every map, list and child object up front, so callers can put entries or set extras
	 * and equation fields straight away without null checks; the maps and notes list start empty.
	 */
	public FCInnings(){
		fallOfWicketsMap = new HashMap<Integer, FCFallOfWickets>();
		batsmenMap = new HashMap<Integer, FCBatsman>();
		bowlersMap = new HashMap<Integer, FCBolwer>();
		extras = new FCExtras();
		equation = new FCEquation();
		matchNotes = new ArrayList<String>();
	}
}
