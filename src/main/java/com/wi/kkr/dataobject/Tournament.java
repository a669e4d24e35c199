/*
 * Holds a tournament's id and name and a map of team copies keyed by team id.
 */
package com.wi.kkr.dataobject;

import java.util.HashMap;
import java.util.Map;

public class Tournament {

	private Integer tournamentId;
	private String tournamentName;
	private Map<Integer, TeamDetails> teamMap;
	
	
	public Tournament(Integer tournamentId, String tournamentName){
		
		this.tournamentId = tournamentId;
		this.tournamentName = tournamentName;
		teamMap = new HashMap<Integer, TeamDetails>();	
	}
	
	public void addTeam(TeamDetails team){
		
		// Only the first team with a given id is kept, and later adds with that id are ignored.
		// The stored copy comes from TeamDetails' copy constructor, so a later change to the
		// caller's team id or name does not reach it.
		if (!teamMap.containsKey(team.teamId)) {			
			TeamDetails teamCopy = new TeamDetails(team);
			teamMap.put(teamCopy.teamId, teamCopy);			
		}
				
	}


	public Integer getTournamentId() {
		return tournamentId;
	}


	public String getTournamentName() {
		return tournamentName;
	}


	/**
	 * Returns the live map, so callers can add or remove teams directly, which skips both the copy
	 * and the duplicate check.
	 */
	public Map<Integer, TeamDetails> getTeamMap() {
		return teamMap;
	}
	
	
	
	
	
}
