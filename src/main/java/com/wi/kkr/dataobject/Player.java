/*
 * Serializable record of one player's id, name, role strings, age, integer picture reference and
 * two profile URL strings, all in public fields.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;

public class Player implements Serializable{

	private static final long serialVersionUID = -5123097519559631796L;

	public Integer playerId;
	public String playerName;
	public String playerType;
	public String playerBatsman;
	public String playerBowler;
	public Integer playerAge;
	public Integer playerPic;
	public String playerFacebookUrl;
	public String playerTwitterUrl;
	
	/**
	 * The empty constructor leaves every field null, so readers must handle missing values.
	 */
	public Player(){
		
	}
	
	public Player(Integer playerId, String playerName, String playerType,
			      String playerBatsman, String playerBowler, Integer playerAge,
			      Integer playerPic, String playerFacebookUrl, String playerTwitterUrl) {
		
		this.playerId = playerId;
		this.playerName = playerName;
		this.playerType = playerType;
		this.playerBatsman = playerBatsman;
		this.playerBowler = playerBowler;
		this.playerAge = playerAge;
    	this.playerPic = playerPic;
    	this.playerFacebookUrl = playerFacebookUrl;
    	this.playerTwitterUrl = playerTwitterUrl;
		
	}

}
