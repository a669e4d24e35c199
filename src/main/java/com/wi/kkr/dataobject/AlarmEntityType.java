/*
 * Names the three kinds of alarm subject: player, team and match.
 */
package com.wi.kkr.dataobject;

public enum AlarmEntityType {
	PLAYER_ALARM,
	TEAM_ALARM,
	MATCH_ALARM;
}
