/*
 * Builds a TeamList grouped by tournament. A Tourn element records the tournament name. Each Tm
 * builds a TeamDetails from its attributes and registers it under that name at its end tag. Each
 * Plr inside a Tm is added to that team at its own end tag. The _inPlayer and _inTeam flags route
 * element text: while a player is open it goes to the player's name, otherwise it is appended to
 * the team name.
 */
package com.wi.kkr.xml.handler;

import com.wi.kkr.DataConverter;
import com.wi.kkr.dataobject.PlayerDetails;
import com.wi.kkr.dataobject.TeamDetails;
import com.wi.kkr.dataobject.TeamList;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TeamListXMLHandler extends DefaultHandler {

	private TeamList teamList;
	/**
	 * Keeps the last Tourn name, so a Tm before any Tourn is registered under null.
	 */
	private String currTournName;
	private Map<Integer,TeamDetails> teamMap;
	private TeamDetails team;
	private PlayerDetails player;
	private boolean _inTeam;
	private boolean _inPlayer;
	private boolean _inTourn;


	public TeamList getData() {
		return teamList;
	}

	@Override
	public void startDocument() throws SAXException {
		teamList = new TeamList();
		_inTeam = false;
		_inPlayer = false;
		_inTourn = false;
	}

	@Override
	public void endDocument() throws SAXException {
		
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		
		if(localName.equals("Tourn")) {
			teamMap = new HashMap<Integer,TeamDetails>();
			_inTourn = true;
			currTournName = atts.getValue("TrNm");
		} 
		else if(localName.equals("Tm")) {
			team = new TeamDetails();
			_inTeam = true;
			team.teamId = DataConverter.getIntegerValueOf(atts.getValue("TmId"));
			// Element text is appended after this attribute value. An attribute "A" followed by
			// text "B" gives "AB".
			team.teamName = atts.getValue("TmNm");
		}
		else if(localName.equals("Plr")) {
			player = new PlayerDetails();
			_inPlayer = true;
			player.playerId = DataConverter.getIntegerValueOf(atts.getValue("id"));
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if(localName.equals("Tm")) {
			// Runs at the end tag, so every Plr of the team has already been added.
			teamList.addTeamForTourn(team, currTournName);
			team = null;
			_inTeam = false;
		}
		else if(localName.equals("Plr")) {
			// Uses the open team, so a Plr outside a Tm would fail on a null team.
			team.addPlayer(player);
			player = null;
			_inPlayer = false;
		}
	}

	@Override
	public void characters(char ch[], int start, int length) {
		String chars = new String(ch, start, length);
		// Each chunk is trimmed before joining, so white space at chunk edges is dropped.
		chars = chars.trim();
		if(_inPlayer) {
			player.playerName = appendCharsIfNotEmpty(player.playerName,chars);
		}
		else if(_inTeam) {
			team.teamName = appendCharsIfNotEmpty(team.teamName,chars);
		}
	}

	/**
	 * Always returns a non-null string. A null destination becomes empty even when the chunk is
	 * blank, so white space between elements is enough to turn a null name into an empty one.
	 */
	private String appendCharsIfNotEmpty(String destination, String chars) {
		destination = destination==null? (new String()) : destination;
		StringBuffer sb = new StringBuffer(destination);
		if(!chars.equals("") && !chars.equals("/n")) {
			sb.append(chars);			
		}
		return new String(sb);
	}

}
