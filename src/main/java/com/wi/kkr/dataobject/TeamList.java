/*
 * Groups teams by tournament name: each tournament key maps to a TreeMap of team copies keyed by
 * team id.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class TeamList implements Serializable{

	private static final long serialVersionUID = -8988269937113098823L;
	
	public Map<String, Map<Integer, TeamDetails>> tournMap;
	
	public TeamList(){
		tournMap = new HashMap<String, Map<Integer, TeamDetails>>();
	}
	
	public void addTeamForTourn(TeamDetails team, String tournament){
		
		TeamDetails teamCopy = new TeamDetails(team);
		
		// Creates the tournament's map on first use. Adding a team whose id is already present
		// replaces the earlier copy.
		if (tournMap.get(tournament) == null ) {
			tournMap.put(tournament, new TreeMap<Integer, TeamDetails>());
		}
		
		tournMap.get(tournament).put(teamCopy.teamId, teamCopy);
		
	}
		
}
