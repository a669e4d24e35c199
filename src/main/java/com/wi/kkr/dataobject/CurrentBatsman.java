/*
 * Serializable record of one batsman's id, name, runs and balls faced.
 */
package com.wi.kkr.dataobject;

import com.wi.kkr.DataConverter;

import java.io.Serializable;

public class CurrentBatsman implements Serializable {
	private static final long serialVersionUID = 2386403040182467658L;

	public Integer playerId;
	public String playerName;
	public Integer runsScored;
	public Integer ballsFaced;

	/**
	 * Each numeric field of the source must be non-null, because intValue is called on it; the
	 * name goes through DataConverter.createNewStringWithValue.
	 */
	public CurrentBatsman(CurrentBatsman batsman) {
		this.playerId = batsman.playerId.intValue();
		this.playerName = DataConverter.createNewStringWithValue(batsman.playerName);
		this.runsScored = batsman.runsScored.intValue();
		this.ballsFaced = batsman.ballsFaced.intValue();
	}

	public CurrentBatsman(Integer playerId, String playerName, Integer runsScored, Integer ballsFaced) {
		this.playerId = playerId;
		this.playerName = playerName;
		this.runsScored = runsScored;
		this.ballsFaced = ballsFaced;
	}

	public CurrentBatsman() {
	}
}
