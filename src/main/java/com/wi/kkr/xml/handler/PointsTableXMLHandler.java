/*
 * Turns a standings feed into an ordered map from group header to a list of PointsTableRow. Each
 * Std element starts a new row list. Each tm element builds a row from its attributes and adds it
 * to that list at its end tag. The end of a Std stores the list in the map. header is reset at
 * each Std and assigned nowhere else in this handler, so every group shares one key and their rows
 * are merged in document order.
 */
package com.wi.kkr.xml.handler;

import com.wi.kkr.DataConverter;
import com.wi.kkr.KKRConstants;
import com.wi.kkr.dataobject.PointsTableRow;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PointsTableXMLHandler extends DefaultHandler {
	
	private PointsTableRow ptRow;
	/**
	 * The row list of the Std being parsed. A tm outside any Std would meet a null list.
	 */
	private ArrayList<PointsTableRow> alPTRow;
	/**
	 * LinkedHashMap keeps headers in the order they are first stored.
	 */
	private LinkedHashMap<String, ArrayList<PointsTableRow>> groupMap;
	private String header;

	@Override
	public void startDocument() throws SAXException {
		groupMap = new LinkedHashMap<String, ArrayList<PointsTableRow>>();
	}

	@Override
	public void endDocument() throws SAXException {
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equals("Std")) {
				alPTRow = new ArrayList<PointsTableRow>();
				header="";
		}
		else if(localName.equals("tm")) {
				ptRow = new PointsTableRow();
				// The team name is turned into a short name through KKRConstants. Net run rate is
				// kept as the raw text.
				ptRow.team = KKRConstants.getShortNameForTeamName(attributes.getValue("nm"));
				ptRow.matches =DataConverter.getIntegerValueOf(attributes.getValue("p"));
				ptRow.won =DataConverter.getIntegerValueOf(attributes.getValue("w"));
				ptRow.lost =DataConverter.getIntegerValueOf(attributes.getValue("l"));
				ptRow.nrr =attributes.getValue("nrr");
				ptRow.points = DataConverter.getIntegerValueOf(attributes.getValue("pts"));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equals("tm")) {
			alPTRow.add(ptRow);
			ptRow = null;
		}
		else if(localName.equals("Std")) {
			// Groups under the same header are joined, so no group's rows are lost.
			if(groupMap.containsKey(header)) {
				// Appends to the list already stored, so the first list stored under a header
				// grows in place.
				groupMap.get(header).addAll(alPTRow);
			} else {
				groupMap.put(header,alPTRow);
			}
		}
	}

	/**
	 * Returns the live map that the handler filled, not a copy.
	 */
	public LinkedHashMap<String, ArrayList<PointsTableRow>> getData() {
		return groupMap;
	}
}
