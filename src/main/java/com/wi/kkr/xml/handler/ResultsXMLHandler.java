/*
 * Collects ResultMatchDetails into a ResultsList, one per mch element, taking every value from
 * attributes because text is ignored. The match is built at the start tag. At the end tag it is
 * added only if its series id equals KKRConstants.iplSeriesId. Unlike the match handler, a match
 * with no series id is therefore dropped. Call getData after parsing.
 */
package com.wi.kkr.xml.handler;

import com.wi.kkr.DataConverter;
import com.wi.kkr.KKRConstants;
import com.wi.kkr.dataobject.ResultMatchDetails;
import com.wi.kkr.dataobject.ResultsList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResultsXMLHandler extends DefaultHandler {

	/**
	 * Static, so every instance uses this one format: month, then day, then four-digit year.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	
	private ResultsList resultList;

	private ResultMatchDetails resultMatchDetails;

	public ResultsList getData() {
		return resultList;
	}

	@Override
	public void startDocument() throws SAXException {
		resultList = new ResultsList();
	}

	@Override
	public void endDocument() throws SAXException {
		
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		
		if(localName.equals("mch")) {
			resultMatchDetails = new ResultMatchDetails();
			resultMatchDetails.mchId = DataConverter.getIntegerValueOf(atts.getValue("mchId"));
			resultMatchDetails.matchFile = atts.getValue("mchfil");
			resultMatchDetails.matchNumber = atts.getValue("num");
			resultMatchDetails.seriesName = atts.getValue("serNm");
			resultMatchDetails.seriesId =  DataConverter.getIntegerValueOf(atts.getValue("sId"));
			resultMatchDetails.teamAId =  DataConverter.getIntegerValueOf(atts.getValue("aId"));
			resultMatchDetails.teamBId =  DataConverter.getIntegerValueOf(atts.getValue("bId"));
			resultMatchDetails.teamA = atts.getValue("tma");
			resultMatchDetails.teamAShort = atts.getValue("tmaShr");
			resultMatchDetails.teamB = atts.getValue("tmb");
			resultMatchDetails.teamBShort = atts.getValue("tmbShr");
			resultMatchDetails.result = atts.getValue("res");
			resultMatchDetails.seriesId =  DataConverter.getIntegerValueOf(atts.getValue("sId"));
			// The date is parsed through DataConverter with the shared format, while the time of
			// day is kept as text.
			resultMatchDetails.matchDateIst = DataConverter.getDateValueOf(atts.getValue("mchdtIst"), dateFormat);
			resultMatchDetails.matchTimeIst = atts.getValue("mchtmIst");
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if(localName.equals("mch")) {
			// The constant's equals is called, so a null seriesId gives false rather than an
			// exception.
			if(KKRConstants.iplSeriesId.equals(resultMatchDetails.seriesId)) {
				resultList.addResultMatch(resultMatchDetails);
			}
			// Cleared so that no stale match is reused by a later end tag.
			resultMatchDetails = null;
		}
	}

	@Override
	public void characters(char ch[], int start, int length) {
	}

}
