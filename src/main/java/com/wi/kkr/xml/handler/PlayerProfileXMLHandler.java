/*
 * Fills one PlayerProfile from element text; no attributes are read. startElement sets a flag for
 * each recognised element, characters appends the text to the field that flag selects, and
 * endElement clears the flag again. Text fields are built by appendCharsIfNotEmpty, and count
 * fields by appendIntIfNotEmpty. characters tests the flags in a fixed order and writes only to
 * the first one that is set, so text in nested recognised elements goes to whichever comes first
 * in that order. startDocument creates the profile and getData returns it.
 */
package com.wi.kkr.xml.handler;

import com.wi.kkr.DataConverter;
import com.wi.kkr.dataobject.PlayerProfile;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PlayerProfileXMLHandler extends DefaultHandler {

	/**
	 * One profile per document. A field that receives no text keeps whatever value PlayerProfile
	 * gives it.
	 */
	private PlayerProfile playerProfile;

	/**
	 * Each flag is true only between its element's start and end tags. For example, tm sets
	 * inTeam, and bstBowling sets inBBM.
	 */
	private boolean inName;
	private boolean inDOB;
	private boolean inTeam;
	private boolean inMatches;
	private boolean inBatStyle;
	private boolean inRuns;
	private boolean inBatAvg;
	private boolean inHighest;
	private boolean inBatStrikeRate;
	private boolean inFifties;
	private boolean inHundreds;
	private boolean inCatches;
	private boolean inStumpings;
	private boolean inBowlStyle;
	private boolean inWickets;
	private boolean inBowlAvg;
	private boolean inBBM;
	private boolean inBowlStrikeRate;
	private boolean inEcon;
	private boolean in4w;
	private boolean in5w;
	private boolean inDesc;

	@Override
	public void startDocument() throws SAXException {
		playerProfile = new PlayerProfile();
	}
	
	public PlayerProfile getData() {
		return playerProfile;
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Unknown elements change no flag. Text inside an unknown element nested within a flagged
		// one is therefore still appended to the flagged field.
		if(localName.equals("nm")) {
			inName = true;
		}
		else if(localName.equals("dob")) {
			inDOB = true;
		}
		else if(localName.equals("tm")) {
			inTeam = true;
		}
		else if(localName.equals("batStl")) {
			inBatStyle = true;
		}
		else if(localName.equals("bowStl")) {
			inBowlStyle = true;
		}
		else if(localName.equals("desc")) {
			inDesc = true;
		}
		else if(localName.equals("rns")) {
			inRuns = true;
		}
		else if(localName.equals("mtchs")) {
			inMatches = true;
		}
		else if(localName.equals("btAvg")) {
			inBatAvg = true;
		}
		else if(localName.equals("btStrRt")) {
			inBatStrikeRate = true;
		}
		else if(localName.equals("highScr")) {
			inHighest = true;
		}
		else if(localName.equals("fifts")) {
			inFifties = true;
		}
		else if(localName.equals("hunds")) {
			inHundreds = true;
		}
		else if(localName.equals("cts")) {
			inCatches = true;
		}
		else if(localName.equals("sts")) {
			inStumpings = true;
		}
		else if(localName.equals("wkts")) {
			inWickets = true;
		}
		else if(localName.equals("bwAvg")) {
			inBowlAvg = true;
		}
		else if(localName.equals("bstBowling")) {
			inBBM = true;
		}
		else if(localName.equals("bwStrRt")) {
			inBowlStrikeRate = true;
		}
		else if(localName.equals("ecoRat")) {
			inEcon = true;
		}
		else if(localName.equals("fourWkHauls")) {
			in4w = true;
		}
		else if(localName.equals("fiveWkHauls")) {
			in5w = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Mirrors startElement. A flag stays set until its own closing tag arrives.
		if(localName.equals("nm")) {
			inName = false;
		}
		else if(localName.equals("dob")) {
			inDOB = false;
		}
		else if(localName.equals("tm")) {
			inTeam = false;
		}
		else if(localName.equals("batStl")) {
			inBatStyle = false;
		}
		else if(localName.equals("bowStl")) {
			inBowlStyle = false;
		}
		else if(localName.equals("desc")) {
			inDesc = false;
		}
		else if(localName.equals("rns")) {
			inRuns = false;
		}
		else if(localName.equals("mtchs")) {
			inMatches = false;
		}
		else if(localName.equals("btAvg")) {
			inBatAvg = false;
		}
		else if(localName.equals("btStrRt")) {
			inBatStrikeRate = false;
		}
		else if(localName.equals("highScr")) {
			inHighest = false;
		}
		else if(localName.equals("fifts")) {
			inFifties = false;
		}
		else if(localName.equals("hunds")) {
			inHundreds = false;
		}
		else if(localName.equals("cts")) {
			inCatches = false;
		}
		else if(localName.equals("sts")) {
			inStumpings = false;
		}
		else if(localName.equals("wkts")) {
			inWickets = false;
		}
		else if(localName.equals("bwAvg")) {
			inBowlAvg = false;
		}
		else if(localName.equals("bstBowling")) {
			inBBM = false;
		}
		else if(localName.equals("bwStrRt")) {
			inBowlStrikeRate = false;
		}
		else if(localName.equals("ecoRat")) {
			inEcon = false;
		}
		else if(localName.equals("fourWkHauls")) {
			in4w = false;
		}
		else if(localName.equals("fiveWkHauls")) {
			in5w = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Not trimmed here; each helper decides how to treat white space.
		String chars = new String(ch, start, length);
		// Check order matters: desc is tested last, so description text is stored only when no
		// other flag is set.
		if(inName) {
			playerProfile.playerName = appendCharsIfNotEmpty(playerProfile.playerName,chars);
		}
		else if(inDOB) {
			playerProfile.playerDOB = appendCharsIfNotEmpty(playerProfile.playerDOB,chars);
		}
		else if(inTeam) {
			// Text of the tm element is stored as the player's nationality.
			playerProfile.playerNationality = appendCharsIfNotEmpty(playerProfile.playerNationality,chars);
		}
		else if(inMatches) {
			// Counts go through appendIntIfNotEmpty, so chunked digits form one number.
			playerProfile.playerMatches = appendIntIfNotEmpty(playerProfile.playerMatches,chars);
		}
		else if(inBatStyle) {
			playerProfile.playerBats = appendCharsIfNotEmpty(playerProfile.playerBats,chars);
		}
		else if(inRuns) {
			playerProfile.playerRuns = appendIntIfNotEmpty(playerProfile.playerRuns,chars);
		}
		else if(inBatAvg) {
			playerProfile.playerBatAvg = appendCharsIfNotEmpty(playerProfile.playerBatAvg,chars);
		}
		else if(inHighest) {
			playerProfile.playerHighest = appendCharsIfNotEmpty(playerProfile.playerHighest,chars);
		}
		else if(inBatStrikeRate) {
			playerProfile.playerBatSR = appendCharsIfNotEmpty(playerProfile.playerBatSR,chars);
		}
		else if(inFifties) {
			playerProfile.player50s = appendIntIfNotEmpty(playerProfile.player50s,chars);
		}
		else if(inHundreds) {
			playerProfile.players100s = appendIntIfNotEmpty(playerProfile.players100s,chars);
		}
		else if(inCatches) {
			playerProfile.playerCT = appendIntIfNotEmpty(playerProfile.playerCT,chars);
		}
		else if(inStumpings) {
			playerProfile.playerST = appendIntIfNotEmpty(playerProfile.playerST,chars);
		}
		else if(inBowlStyle) {
			// Bowling style is tested after the batting counts, so bowStl text nested inside one
			// of those elements would go to that count instead.
			playerProfile.playerBowls = appendCharsIfNotEmpty(playerProfile.playerBowls,chars);
		}
		else if(inWickets) {
			playerProfile.playerWickets = appendIntIfNotEmpty(playerProfile.playerWickets,chars);
		}
		else if(inBowlAvg) {
			playerProfile.playerBowlAvg = appendCharsIfNotEmpty(playerProfile.playerBowlAvg,chars);
		}
		else if(inBBM) {
			playerProfile.playerBBM = appendCharsIfNotEmpty(playerProfile.playerBBM,chars);	
		}
		else if(inBowlStrikeRate) {
			playerProfile.playerBowlSR = appendCharsIfNotEmpty(playerProfile.playerBowlSR,chars);
		}
		else if(inEcon) {
			playerProfile.playerEcon = appendCharsIfNotEmpty(playerProfile.playerEcon,chars);
		}
		else if(in4w) {
			playerProfile.player4w = appendIntIfNotEmpty(playerProfile.player4w,chars);
		}
		else if(in5w) {
			playerProfile.player5w = appendIntIfNotEmpty(playerProfile.player5w,chars);
		}
		else if(inDesc) {
			playerProfile.playerDescription = appendCharsIfNotEmpty(playerProfile.playerDescription,chars);
		}
	}

	/**
	 * Joins chunks as they arrive, with the white space before the first one dropped: "Left "
	 * then "hand" gives "Left hand". A field stays null until a chunk with text arrives, and
	 * chunks equal to the literal "/n" are skipped.
	 */
	private String appendCharsIfNotEmpty(String destination, String chars) {
		// Only the first stored chunk loses its leading white space. Later chunks keep theirs, and
		// trailing white space stays: " Right hand " becomes "Right hand ".
		if(!chars.trim().equals("") && !chars.equals("/n")) {
			if(destination==null) {
				destination = "";
				chars = chars.stripLeading();
			}
			destination = destination + chars;
		}
		return destination;
	}
	
	/**
	 * Each chunk with text is joined to the value so far before it is converted, so chunks "12"
	 * and "3" give 123.
	 */
	private Integer appendIntIfNotEmpty(Integer destination, String chars) {
		if(!chars.trim().equals("") && !chars.equals("/n")) {
			// The number is rebuilt from its joined decimal text each time, so chunks are joined
			// as digits, not added together.
			destination = DataConverter.getIntegerValueOf(DataConverter.getStringValueOf(destination, "") + chars.trim());
		}
		return destination;
	}
}
