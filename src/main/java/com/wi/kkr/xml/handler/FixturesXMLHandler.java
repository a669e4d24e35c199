/*
 * Collects fixtures from a SAX parse into a FixturesList. startDocument creates the list, and each
 * mch element's attributes fill a FixtureMatchDetails at its start tag. endElement then adds that
 * match only when its series id equals KKRConstants.iplSeriesId. All data comes from attributes,
 * so characters ignores text content.
 */
package com.wi.kkr.xml.handler;

import com.wi.kkr.DataConverter;
import com.wi.kkr.KKRConstants;
import com.wi.kkr.dataobject.FixtureMatchDetails;
import com.wi.kkr.dataobject.FixturesList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/*Extending the DefaultHandler class in order to use XML Event Callbacks*/
public class FixturesXMLHandler extends DefaultHandler {
	private FixturesList fixtureList;
	/**
	 * The match read at its start tag; cleared at its end tag, so it is non-null only while inside
	 * an mch element.
	 */
	private FixtureMatchDetails fixtureMatchDetails;
	/**
	 * Parses "mchdtIst" in month/day/four-digit-year order; this one static instance is shared by
	 * every handler.
	 */
	private static DateFormat dateFormat =  new SimpleDateFormat("MM/dd/yyyy");
	
	public FixturesList getData() {
		return fixtureList;
	}
	
	@Override
	public void startDocument() throws SAXException {
		// A fresh list for each document, so reusing the handler does not mix earlier fixtures
		// into the new result.
		this.fixtureList = new FixturesList();
	}

	@Override
	public void endDocument() throws SAXException {
		// this is called after the doc is complete;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		
		if (localName.equals("mch")) {
			this.fixtureMatchDetails = new FixtureMatchDetails();
			this.fixtureMatchDetails.mchId = DataConverter.getIntegerValueOf(atts.getValue("mchId"));
			this.fixtureMatchDetails.matchDateIst = 
					DataConverter.getDateValueOf(atts.getValue("mchdtIst"), dateFormat);
			this.fixtureMatchDetails.matchTimeIst = atts.getValue("mchtmIst");
			this.fixtureMatchDetails.matchFile = atts.getValue("mchfil");
			this.fixtureMatchDetails.seriesName = atts.getValue("serNm");
			this.fixtureMatchDetails.teamAId = DataConverter.getIntegerValueOf(atts.getValue("aId"));
			this.fixtureMatchDetails.teamBId = DataConverter.getIntegerValueOf(atts.getValue("bId"));
			this.fixtureMatchDetails.teamA = atts.getValue("tma");
			this.fixtureMatchDetails.teamAShort = atts.getValue("tmaShr");
			this.fixtureMatchDetails.teamB = atts.getValue("tmb");
			this.fixtureMatchDetails.teamBShort = atts.getValue("tmbShr");
			this.fixtureMatchDetails.venue = atts.getValue("ven");
			this.fixtureMatchDetails.seriesId = DataConverter.getIntegerValueOf(atts.getValue("sId"));
			this.fixtureMatchDetails.matchNumber = atts.getValue("num");
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("mch")) {
			//Parse only IPL fixtures. Ignore all others
			if (KKRConstants.iplSeriesId.equals(this.fixtureMatchDetails.seriesId)) {
				this.fixtureList.addFixtureMatch(this.fixtureMatchDetails);
			}
			this.fixtureMatchDetails = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		
	}

}
