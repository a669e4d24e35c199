/*
 * Checks the two SAX handlers that turn feed XML into the app's data objects. MatchXMLHandler
 * reads score.xml into a list of MatchDetails, each with a current Innings. FCMatchXMLHandler
 * reads one match file into FCMatchDetails, whose innings are keyed by number. Each test builds a
 * fresh handler, runs it through parse or parseFile, and reads getData() only after parsing has
 * returned, so every assertion sees the finished object. Sample files on disk cover the full
 * shape, and inline strings cover absent attributes, repeated elements and text split across
 * callbacks.
 */
package com.wi.kkr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wi.kkr.dataobject.Innings;
import com.wi.kkr.dataobject.MatchDetails;
import com.wi.kkr.fullcarddo.FCFallOfWickets;
import com.wi.kkr.fullcarddo.FCInnings;
import com.wi.kkr.fullcarddo.FCMatchDetails;
import com.wi.kkr.xml.handler.FCMatchXMLHandler;
import com.wi.kkr.xml.handler.MatchXMLHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * The score.xml handler (live bar, live score, widget, alarms) and the match-file handler
 * (scorecard) on the feed stand-in's sample data, read the way the app's tasks read them, and on
 * files that lack parts.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/**
	 * Relative paths, so FileInputStream resolves them against the working directory of the test
	 * run.
	 */
	private static final String SCORES = "stubs/feed/scores-feed.example/v2/scores/score.xml";
	private static final String MATCH_FILE = "stubs/feed/content-server.example/v2/scores/kkr_mi_829741.xml";

	/**
	 * Builds a new parser on each call and sets the handler only as content handler, so only
	 * element and character callbacks reach it; returning the same handler lets callers chain
	 * getData() straight onto the parse.
	 */
	private static <T extends DefaultHandler> T parse(T handler, InputSource source) throws Exception {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(source);
		return handler;
	}

	/**
	 * Try-with-resources closes the stream once parsing ends, and also when parse throws, and the
	 * exception still reaches the test.
	 */
	private static <T extends DefaultHandler> T parseFile(T handler, String path) throws Exception {
		try (InputStream in = new FileInputStream(path)) {
			return parse(handler, new InputSource(in));
		}
	}

	@Test
	public void liveMatchesFromScoreXml() throws Exception {
		// The sample holds two MchDtl elements: a match in its second innings at index 0 and one
		// not yet started at index 1.
		List<MatchDetails> matches = parseFile(new MatchXMLHandler(), SCORES).getData().matchDetailsList;
		assertEquals(2, matches.size());
		MatchDetails live = matches.get(0);
		assertEquals(Integer.valueOf(829741), live.matchId);
		assertEquals("Second", live.currentInnings);
		assertEquals(Integer.valueOf(2541), live.homeTeamId);
		assertEquals(Integer.valueOf(2412), live.awayTeamId);
		assertEquals("kkr_mi_829741.xml", live.fileName);
		assertEquals("Mumbai Indians", live.tossWonBy);
		Innings innings = live.currentInningsObj;
		assertEquals(Integer.valueOf(2541), innings.battingTeamId);
		assertEquals(Integer.valueOf(163), innings.target);
		assertEquals(2, innings.currentBatsmen.size());
		assertEquals("Gautam Gambhir", innings.currentBatsmen.get(0).playerName);
		assertEquals(Integer.valueOf(58), innings.currentBatsmen.get(0).runsScored);
		assertEquals(Integer.valueOf(41), innings.currentBatsmen.get(0).ballsFaced);
		assertEquals("Manish Pandey", innings.currentBatsmen.get(1).playerName);
		assertEquals("Farhan Qureshi", innings.currentBowler.playerName);
		assertEquals(Integer.valueOf(900015), innings.currentBowler.playerId);
		// A delta of 0f demands exact float equality, which holds because "2" and 2.0f convert to
		// the same float.
		assertEquals(2.0f, innings.currentBowler.oversBowled, 0f);
		assertEquals(Integer.valueOf(111), innings.inningsDetails.runsScored);
		assertEquals(Integer.valueOf(2), innings.inningsDetails.wickets);
		assertEquals(13.0f, innings.inningsDetails.overs, 0f);
		// The previous innings figures, 162 for 6, agree with the first-innings total of 162 that
		// the scorecard test reads from the match file.
		assertEquals(Integer.valueOf(162), innings.prevInningsRuns);
		assertEquals(Integer.valueOf(6), innings.prevInningsWickets);

		// a match not yet started has no CrtInns: the screens find an empty innings, not null
		MatchDetails later = matches.get(1);
		assertEquals("Not Started", later.status);
		assertNull(later.tossWonBy);
		assertNull(later.currentInningsObj.battingTeamId);
		assertNull(later.currentInningsObj.inningsDetails);
		assertNull(later.currentInningsObj.currentBowler);
		assertTrue(later.currentInningsObj.currentBatsmen.isEmpty());
	}

	@Test
	public void liveMatchesKeepTheSeriesAndCurrentBowler() throws Exception {
		// The first match carries SrsId 77 and so is dropped. The second has no SrsId, an empty
		// Trg, a Bat with no text, two bowlers and FInns on both sides of a TInns.
		String xml = "<Scores>"
				+ "<MchDtl MchId=\"1\" SrsId=\"77\" HmTm=\"Lions\" HmTmId=\"2377\"/>"
				+ "<MchDtl MchId=\"2\" HmTmId=\"2541\" CrtInn=\"Third\">"
				+ "<CrtInns BtTmId=\"2541\" Trg=\"\">"
				+ "<Bat BtId=\"28763\" Rn=\"4\" Bls=\"3\"></Bat>"
				+ "<Bw BwId=\"46538\" Bwg=\"no\" Ovs=\"1\" Wkt=\"0\">Morne Morkel</Bw>"
				+ "<Bw BwId=\"230558\" Ovs=\"3.2\" Wkt=\"1\">Sunil Narine</Bw>"
				+ "<FInns Tot=\"150\" Wkts=\"9\"/><TInns Tot=\"120\" Wkts=\"3\"/><FInns Tot=\"150\" Wkts=\"9\"/>"
				+ "</CrtInns></MchDtl></Scores>";
		List<MatchDetails> matches = parse(new MatchXMLHandler(), new InputSource(new StringReader(xml))).getData().matchDetailsList;
		// another series is dropped; a match without a series id stays
		assertEquals(1, matches.size());
		Innings innings = matches.get(0).currentInningsObj;
		assertNull(matches.get(0).seriesId);
		assertNull(innings.target);
		// a batsman element without a name gives "" rather than null
		assertEquals("", innings.currentBatsmen.get(0).playerName);
		// Bwg="no" is skipped; a bowler without Bwg is the current one
		assertEquals("Sunil Narine", innings.currentBowler.playerName);
		// Wickets 1 comes from the second Bw, so the bowler's other fields are read from the same
		// element that was chosen as current, not from the skipped one.
		assertEquals(Integer.valueOf(1), innings.currentBowler.wicketsTaken);
		// TInns wins over FInns on either side of it
		assertEquals(Integer.valueOf(120), innings.prevInningsRuns);
		assertEquals(Integer.valueOf(3), innings.prevInningsWickets);

		// a name the parser hands over in pieces, around an entity, is kept whole
		String pieces = "<Scores><MchDtl MchId=\"3\"><CrtInns BtTmId=\"2541\"><Bat BtId=\"1\" Rn=\"4\" Bls=\"3\">Kevin O&apos;Brien</Bat>"
				+ "</CrtInns></MchDtl></Scores>";
		// The &apos; entity can make SAX deliver the name in several characters() calls; a handler
		// that kept only the last piece would give "Brien" or "'Brien", so pieces must be
		// appended.
		assertEquals("Kevin O'Brien", parse(new MatchXMLHandler(), new InputSource(new StringReader(pieces))).getData()
				.matchDetailsList.get(0).currentInningsObj.currentBatsmen.get(0).playerName);
	}

	@Test
	public void scorecardFromMatchFile() throws Exception {
		FCMatchDetails match = parseFile(new FCMatchXMLHandler(), MATCH_FILE).getData();
		assertEquals(Integer.valueOf(829741), match.matchId);
		assertEquals(Integer.valueOf(2541), match.homeTeamId);
		assertEquals(Integer.valueOf(2412), match.awayTeamId);
		assertEquals("P Iyer, N Batra", match.umpires);
		// Innings are keyed 1 and 2 by their number, which the test then reads back from each
		// FCInnings.
		assertEquals(2, match.inningsObjectMap.size());
		FCInnings first = match.inningsObjectMap.get(1);
		FCInnings second = match.inningsObjectMap.get(2);
		assertEquals(Integer.valueOf(1), first.inningsNumber);
		assertEquals(Integer.valueOf(2), second.inningsNumber);
		assertEquals("Mumbai Indians", first.battingTeam);
		assertEquals(20f, first.allottedOvers, 0f);
		// The home id is 2541 and "Mumbai Indians" resolves to 2412, so the home team did not bat
		// first.
		assertFalse(KKRConstants.isHomeTeamBattingFirst(match.homeTeamId, KKRConstants.getTeamIdForTeamName(first.battingTeam)));
		// batsmenMap and bowlersMap are keyed by the element's No attribute, as the inline test's
		// No="1" read with get(1) shows.
		assertEquals(8, first.batsmenMap.size());
		assertEquals("Dev Malhotra", first.batsmenMap.get(3).batsmanName);
		assertEquals("c Gambhir b Chawla", first.batsmenMap.get(3).howOut);
		assertEquals(Integer.valueOf(45), first.batsmenMap.get(3).runs);
		assertEquals(Integer.valueOf(2), first.batsmenMap.get(3).sixes);
		assertEquals(5, first.bowlersMap.size());
		assertEquals("Sunil Narine", first.bowlersMap.get(3).bowlerName);
		assertEquals(Integer.valueOf(24), first.bowlersMap.get(3).runsGiven);
		assertEquals(Integer.valueOf(3), first.extras.totalWides);
		assertEquals(Integer.valueOf(162), first.equation.total);
		// 162 runs over 20 overs gives 8.1. The delta of 0.001 allows for 8.10 having no exact
		// float value.
		assertEquals(8.10f, first.equation.runRate, 0.001f);
		// matchNotes is a list, so toString wraps the single note in brackets.
		assertEquals("[Powerplay: overs 0.1-6.0, 52 runs]", first.matchNotes.toString());
		// fall of wickets: "id|name|runs|overs", empty ones kept as null
		assertEquals(10, first.fallOfWicketsMap.size());
		FCFallOfWickets wicket = first.fallOfWicketsMap.get(1);
		assertEquals("Aarav Menon", wicket.batsmanName);
		assertEquals(Integer.valueOf(40), wicket.totalRuns);
		assertEquals(4.3f, wicket.overs, 0f);
		assertEquals("Arjun Bhatt", first.fallOfWicketsMap.get(6).batsmanName);
		// There are ten slots whatever the number of wickets: slot 6 is filled and slot 7 is null,
		// so slots after the last wicket stay present but empty.
		assertNull(first.fallOfWicketsMap.get(7));
		// striker and current bowler: only "Yes" marks them
		assertTrue(second.batsmenMap.get(2).striker);
		assertFalse(second.batsmenMap.get(1).striker);
		assertTrue(second.bowlersMap.get(5).bowling);
		assertFalse(second.bowlersMap.get(4).bowling);
	}

	@Test
	public void scorecardOfAFirstInningsOnly() throws Exception {
		// Gives no away id, Trg, allotted overs, how-out or balls, an empty FIFOW and an empty Nt,
		// so each field the full file supplies is seen missing.
		String xml = "<Scorecard><MchDtl MchId=\"5\" hId=\"2541\" HmTm=\"Kolkata Knight Riders\"/>"
				+ "<FInns BtTm=\"Kolkata Knight Riders\">"
				+ "<FIBtmn No=\"1\" Id=\"28763\" Rn=\"0\">Gautam Gambhir</FIBtmn>"
				+ "<FIBw No=\"1\" Id=\"900015\">Farhan Qureshi</FIBw>"
				+ "<FIFOW/><Nt></Nt></FInns></Scorecard>";
		FCMatchDetails match = parse(new FCMatchXMLHandler(), new InputSource(new StringReader(xml))).getData();
		// the scorecard reads a map of size 1 as "second innings not begun"
		assertEquals(1, match.inningsObjectMap.size());
		// No away team id attribute is given, so the field stays null instead of defaulting to a
		// number.
		assertNull(match.awayTeamId);
		assertNull(match.matchResult);
		FCInnings first = match.inningsObjectMap.get(1);
		// Without allotted overs the value stays null rather than 0, so callers must check for
		// null before using it in arithmetic.
		assertNull(first.allottedOvers);
		assertNull(first.batsmenMap.get(1).howOut);
		assertNull(first.batsmenMap.get(1).ballsFaced);
		assertFalse(first.batsmenMap.get(1).striker);
		assertFalse(first.bowlersMap.get(1).bowling);
		assertNull(first.equation.total);
		// an empty note is kept empty
		assertEquals(List.of(""), first.matchNotes);
		// Even an empty FIFOW yields all ten keys, each mapped to null.
		assertEquals(10, first.fallOfWicketsMap.size());
		for (FCFallOfWickets wicket : first.fallOfWicketsMap.values()) {
			assertNull(wicket);
		}
	}
}
