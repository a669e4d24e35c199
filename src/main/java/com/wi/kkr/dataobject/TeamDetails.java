package com.wi.kkr.dataobject;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class TeamDetails implements Serializable{
	
	
	private static final long serialVersionUID = -7688252079338681570L;

	public Integer teamId;
	public String teamName;
	/**
	 * Players keyed by playerId, in no particular order. getPlayerMap returns them sorted.
	 */
	private HashMap<Integer, PlayerDetails> playerMap;

	public TeamDetails(){
		playerMap = new HashMap<Integer, PlayerDetails>();
	}
	
	public TeamDetails(Integer teamId, String teamName){
		this.teamId = teamId;
		this.teamName = teamName;
		playerMap = new HashMap<Integer, PlayerDetails>();
	}
	
	public TeamDetails(TeamDetails team){
		teamId = new Integer(team.teamId);
		teamName = new String(team.teamName);
		// Copies the map, but the PlayerDetails objects are shared with the source. A null teamId
		// or teamName throws NullPointerException.
		playerMap = new HashMap<Integer, PlayerDetails>(team.playerMap);		
	}
	
	public void addPlayer(PlayerDetails player){
		
		// Stores a copy, so later changes to the caller's object do not show here. The same
		// playerId replaces the earlier player.
		PlayerDetails playerCopy = new PlayerDetails(player);
		playerMap.put(playerCopy.playerId, playerCopy);
	}
	
	/**
	 * Every lookup in the returned map goes through the comparator. An id absent from playerMap
	 * throws NullPointerException.
	 */
	public TreeMap<Integer, PlayerDetails> getPlayerMap() {
		
		PlayerComparator bvc =  new PlayerComparator(playerMap);
		TreeMap<Integer,PlayerDetails> sortedPlayerMap = new TreeMap<Integer,PlayerDetails>(bvc);
		sortedPlayerMap.putAll(playerMap);
		return sortedPlayerMap;
	}
		
	class PlayerComparator implements Comparator<Integer> {
	    Map<Integer,PlayerDetails> base;

		public PlayerComparator(Map<Integer,PlayerDetails> base) {
	        this.base = base;
	    }

	    // Orders by player name ignoring case; identical names fall back to the player id.
	    @Override
	    public int compare(Integer a, Integer b) {
	    	
	    	  // Names that differ only in case, such as "ab" and "AB", also fall back to the id, so
	    	  // TreeMap keeps both players.
	    	  int byName = base.get(a).playerName.compareToIgnoreCase(base.get(b).playerName);
	    	  return (byName == 0 ? a.compareTo(b) : byName);
	    	    
		}
	}
	
}
