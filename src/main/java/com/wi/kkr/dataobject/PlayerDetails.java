/*
 * Serializable id-and-name pair for a player.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;

public class PlayerDetails implements Serializable{

	private static final long serialVersionUID = 8037390833488290082L;

	public Integer playerId;
	public String playerName;
	
	public PlayerDetails(Integer playerId, String playerName){
		this.playerId = playerId;
		this.playerName = playerName;		
	}
	
	/**
	 * Unboxes player.playerId and reads player.playerName, so a null id or name throws
	 * NullPointerException.
	 */
	public PlayerDetails(PlayerDetails player){
		this.playerId = new Integer(player.playerId);
		this.playerName = new String(player.playerName);
	}
	
	public PlayerDetails(){
		
	}	
}
