/*
 * Builds an AllMatchDetails from a match feed using SAX callbacks. Each MchDtl element starts a
 * MatchDetails filled from its attributes. The nested CrtInns, Bat, Bw, Det, FInns and TInns
 * elements write into that match's currentInningsObj, which this handler never creates itself and
 * so takes from MatchDetails. The match being built, the current batsman and the two in-element
 * flags are shared by startElement, characters and endElement, so those elements must sit inside a
 * MchDtl. Element text is read only for batsman and bowler names. Call getData after parsing.
 */
package com.wi.kkr.xml.handler;

import com.wi.kkr.DataConverter;
import com.wi.kkr.KKRConstants;
import com.wi.kkr.dataobject.AllMatchDetails;
import com.wi.kkr.dataobject.CurrentBatsman;
import com.wi.kkr.dataobject.CurrentBowler;
import com.wi.kkr.dataobject.InningsDetails;
import com.wi.kkr.dataobject.MatchDetails;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MatchXMLHandler extends DefaultHandler {

	/**
	 * Replaced with a fresh container at every startDocument, so getData returns null until a
	 * parse has started.
	 */
	private AllMatchDetails allMatchDetails;

	private MatchDetails matchDetails;
	private CurrentBatsman currentBatsman;
	/**
	 * True only between a Bat start tag and its end tag; while it is set, characters sends text to
	 * the batsman's name.
	 */
	private boolean _inCurrentBatsman;
	/**
	 * Set only for a Bw element that counts as the current bowler, so the names of other bowlers
	 * are never captured.
	 */
	private boolean _inCurrentBowler;

	public AllMatchDetails getData() {
		return allMatchDetails;
	}

	@Override
	public void startDocument() throws SAXException {
		allMatchDetails = new AllMatchDetails();
	}

	@Override
	public void endDocument() throws SAXException {
		
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		
		// Tests use localName, which SAX fills in only when the parser is namespace-aware.
		if(localName.equals("MchDtl")) {
			matchDetails = new MatchDetails();
			matchDetails.matchId = DataConverter.getIntegerValueOf(atts.getValue("MchId"));
			matchDetails.seriesId = DataConverter.getIntegerValueOf(atts.getValue("SrsId"));
			matchDetails.event = atts.getValue("Evt");
			matchDetails.venue = atts.getValue("Vnu");
			matchDetails.currentInnings = atts.getValue("CrtInn");
			matchDetails.homeTeam = atts.getValue("HmTm");
			matchDetails.homeTeamId = DataConverter.getIntegerValueOf(atts.getValue("HmTmId"));
			matchDetails.awayTeam = atts.getValue("AwTm");
			matchDetails.awayTeamId = DataConverter.getIntegerValueOf(atts.getValue("AwTmId"));
			matchDetails.lastUpdateDate = atts.getValue("LsUpDt");
			matchDetails.lastUpdateTime = atts.getValue("LsUpTm");
			matchDetails.fileName = atts.getValue("FilNm");
			matchDetails.status = atts.getValue("Sts");
			matchDetails.matchDay = DataConverter.getIntegerValueOf(atts.getValue("MchDay"));
			matchDetails.tossWonBy = atts.getValue("TsWnBy");
			matchDetails.equation = atts.getValue("Eqn");
		}
		else if(localName.equals("CrtInns")) {
				// Writes into the innings of the MchDtl that is still open, so a CrtInns before
				// any MchDtl would fail on a null matchDetails.
				matchDetails.currentInningsObj.battingTeam = atts.getValue("BtTm");
				matchDetails.currentInningsObj.battingTeamId = DataConverter.getIntegerValueOf(atts.getValue("BtTmId"));
				matchDetails.currentInningsObj.bowlingTeam = atts.getValue("BwTm");
				matchDetails.currentInningsObj.bowlingTeamId = DataConverter.getIntegerValueOf(atts.getValue("BwTmId"));
				matchDetails.currentInningsObj.allottedOvers = DataConverter.getIntegerValueOf(atts.getValue("AltdOvs"));
				matchDetails.currentInningsObj.target = DataConverter.getIntegerValueOf(atts.getValue("Trg"));
		}
		else if(localName.equals("Bat")) {
			// A new object for each Bat. endElement stores a copy of it and then drops this one.
			currentBatsman = new CurrentBatsman();
			_inCurrentBatsman = true;

			currentBatsman.playerId = DataConverter.getIntegerValueOf(atts.getValue("BtId"));
			currentBatsman.runsScored = DataConverter.getIntegerValueOf(atts.getValue("Rn"));
			currentBatsman.ballsFaced = DataConverter.getIntegerValueOf(atts.getValue("Bls"));

		}
		else if(localName.equals("Bw")) {
			// toLowerCase lets "YES" or "Yes" match as well. Any other value skips the element,
			// and its text is ignored because the flag stays false.
			String isBowling = atts.getValue("Bwg");
			// a missing "Bwg" attribute counts as the current bowler
			if(isBowling==null || "yes".equals(isBowling.toLowerCase())) {
				_inCurrentBowler = true;
				// Each qualifying Bw replaces the previous bowler, so if two are marked bowling
				// the later one wins.
				matchDetails.currentInningsObj.currentBowler = new CurrentBowler();
				matchDetails.currentInningsObj.currentBowler.playerId = DataConverter.getIntegerValueOf(atts.getValue("BwId"));
				matchDetails.currentInningsObj.currentBowler.oversBowled = DataConverter.getFloatValueOf(atts.getValue("Ovs"));
				matchDetails.currentInningsObj.currentBowler.wicketsTaken = DataConverter.getIntegerValueOf(atts.getValue("Wkt"));
			}
		}
		else if(localName.equals("Det")) {
			// A later Det replaces the whole InningsDetails rather than merging into it.
			matchDetails.currentInningsObj.inningsDetails = new InningsDetails();
			matchDetails.currentInningsObj.inningsDetails.runsScored = DataConverter.getIntegerValueOf(atts.getValue("Tot"));
			matchDetails.currentInningsObj.inningsDetails.wickets = DataConverter.getIntegerValueOf(atts.getValue("Wkts"));
			matchDetails.currentInningsObj.inningsDetails.overs = DataConverter.getFloatValueOf(atts.getValue("Ovs"));
			matchDetails.currentInningsObj.inningsDetails.runRate = DataConverter.getFloatValueOf(atts.getValue("RR"));
		}
		else if(localName.equals("FInns")) { // first innings totals never overwrite previous-innings values already set
			// Order decides the result. With TInns then FInns, the TInns totals stay. With FInns
			// then TInns, TInns overwrites them.
			if(matchDetails.currentInningsObj.prevInningsRuns == null) {
				matchDetails.currentInningsObj.prevInningsRuns = DataConverter.getIntegerValueOf(atts.getValue("Tot"));
				matchDetails.currentInningsObj.prevInningsWickets = DataConverter.getIntegerValueOf(atts.getValue("Wkts"));
			}
		}
		else if(localName.equals("TInns")) {
			// Unlike FInns, this always overwrites the previous-innings totals.
			matchDetails.currentInningsObj.prevInningsRuns = DataConverter.getIntegerValueOf(atts.getValue("Tot"));
			matchDetails.currentInningsObj.prevInningsWickets = DataConverter.getIntegerValueOf(atts.getValue("Wkts"));
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		
		if(localName.equals("MchDtl")) {
			// A match with no series id is kept as well as one whose id equals
			// KKRConstants.iplSeriesId. Any other series is dropped.
			if(matchDetails.seriesId==null || KKRConstants.iplSeriesId.equals(matchDetails.seriesId)) {
				allMatchDetails.matchDetailsList.add(matchDetails);
			}
			// Cleared so that a nested element after this match cannot write into it.
			matchDetails = null;
		}
		else if(localName.equals("Bat")) {
			// The list gets a copy, and the working object is then released together with its
			// flag.
			matchDetails.currentInningsObj.currentBatsmen.add(new CurrentBatsman(currentBatsman));
			currentBatsman = null;
			_inCurrentBatsman = false;
		}
		else if(localName.equals("Bw")) {
			_inCurrentBowler = false;
		}
	}

	@Override
	public void characters(char ch[], int start, int length) {
		String chars = new String(ch, start, length);
		// Each chunk is trimmed on its own before being joined, so white space at either end of a
		// chunk is dropped.
		chars = chars.trim();
		
		if(_inCurrentBatsman) {
			currentBatsman.playerName = appendCharsIfNotEmpty(currentBatsman.playerName,chars);
		}
		else if(_inCurrentBowler && (matchDetails.currentInningsObj.currentBowler!=null)) {
			matchDetails.currentInningsObj.currentBowler.playerName = appendCharsIfNotEmpty(matchDetails.currentInningsObj.currentBowler.playerName,chars);
		}
	}
	
	/**
	 * Ignores chunks that trim to empty or equal the literal "/n". Otherwise the chunk is joined
	 * to destination, so a name split around an entity, such as "O", "'", "Brien", stays whole.
	 */
	private String appendCharsIfNotEmpty(String destination, String chars) {
		if(chars.equals("") || chars.equals("/n")) {
			return destination;
		}
		return destination == null ? chars : destination + chars;
	}
}
