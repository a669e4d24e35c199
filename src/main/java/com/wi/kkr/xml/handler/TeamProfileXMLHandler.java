/*
 * Builds one TeamProfile from the SAX events of a team statistics document. startDocument creates
 * a fresh profile. startElement raises one boolean flag per recognised element and endElement
 * lowers it again. characters sends each text chunk to the profile field whose flag is up, using
 * two helpers that join chunks into either a string or an integer. getData returns null until
 * startDocument has run, and a complete profile only after the parse finishes.
 */
package com.wi.kkr.xml.handler;

import com.wi.kkr.DataConverter;
import com.wi.kkr.dataobject.TeamProfile;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TeamProfileXMLHandler extends DefaultHandler{	
	/**
	 * Each flag is true only between the start and end tags of one element; the "a" flags feed the
	 * all-seasons fields and the "c" flags feed the 2014 fields of the profile.
	 */
	private boolean inAllMatches        = false;
	private boolean inAllWins           = false;
	private boolean inAllLoss           = false;
	private boolean inAllHomeGarden     = false;
	private boolean inAllBestIPL        = false;
	private boolean inAllNoOfPlayers    = false;
	private boolean inIPL2014Matches    = false;
	private boolean inAllHighestScore   = false;
	private boolean inAllBestVictory    = false;
	private boolean inIPL2014Wins       = false;
	private boolean inIPL2014Loss       = false;
	private boolean inIPL2014HomeGarden = false;
	private boolean inIPL2014Coach      = false;
	private boolean inIPL2014NoOfPlayers    = false;
	private boolean inIPL2014HighestScore   = false;
	private boolean inIPL2014BestVictory    = false;
	
	/**
	 * Null until startDocument runs; a later parse replaces this reference rather than changing
	 * the object already handed out by getData.
	 */
	private TeamProfile 	teamProfile     = null;
	public TeamProfileXMLHandler(){
		
	}
	
	public TeamProfile getData(){
		return teamProfile;
	}
	
	@Override
	public void startDocument() throws SAXException {
		// A new object per document keeps values from an earlier parse from being appended to.
		teamProfile = new TeamProfile();
	}
	
	@Override
	public void endDocument() throws SAXException {
		
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matching uses the local name and ignores the namespace; SAX fills the local name only
		// when the parser is namespace aware, so with another parser no flag is raised and the
		// profile stays empty. Unknown elements match no branch and leave every flag as it was.
		if(localName.equals("aMtchs")){
			inAllMatches = true;
		} else if(localName.equals("aWon")){
			inAllWins = true;
		} else if(localName.equals("aLost")){
			inAllLoss = true;
		} else if(localName.equals("aHmGrd")){
			inAllHomeGarden = true;
		} else if(localName.equals("aBstIpl")){
			inAllBestIPL = true;
		} else if(localName.equals("aNoP")){
			inAllNoOfPlayers = true;
		} else if(localName.equals("aHghstScr")){
			inAllHighestScore = true;
		} else if(localName.equals("aBstVct")){
			inAllBestVictory = true;
		}  else if(localName.equals("cMtchs")){
			inIPL2014Matches = true;
		}  else if(localName.equals("cWon")){
			inIPL2014Wins = true;
		}  else if(localName.equals("cLost")){
			inIPL2014Loss = true;
		}  else if(localName.equals("cHmGrd")){
			inIPL2014HomeGarden = true;
		}  else if(localName.equals("ch")){
			inIPL2014Coach = true;
		}  else if(localName.equals("cNoP")){
			inIPL2014NoOfPlayers = true;
		}  else if(localName.equals("cHghstScr")){
			inIPL2014HighestScore = true;
		}  else if(localName.equals("cBstVct")){
			inIPL2014BestVictory = true;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Lowering the flag on the end tag stops text between elements, such as indentation, from
		// reaching the last field.
		if(localName.equals("aMtchs")){
			inAllMatches = false;
		} else if(localName.equals("aWon")){
			inAllWins = false;
		} else if(localName.equals("aLost")){
			inAllLoss = false;
		} else if(localName.equals("aHmGrd")){
			inAllHomeGarden = false;
		} else if(localName.equals("aBstIpl")){
			inAllBestIPL = false;
		} else if(localName.equals("aNoP")){
			inAllNoOfPlayers = false;
		} else if(localName.equals("aHghstScr")){
			inAllHighestScore = false;
		} else if(localName.equals("aBstVct")){
			inAllBestVictory = false;
		} else if(localName.equals("cMtchs")){
			inIPL2014Matches = false;
		}  else if(localName.equals("cWon")){
			inIPL2014Wins = false;
		}  else if(localName.equals("cLost")){
			inIPL2014Loss = false;
		}  else if(localName.equals("cHmGrd")){
			inIPL2014HomeGarden = false;
		}  else if(localName.equals("ch")){
			inIPL2014Coach = false;
		}  else if(localName.equals("cNoP")){
			inIPL2014NoOfPlayers = false;
		}  else if(localName.equals("cHghstScr")){
			inIPL2014HighestScore = false;
		}  else if(localName.equals("cBstVct")){
			inIPL2014BestVictory = false;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A parser may split one element's text over several calls, so each field is built up by
		// appending rather than assigned once.
		String chars = new String(ch, start, length);
		// Only the first raised flag in this order is used; with nested elements the 2014 matches
		// flag would win over the all-seasons highest score and best victory flags, because it is
		// tested earlier.
		if(inAllMatches){
			teamProfile.alliplsMatches = appendIntIfNotEmpty(teamProfile.alliplsMatches,chars);
		} else if(inAllWins){
			teamProfile.alliplsWin = appendIntIfNotEmpty(teamProfile.alliplsWin,chars);
		} else if(inAllLoss){
			teamProfile.alliplsLoss = appendIntIfNotEmpty(teamProfile.alliplsLoss,chars);
		} else if(inAllHomeGarden){
			teamProfile.alliplsHomeGarden = appendCharsIfNotEmpty(teamProfile.alliplsHomeGarden,chars);
		}  else if(inAllBestIPL){
			teamProfile.alliplsBestIPL = appendCharsIfNotEmpty(teamProfile.alliplsBestIPL,chars);
		} else if(inAllNoOfPlayers){
			teamProfile.alliplsnoofplayers = appendIntIfNotEmpty(teamProfile.alliplsnoofplayers,chars);
		} else if(inIPL2014Matches){
			teamProfile.ipl2014Matches = appendIntIfNotEmpty(teamProfile.ipl2014Matches,chars);
		} else if(inAllHighestScore){
			teamProfile.alliplsHighestScore = appendIntIfNotEmpty(teamProfile.alliplsHighestScore,chars);
		} else if(inAllBestVictory){
			teamProfile.alliplsBestVictory = appendCharsIfNotEmpty(teamProfile.alliplsBestVictory,chars);
		} else if(inIPL2014Wins){
			teamProfile.ipl2014Win = appendIntIfNotEmpty(teamProfile.ipl2014Win,chars);
		} else if(inIPL2014Loss){
			teamProfile.ipl2014Loss = appendIntIfNotEmpty(teamProfile.ipl2014Loss,chars);
		} else if(inIPL2014HomeGarden){
			teamProfile.ipl2014HomeGarden = appendCharsIfNotEmpty(teamProfile.ipl2014HomeGarden,chars);
		} else if(inIPL2014Coach){
			teamProfile.ipl2014Coach = appendCharsIfNotEmpty(teamProfile.ipl2014Coach,chars);
		} else if(inIPL2014NoOfPlayers){
			teamProfile.ipl2014noofplayers = appendIntIfNotEmpty(teamProfile.ipl2014noofplayers,chars);
		}  else if(inIPL2014HighestScore){
			teamProfile.ipl2014HighestScore = appendIntIfNotEmpty(teamProfile.ipl2014HighestScore,chars);
		} else if(inIPL2014BestVictory){
			teamProfile.ipl2014BestVictory = appendCharsIfNotEmpty(teamProfile.ipl2014BestVictory,chars);
		}
	}
	
	/**
	 * Returns destination unchanged for blank or skipped text, so a field stays null until its
	 * element yields real text. Otherwise it concatenates, with the white space before the first
	 * chunk dropped: "Home " then "Ground" gives "Home Ground".
	 */
	private String appendCharsIfNotEmpty(String destination, String chars){
		// Chunks that trim to nothing, such as the newline and indentation between tags, are
		// skipped here.
		if(chars.trim().equals("")||chars.equals("/n")){
			//Do nothing
		} else{
			if(destination == null){
				destination="";
				// Only the leading white space of the first chunk is dropped; trailing space and
				// space inside later chunks is kept, so " Eden " gives "Eden ".
				chars = chars.stripLeading();
			}
			destination = destination + chars;
		}
		return destination;
	}
	
	/**
	 * A number split across two callbacks is joined before it is converted, so chunks "12" and
	 * "3" give 123.
	 */
	private Integer appendIntIfNotEmpty(Integer destination, String chars){
		// Unlike the string helper, every chunk is trimmed before joining, so "12 " then "3" still
		// gives 123.
		if(chars.trim().equals("")||chars.equals("/n")){
			//Do nothing
		} else{
			// The running value is turned back into text, the new digits are added, and the whole
			// string is converted again on each call.
			destination = DataConverter.getIntegerValueOf(DataConverter.getStringValueOf(destination, "") + chars.trim());
		}
		return destination;
	}
}
