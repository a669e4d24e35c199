/*
 * Alarm subtype for one player, pairing a fixed id and name with a gets-out flag object that the
 * constructor creates.
 */
package com.wi.kkr.dataobject;

public class PlayerAlarm extends Alarm{

	private static final long serialVersionUID = 6021571433226759899L;

	private int playerId;
	private String playerName;
    private BooleanWithMatchId getsOutAlarm;

	public PlayerAlarm(int playerId, String playerName) {
		this.playerId = playerId;
		this.playerName = playerName;
		getsOutAlarm = new BooleanWithMatchId();
	}

	public String getPlayerName() {
		return playerName;
	}

	public int getPlayerId() {
		return playerId;
    }


    public BooleanWithMatchId getGetsOutAlarm() {
        return getsOutAlarm;
    }

    /**
     * Writes into the existing flag object's bool field instead of replacing the object, so anyone
     * holding it from getGetsOutAlarm sees the change; a null argument is stored as null.
     */
    public void setGetsOutAlarm(Boolean getsOutAlarm) {
        this.getsOutAlarm.bool = getsOutAlarm;
    }


    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("PlayerAlarm [playerId=").append(playerId).append(", playerName=").append(playerName).append(", getsOutAlarm=")
                .append(getsOutAlarm).append("]");
        return builder.toString();
    }


}
