/*
 * Shows one innings of a full scorecard as a fall-of-wickets line, a batsmen list and a bowlers
 * list. onCreateView inflates the layout; onActivityCreated then finds the views, reads the match
 * details and innings number from the arguments, and fills the three sections in turn. Each
 * section reads its innings from inningsObjectMap using inningsNumber as the key. A section is
 * left empty when the map holds fewer entries than that number.
 */
package com.wi.kkr.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.wi.kkr.CommonMethods;
import com.wi.kkr.R;
import com.wi.kkr.adapter.ScorecardBatsmenAdapter;
import com.wi.kkr.adapter.ScorecardBowlersAdapter;
import com.wi.kkr.fullcarddo.FCBatsman;
import com.wi.kkr.fullcarddo.FCBolwer;
import com.wi.kkr.fullcarddo.FCFallOfWickets;
import com.wi.kkr.fullcarddo.FCInnings;
import com.wi.kkr.fullcarddo.FCMatchDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LiveScoreInningDetailsFragment extends SherlockFragment {
	//Arg
	private FCMatchDetails fCMatchDetails;
	/**
	 * Key of the innings this fragment shows, taken from the "EXTRA_INNINGS" argument.
	 */
	private Integer inningsNumber;
	//Views
	private TextView tvFullscorecardFCFOWTitle;
	private ListView lvFullscorecardFCBattmen;
	private TextView tvFullscorecardFCFOWValue;
	private TextView tvFullscorecardFCBowlersTitle;
	private ListView lvFullscorecardFCBowlers;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment manager adds the returned view to
		// container itself.
		View view = inflater.inflate(R.layout.frag_score_details, container, false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must come first: it uses getView(), which is set only after onCreateView returns,
		// and the populate methods write into the views it finds.
		init();
		
		// Both values must be in the arguments bundle under these keys before the fragment reaches
		// this point.
		fCMatchDetails =(FCMatchDetails) getArguments().getSerializable("EXTRA_FC_MATCH_DETAILS");
		inningsNumber = getArguments().getInt("EXTRA_INNINGS");
		populateFromFCMatchDetails();
	}
	
	/**
	 * Each step reads fCMatchDetails and inningsNumber, so both must be assigned before this runs.
	 */
	private void populateFromFCMatchDetails() {
		populateFallOfWickets();
		populateBatsmen();
		populateBowler();
	}
	private Spannable getTeamName(Integer teamId, String teamName) {
		Spannable span = Spannable.Factory.getInstance().newSpannable(teamName);
		return CommonMethods.hyperLinkSpanForTeam(getSherlockActivity(), R.id.flSherlockTabsFrame, span, teamId);
	}

	private String createBattingString(FCMatchDetails matchDetails) {
		StringBuffer body = new StringBuffer();
		if ((matchDetails != null) && (matchDetails.inningsObjectMap != null) && (matchDetails.inningsObjectMap.get(inningsNumber) != null)) {
			FCInnings fCInnings = matchDetails.inningsObjectMap.get(inningsNumber);
			body.append("<b>").append(fCInnings.battingTeam).append("</b>").append(":").append(" ").
				 append(fCInnings.equation.total).append("/").append(fCInnings.equation.wickets).append(" ").
				 append("(").append(fCInnings.equation.overs);
			if (fCInnings.allottedOvers != null) {
				body.append("/").append(fCInnings.allottedOvers).append(" ");
			}
			body.append(" Ov").append(")");
		}
		return new String(body);
	}
	
	private void populateBowler() {
		ArrayList<FCBolwer> fCBowlerList = new ArrayList<FCBolwer>();
		// Only the map values are kept, in the order the bowlersMap entry set iterates them.
		if (fCMatchDetails.inningsObjectMap.size() >= inningsNumber) {
			Set entrySet = fCMatchDetails.inningsObjectMap.get(inningsNumber).bowlersMap.entrySet();
			Iterator it = entrySet.iterator();
			while(it.hasNext()) {
				Map.Entry e = (Map.Entry)it.next();
				fCBowlerList.add( (FCBolwer) e.getValue());
			}
		}
		// When the innings is absent the adapter still gets the empty list, so the list view shows
		// no rows.
		ScorecardBowlersAdapter fCBowlersAdapter = new ScorecardBowlersAdapter(this, R.layout.scorecard_bowler_list_item, fCBowlerList);
		lvFullscorecardFCBowlers.setAdapter(fCBowlersAdapter);
	}
	
	private void populateBatsmen() {
		ArrayList<FCBatsman> fCBatsmenList = new ArrayList<FCBatsman>();
		if (fCMatchDetails.inningsObjectMap.size() >= inningsNumber) {
			// Batsmen are read by keys 1 up to the map's size, so batsmenMap is expected to use
			// consecutive positions from 1; a map of size 3 is read at keys 1, 2 and 3, in that
			// order.
			for(Integer i = 1; i<= fCMatchDetails.inningsObjectMap.get(inningsNumber).batsmenMap.size(); ++i) {
				fCBatsmenList.add(fCMatchDetails.inningsObjectMap.get(inningsNumber).batsmenMap.get(i));
			}
		}
		ScorecardBatsmenAdapter fCBatsmenAdapter = new ScorecardBatsmenAdapter(this, R.layout.scorecard_batsmen_list_item, fCBatsmenList);
		lvFullscorecardFCBattmen.setAdapter(fCBatsmenAdapter);
	}
	private void populateFallOfWickets() {
		String fallOfWicketsString = "";
		if (fCMatchDetails.inningsObjectMap.size() >= inningsNumber) {
			StringBuffer fallOfWickets = new StringBuffer("");
			// Wicket numbers 1 to 10 are checked in order, so the line lists wickets in sequence
			// and ignores any other keys.
			for(Integer i = 1; i<= 10; ++i) {
				if (fCMatchDetails.inningsObjectMap.get(inningsNumber).fallOfWicketsMap.containsKey(i))
				{
					FCFallOfWickets fCFallOfWickets = fCMatchDetails.inningsObjectMap.get(inningsNumber).fallOfWicketsMap.get(i);
					if (fCFallOfWickets != null) {
						// Each entry reads like "3-45 (Name, 6.2 ov), " built from the wicket
						// number, totalRuns, batsmanName and overs.
						fallOfWickets.append(i.toString()).append("-").append(fCFallOfWickets.totalRuns).append(" (").append(fCFallOfWickets.batsmanName).append(", ").append(fCFallOfWickets.overs).append(" ov), ");
					}
				}
			}
			fallOfWicketsString = new String(fallOfWickets);
			// Removes the ", " left after the last entry; an empty buffer has length 0 and stays
			// empty.
			if (fallOfWicketsString.length() > 2) {
				fallOfWicketsString = fallOfWicketsString.substring(0, fallOfWicketsString.length() - 2);
			}
		}
		// Set even when empty, so the text is blank when no wickets have fallen or the innings is
		// absent.
		tvFullscorecardFCFOWValue.setText(fallOfWicketsString);
	}
	/**
	 * Relies on getView() being non-null, so it may only run after onCreateView has returned a
	 * view.
	 */
	private void init() {
		tvFullscorecardFCFOWTitle = (TextView) getView().findViewById(R.id.tvFullscorecardFCFOWTitle);
		tvFullscorecardFCBowlersTitle = (TextView) getView().findViewById(R.id.tvFullscorecardFCBowlersTitle);
		lvFullscorecardFCBattmen = (ListView) getView().findViewById(R.id.lvFullscorecardFCBatsmen);
		lvFullscorecardFCBowlers= (ListView) getView().findViewById(R.id.lvFullscorecardFCBowlers);
		tvFullscorecardFCFOWTitle = (TextView)getView().findViewById(R.id.tvFullscorecardFCFOWTitle);
		tvFullscorecardFCFOWValue = (TextView)getView().findViewById(R.id.tvFullscorecardFCFOWValue);
		tvFullscorecardFCBowlersTitle = (TextView)getView().findViewById(R.id.tvFullscorecardFCBowlersTitle);
	}
}
