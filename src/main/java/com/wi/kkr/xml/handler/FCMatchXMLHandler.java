/*
 * Builds an FCMatchDetails full scorecard from a SAX parse of match XML. startDocument creates the
 * result, and MchDtl attributes fill the match-level fields. Each of the four innings elements
 * (prefixes F, S, T, Fo) opens an FCInnings that its child elements fill with batsmen, bowlers,
 * extras, totals, fall of wickets and notes; endElement stamps the innings number 1 to 4 and
 * stores it. Batsman, bowler and note text arrives through characters, routed by the flags that
 * startElement sets and endElement clears.
 */
package com.wi.kkr.xml.handler;

import com.wi.kkr.DataConverter;
import com.wi.kkr.fullcarddo.FCBatsman;
import com.wi.kkr.fullcarddo.FCBolwer;
import com.wi.kkr.fullcarddo.FCFallOfWickets;
import com.wi.kkr.fullcarddo.FCInnings;
import com.wi.kkr.fullcarddo.FCMatchDetails;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/*Extending the DefaultHandler class in order to use XML Event Callbacks*/
public class FCMatchXMLHandler extends DefaultHandler {
	/**
	 * These route character data; characters checks the note flag before the batsman flag, and the
	 * batsman flag before the bowler flag.
	 */
	private boolean
				_inNote,
				_inBatsman,
				_inBowler;
	/**
	 * Accumulates note text across characters calls until the Nt element closes, then is reset to
	 * null.
	 */
	private String note;
	private FCMatchDetails fcMatchDetails;
	/**
	 * The innings being filled; non-null only between an innings start tag and its end tag, and
	 * every child element handler writes into it.
	 */
	private FCInnings fcInnings;
	private FCBatsman fCBatsman;
	private FCBolwer fCBolwer;
	
	/*getData() method returns the parsed data to the caller (App)*/
	public FCMatchDetails getData() {
		// Null until startDocument runs; each parse with this handler builds a new object rather
		// than adding to the previous result.
		return fcMatchDetails;
	}
	
	/*****SAX XML Parser callbacks******/
	@Override
	public void startDocument() throws SAXException {
		// Creating the result here means a reused handler starts each document empty.
		this.fcMatchDetails = new FCMatchDetails();
	}

	@Override
	public void endDocument() throws SAXException {
		// this is called after the doc is complete;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException { 
		// Matching on localName relies on a namespace-aware parser, since SAX may leave localName
		// empty otherwise.
		if (localName.equals("MchDtl")) {
			
			this.fcMatchDetails.awayTeam = atts.getValue("AwTm");
			this.fcMatchDetails.event = atts.getValue("Evt");
			this.fcMatchDetails.fileName = atts.getValue("FilNm");
			this.fcMatchDetails.homeTeam = atts.getValue("HmTm");
			this.fcMatchDetails.manOfTheMatch = atts.getValue("MnOfMth");
			this.fcMatchDetails.manOfTheSeries = atts.getValue("MnOfSer");
			this.fcMatchDetails.matchResult = atts.getValue("MchRlt");
			this.fcMatchDetails.matchId = DataConverter.getIntegerValueOf(atts.getValue("MchId"));
			this.fcMatchDetails.refree = atts.getValue("Ref");
			this.fcMatchDetails.status = atts.getValue("Sts");
			this.fcMatchDetails.tossWonBy = atts.getValue("TsWnBy");
			this.fcMatchDetails.umpires = atts.getValue("Umps");
			this.fcMatchDetails.venue = atts.getValue("Vnu");
			this.fcMatchDetails.weather = atts.getValue("Wetr");
			this.fcMatchDetails.currentInnings = atts.getValue("CrtInn");
			this.fcMatchDetails.equation = atts.getValue("Eqn");
			
			this.fcMatchDetails.matchDate = atts.getValue("MchDt");
			this.fcMatchDetails.matchType = atts.getValue("MchTp");
			
			
			this.fcMatchDetails.matchDay = DataConverter.getIntegerValueOf(atts.getValue("MchDay"));
			this.fcMatchDetails.matchNo = atts.getValue("MchNo");
			
			this.fcMatchDetails.awayTeamId = DataConverter.getIntegerValueOf(atts.getValue("aId"));
			this.fcMatchDetails.homeTeamId = DataConverter.getIntegerValueOf(atts.getValue("hId"));
			
		} else if (localName.equals("FInns") || 
				localName.equals("SInns") || 
				localName.equals("TInns") || 
				localName.equals("FoInns")) {
			// A new innings starts here; the child elements below fill its extras, equation, fall
			// of wickets, notes and player maps before endElement stores it.
			this.fcInnings = new FCInnings();
			
			this.fcInnings.allottedOvers = DataConverter.getFloatValueOf(atts.getValue("AltOvs"));
			this.fcInnings.battingTeam = atts.getValue("BtTm");
			this.fcInnings.bowlingTeam = atts.getValue("BwTm");
			
		} else if (localName.equals("FIBtmn") || 
				localName.equals("SIBtmn") || 
				localName.equals("TIBtmn") || 
				localName.equals("FoIBtmn")) {
			
			this._inBatsman = true;
			this.fCBatsman = new FCBatsman();
			
			this.fCBatsman.playerId  = DataConverter.getIntegerValueOf(atts.getValue("Id"));
			this.fCBatsman.ballsFaced = DataConverter.getIntegerValueOf(atts.getValue("BlFc"));
			this.fCBatsman.fours     = DataConverter.getIntegerValueOf(atts.getValue("Frs"));
			this.fCBatsman.howOut    = atts.getValue("HwOt");
			this.fCBatsman.number    = DataConverter.getIntegerValueOf(atts.getValue("No"));
			this.fCBatsman.runs      = DataConverter.getIntegerValueOf(atts.getValue("Rn"));
			this.fCBatsman.sixes     = DataConverter.getIntegerValueOf(atts.getValue("Sxs"));
			
			// Only the exact string "Yes" marks the striker; a missing attribute or any other text
			// such as "yes" gives false.
			if("Yes".equals(atts.getValue("Str"))) {
				this.fCBatsman.striker = true;
			} else {
				this.fCBatsman.striker = false;
			}
			
		} else if (localName.equals("FIBw") || 
				localName.equals("SIBw") || 
				localName.equals("TIBw") || 
				localName.equals("FoIBw")) {
			
			this._inBowler = true;
			this.fCBolwer = new FCBolwer();
			
			this.fCBolwer.playerId = DataConverter.getIntegerValueOf(atts.getValue("Id"));
			this.fCBolwer.maidens = DataConverter.getIntegerValueOf(atts.getValue("Mdn"));
			this.fCBolwer.noBalls     = DataConverter.getIntegerValueOf(atts.getValue("NoBl"));
			this.fCBolwer.number    = DataConverter.getIntegerValueOf(atts.getValue("No"));
			this.fCBolwer.overs      = DataConverter.getFloatValueOf(atts.getValue("Ovs"));
			this.fCBolwer.runsGiven     = DataConverter.getIntegerValueOf(atts.getValue("RnGv"));
			this.fCBolwer.wickets    = DataConverter.getIntegerValueOf(atts.getValue("Wkts"));
			this.fCBolwer.wides     = DataConverter.getIntegerValueOf(atts.getValue("Wd"));
			
			// Same rule for the bowler: only "Yes" in "Bwg" sets bowling.
			if("Yes".equals(atts.getValue("Bwg"))) {
				this.fCBolwer.bowling = true;
			} else {
				this.fCBolwer.bowling = false;
			}
			
		} else if (localName.equals("FIExt") || 
				localName.equals("SIExt") || 
				localName.equals("TIExt") || 
				localName.equals("FoIExt")) {
			// Requires an open innings, because fcInnings is null outside an innings element.
			this.fcInnings.extras.byes        = DataConverter.getIntegerValueOf(atts.getValue("By"));
			this.fcInnings.extras.legByes     = DataConverter.getIntegerValueOf(atts.getValue("LgBy"));
			this.fcInnings.extras.penalty     = DataConverter.getIntegerValueOf(atts.getValue("Pen"));
			this.fcInnings.extras.totalNoBalls     = DataConverter.getIntegerValueOf(atts.getValue("TNoB"));
			this.fcInnings.extras.totalWides     = DataConverter.getIntegerValueOf(atts.getValue("TWdB"));
			
		} else if (localName.equals("FIEq") || 
				localName.equals("SIEq") || 
				localName.equals("TIEq") || 
				localName.equals("FoIEq")) {
			this.fcInnings.equation.bowlersUsed = DataConverter.getIntegerValueOf(atts.getValue("BwUsd"));
			this.fcInnings.equation.overs = DataConverter.getFloatValueOf(atts.getValue("Ovs"));
			this.fcInnings.equation.runRate = DataConverter.getFloatValueOf(atts.getValue("RR"));
			this.fcInnings.equation.total = DataConverter.getIntegerValueOf(atts.getValue("Tot"));
			this.fcInnings.equation.wickets = DataConverter.getIntegerValueOf(atts.getValue("Wkts"));
		} else if (localName.equals("FIFOW") || 
				localName.equals("SIFOW") || 
				localName.equals("TIFOW") || 
				localName.equals("FoIFOW")) {
			// Each wicket slot from 1 to 10 is filled from its own attribute, so every FOW element
			// writes all ten keys, storing null for a missing or empty attribute.
			this.fcInnings.fallOfWicketsMap.put(1, 
					createFCFallOfWicketFromString(1, atts.getValue("One")));
			
			this.fcInnings.fallOfWicketsMap.put(2, 
					createFCFallOfWicketFromString(2, atts.getValue("Two")));
			
			this.fcInnings.fallOfWicketsMap.put(3, 
					createFCFallOfWicketFromString(3, atts.getValue("Three")));
			
			this.fcInnings.fallOfWicketsMap.put(4, 
					createFCFallOfWicketFromString(4, atts.getValue("Four")));
			
			this.fcInnings.fallOfWicketsMap.put(5, 
					createFCFallOfWicketFromString(5, atts.getValue("Five")));
			
			this.fcInnings.fallOfWicketsMap.put(6, 
					createFCFallOfWicketFromString(6, atts.getValue("Six")));
			
			this.fcInnings.fallOfWicketsMap.put(7, 
					createFCFallOfWicketFromString(7, atts.getValue("Seven")));
			
			this.fcInnings.fallOfWicketsMap.put(8, 
					createFCFallOfWicketFromString(8, atts.getValue("Eight")));
			
			this.fcInnings.fallOfWicketsMap.put(9, 
					createFCFallOfWicketFromString(9, atts.getValue("Nine")));
			
			this.fcInnings.fallOfWicketsMap.put(10, 
					createFCFallOfWicketFromString(10, atts.getValue("Ten")));
			
		} else if (localName.equals("Nt")) {
			this._inNote = true;
		}
		
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals("FInns")) {
			// The innings number comes from the end tag name rather than the start tag. The
			// innings is stored under that number, replacing any innings already there, and the
			// field is then cleared.
			this.fcInnings.inningsNumber = 1;
			this.fcMatchDetails.inningsObjectMap.put(1, this.fcInnings);
			this.fcInnings = null;
			
		} else if (localName.equals("SInns")) {
			this.fcInnings.inningsNumber = 2;
			this.fcMatchDetails.inningsObjectMap.put(2, this.fcInnings);
			this.fcInnings = null;
		} else if (localName.equals("TInns")) {
			this.fcInnings.inningsNumber = 3;
			this.fcMatchDetails.inningsObjectMap.put(3, this.fcInnings);
			this.fcInnings = null;
		} else if (localName.equals("FoInns")) {
			this.fcInnings.inningsNumber = 4;
			this.fcMatchDetails.inningsObjectMap.put(4, this.fcInnings);
			this.fcInnings = null;
			
		} else if (localName.equals("Nt")) {
			// Notes are added to whichever innings is open.
			// An empty note element leaves note null, and is kept as "".
			this.fcInnings.matchNotes.add(DataConverter.createNewStringWithValue(note));
			this.note = null;
			this._inNote = false;
		} else if (localName.equals("FIBtmn") || 
				localName.equals("SIBtmn") || 
				localName.equals("TIBtmn") || 
				localName.equals("FoIBtmn")) {
			// Keyed by the batsman's "No" attribute, so when two batsmen share a number only the
			// last is kept.
			this.fcInnings.batsmenMap.put(this.fCBatsman.number, this.fCBatsman);
			this.fCBatsman = null;
			this._inBatsman = false;
		} else if (localName.equals("FIBw") || 
				localName.equals("SIBw") || 
				localName.equals("TIBw") || 
				localName.equals("FoIBw")) {
			// Bowlers are keyed the same way by "No"; a repeated number overwrites the earlier
			// bowler.
			this.fcInnings.bowlersMap.put(this.fCBolwer.number, this.fCBolwer);
			this.fCBolwer = null;
			this._inBowler = false;
		}
		
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several calls, so each chunk is appended rather
		// than assigned.
		String chars = new String(ch, start, length);
		
		if (_inNote) {
			this.note = appendCharsIfNotEmpty(this.note, chars);
		} else if (_inBatsman) {
			// Goes to the current FCBatsman, which exists only between its start and end tags.
			this.fCBatsman.batsmanName = appendCharsIfNotEmpty(this.fCBatsman.batsmanName, chars);
		} else if (_inBowler) {
			this.fCBolwer.bowlerName = appendCharsIfNotEmpty(this.fCBolwer.bowlerName, chars);
		}
	}
	
	private String appendCharsIfNotEmpty(String destination, String chars) {
		// Chunks that are empty or exactly a newline are skipped; the first kept chunk is trimmed
		// and later ones are appended unchanged. Example: chunks "\n", "  Rain", " delay" give
		// null, then "Rain", then "Rain delay". A chunk of only spaces trims to "", so the next
		// chunk is still treated as the first.
		if (!chars.equals("") && !chars.equals("\n")) {
			if (destination == null || destination.isEmpty()) {
				destination = chars.trim();
			} else {
				destination = destination + chars;
			}
		}
		return destination;
	}
	
	private FCFallOfWickets createFCFallOfWicketFromString (Integer wicketNumber, String fallOfWicketsString) {
			FCFallOfWickets fCFallOfWickets = null;
			// Null or empty text gives null for that wicket slot.
			if (fallOfWicketsString != null && !"".equals(fallOfWicketsString)) {
				/*
				* Pipe-separated: id|name|runs|overs
				* */
				String[] fOWSplitString = fallOfWicketsString.split("\\|");
				// Field 0 is not used; e.g. "7|A Batter|45|6.3" for wicket 3 becomes (3, "A
				// Batter", 45, 6.3). Fewer than four fields makes the index read throw
				// ArrayIndexOutOfBoundsException.
				fCFallOfWickets = new FCFallOfWickets(wicketNumber, 
						fOWSplitString[1],
						DataConverter.getIntegerValueOf(fOWSplitString[2]),
						DataConverter.getFloatValueOf(fOWSplitString[3]));
				
			}
			return fCFallOfWickets;
		}
 
}
