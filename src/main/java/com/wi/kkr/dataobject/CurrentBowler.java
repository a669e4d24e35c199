/*
 * Serializable record of one bowler's id, name, overs bowled and wickets taken; the no-argument
 * constructor leaves every field null.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;

public class CurrentBowler implements Serializable {
	private static final long serialVersionUID = -5774431293559562372L;

	public Integer playerId;
	public String playerName;
	public Float oversBowled;
	public Integer wicketsTaken;

	public CurrentBowler() {
	}
	
	public CurrentBowler(Integer playerId, String playerName, Float oversBowled, Integer wicketsTaken) {
		this.playerId = playerId;
		this.playerName = playerName;
		this.oversBowled = oversBowled;
		this.wicketsTaken = wicketsTaken;
	}
}
