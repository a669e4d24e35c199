/*
 * Builds one page per live match for a horizontal pager, showing team short names, an equation or
 * toss line, the venue, a score row for each team and a follow checkbox. instantiateItem reads the
 * MatchDetails at the page's position and fills the views. It also wires listeners that change the
 * activity's shared AllAlarms and write them to disk, open a live score fragment, or ask the
 * calling HomeFragment to move to a neighbouring page. Pages are plain views added to and removed
 * from the container, and no pager state is saved.
 */
package com.wi.kkr.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wi.kkr.CommonMethods;
import com.wi.kkr.DataConverter;
import com.wi.kkr.KKRConstants;
import com.wi.kkr.MenuChangeActivity;
import com.wi.kkr.R;
import com.wi.kkr.dataobject.AllAlarms;
import com.wi.kkr.dataobject.MatchDetails;
import com.wi.kkr.fragment.HomeFragment;
import com.wi.kkr.old.IDiskReadActivity;
import com.wi.kkr.tab.fragment.LiveScoreTabsFragment;

import java.util.List;

public class LiveMatchPagerAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	
	/**
	 * These view fields are reassigned on every instantiateItem call, so they only point at the
	 * most recently built page; the listeners below use the captured matchDetails and position
	 * rather than these fields.
	 */
	private RelativeLayout rlLiveListRow;
	private ImageView ivPrevMatch, ivNextMatch;
	private TextView tvMatchEqn,tvMatchVenue,tvTeamA,tvTeamAStatus,tvTeamARuns,tvTeamAOvers,tvTeamB,tvTeamBStatus,tvTeamBRuns,tvTeamBOvers;
	private CheckBox cbLivelistfollowmatch;
	private HomeFragment callingFragment;
	/**
	 * Pager positions index straight into this list and getCount returns its size; the list is
	 * held by reference, so changes reach the pager only after notifyDataSetChanged.
	 */
	private List<MatchDetails> liveMatchDetailsList = null;

	public LiveMatchPagerAdapter(HomeFragment callingFragment, List<MatchDetails> liveMatchDetailsList) {
		this.liveMatchDetailsList = liveMatchDetailsList;
		this.callingFragment = callingFragment;
		// The inflater is fetched once here, so the fragment must already be attached to its
		// activity when the adapter is built.
		inflater = callingFragment.getSherlockActivity().getLayoutInflater();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View matchLayout = inflater.inflate(R.layout.frag_home_livebar, container, false);
		
		rlLiveListRow = (RelativeLayout)matchLayout.findViewById(R.id.rlLiveListRow);
		ivPrevMatch = (ImageView)matchLayout.findViewById(R.id.ivHomeLiveBarPrevMatch);
		ivNextMatch = (ImageView)matchLayout.findViewById(R.id.ivHomeLiveBarNextMatch);
		tvMatchEqn = (TextView)matchLayout.findViewById(R.id.tvHomeLiveBarMatchEquation);
		tvMatchVenue = (TextView)matchLayout.findViewById(R.id.tvHomeLiveBarMatchVenue);
		tvTeamA = (TextView)matchLayout.findViewById(R.id.tvTeamA);
		tvTeamAStatus = (TextView)matchLayout.findViewById(R.id.tvTeamAStatus);
		tvTeamARuns = (TextView)matchLayout.findViewById(R.id.tvTeamARuns);
		tvTeamAOvers = (TextView)matchLayout.findViewById(R.id.tvTeamAOvers);
		tvTeamB = (TextView)matchLayout.findViewById(R.id.tvTeamB);
		tvTeamBStatus = (TextView)matchLayout.findViewById(R.id.tvTeamBStatus);
		tvTeamBRuns = (TextView)matchLayout.findViewById(R.id.tvTeamBRuns);
		tvTeamBOvers = (TextView)matchLayout.findViewById(R.id.tvTeamBOvers);
		cbLivelistfollowmatch = (CheckBox)matchLayout.findViewById(R.id.cbLivelistfollowmatch);
		
		// position comes from the pager and lies between 0 and getCount() - 1.
		final MatchDetails matchDetails = liveMatchDetailsList.get(position);
		
		// The checked state is set before the listener is attached below, so showing a followed
		// match does not fire the listener and rewrite alarms to disk.
		if(getAllAlarms().getMatchAlarms().containsKey(matchDetails.matchId))
			cbLivelistfollowmatch.setChecked(true);
		else 
			cbLivelistfollowmatch.setChecked(false);
		
		cbLivelistfollowmatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_selector, 0, 0, 0);
		
		cbLivelistfollowmatch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking adds an alarm keyed by matchId, with a title built by CommonMethods and
				// both team ids; unchecking removes it, and either way the whole alarm set is then
				// written to disk through the hosting activity.
				if(isChecked) {
					// A private preference flag records whether the follow explanation has been
					// shown; on the first check it is set to true and committed before the dialog
					// opens, so later checks add the alarm without the dialog.
					if(!callingFragment.getSherlockActivity().getSharedPreferences("SHARE_PREF_KEY_FOLLOW_MATCH", Context.MODE_PRIVATE).getBoolean("PREF_KEY_FOLLOW_MATCH", false)){
						callingFragment.getSherlockActivity().getSharedPreferences("SHARE_PREF_KEY_FOLLOW_MATCH", Context.MODE_PRIVATE).edit().putBoolean("PREF_KEY_FOLLOW_MATCH", true).commit();
						showAlertDialog2();
					}
					((IDiskReadActivity)callingFragment.getSherlockActivity()).getAllAlarms().addMatchAlarm(matchDetails.matchId, new CommonMethods().createTitleString(matchDetails), matchDetails.homeTeamId, matchDetails.awayTeamId);
				} else {
					((IDiskReadActivity)callingFragment.getSherlockActivity()).getAllAlarms().removeMatchAlarm(matchDetails.matchId);
				}
				((IDiskReadActivity)callingFragment.getSherlockActivity()).writeAlarmsToDisk();
			}
		});
		
		if(matchDetails != null) {
			
			tvTeamA.setText(KKRConstants.getShortNameForTeamName(matchDetails.homeTeam));
			tvTeamB.setText(KKRConstants.getShortNameForTeamName(matchDetails.awayTeam));

			// The headline falls back in order: a non-blank equation with team names shortened,
			// then a toss line that also names the current batting team, then "X won the toss"
			// when only the toss winner is known, and otherwise an empty string.
			if (matchDetails.equation != null && !matchDetails.equation.trim().isEmpty()) {
				tvMatchEqn.setText(KKRConstants.shortenTeamNameIfExists(matchDetails.equation.toString()));
			} else {
				if (matchDetails.tossWonBy != null && matchDetails.currentInningsObj!= null && matchDetails.currentInningsObj.battingTeam != null ) {
					tvMatchEqn.setText(KKRConstants.tossWonByString(matchDetails.tossWonBy, matchDetails.currentInningsObj.battingTeam));
				} else {
					if (matchDetails.tossWonBy != null) {
						tvMatchEqn.setText(KKRConstants.getShortNameForTeamName(matchDetails.tossWonBy) + " won the toss");
					} else {
						tvMatchEqn.setText("");
					}
				}
			}

			// Venue wins over event; when both are null the text view keeps whatever the layout
			// defines.
			if (matchDetails.venue != null) {
				tvMatchVenue.setText(matchDetails.venue.toString());
			} else if (matchDetails.event != null) {
				tvMatchVenue.setText(matchDetails.event.toString());
			}

			/*
			 * This row can have ‘team_a’ or ‘team_b’ in ‘batting’ state
			 * depending on ‘current_batting_team’ and ‘home_team/away_team’ of
			 * this match. Accordingly we reuse this row on top and set
			 * ‘team_a/team_b’ below with ‘waiting’ or other applicable status
			 */

			if (matchDetails.currentInningsObj != null && matchDetails.homeTeamId.equals(matchDetails.currentInningsObj.battingTeamId)) {
				// The home team is batting, so row A shows the live score as runs/wickets, overs
				// and a Batting label; for example 87 runs and 3 wickets give "87/3".
				if (matchDetails.currentInningsObj != null && matchDetails.currentInningsObj.inningsDetails != null) {
					tvTeamARuns.setText(matchDetails.currentInningsObj.inningsDetails.runsScored + "/" + matchDetails.currentInningsObj.inningsDetails.wickets);
					tvTeamAOvers.setText(matchDetails.currentInningsObj.inningsDetails.overs + " Overs");
					tvTeamAStatus.setText("Batting");
				}
				// Any innings label other than empty, First or Third, such as Second, means a
				// chase, so row B gets the earlier innings: prevInningsRuns with "/wickets"
				// appended when wickets are known, else the target minus one, else blank.
				if (matchDetails.currentInnings != null && !"".equals(matchDetails.currentInnings) && !"First".equals(matchDetails.currentInnings)
						&& !"Third".equals(matchDetails.currentInnings)) {
					if (matchDetails.currentInningsObj.prevInningsRuns != null) {
						// is this supposed to display team_b runs and wickets?
						tvTeamBRuns.setText(DataConverter.getStringValueOf(matchDetails.currentInningsObj.prevInningsRuns, ""));

						if (matchDetails.currentInningsObj.prevInningsWickets != null) {
							tvTeamBRuns.setText(tvTeamBRuns.getText() + "/" + matchDetails.currentInningsObj.prevInningsWickets);
						}
						tvTeamBOvers.setText(""); // empty for now
					} else if (matchDetails.currentInningsObj.target != null && matchDetails.currentInningsObj.target != 0) { // If second inning has started but still some balls are yet to come you can still get data from the target variable if prev_innings_runs is empty
						// The target is one more than the earlier total, so a target of 151 shows
						// "150"; a zero target is skipped by the check above, so this never shows
						// -1.
						tvTeamBRuns.setText(DataConverter.getStringValueOf(matchDetails.currentInningsObj.target-1, ""));
						tvTeamBOvers.setText("");
					} else {
						tvTeamBRuns.setText("");
					}
					tvTeamBOvers.setText(""); // empty for now
				}
			} else {
				// Reached when the away team is batting and also when currentInningsObj is null;
				// in that case both inner checks fail and the score rows keep their layout text.
				if (matchDetails.currentInningsObj != null && matchDetails.currentInningsObj.inningsDetails != null) {
					tvTeamBRuns.setText(matchDetails.currentInningsObj.inningsDetails.runsScored + "/" + matchDetails.currentInningsObj.inningsDetails.wickets);
					tvTeamBOvers.setText(matchDetails.currentInningsObj.inningsDetails.overs + " Overs");
					tvTeamBStatus.setText("Batting");
				}
				// Same chase logic as above with the rows swapped: row A gets the earlier innings
				// score or the target minus one, and its overs are cleared.
				if (matchDetails.currentInningsObj != null && matchDetails.currentInnings != null && !"".equals(matchDetails.currentInnings) && !"First".equals(matchDetails.currentInnings)
						&& !"Third".equals(matchDetails.currentInnings)) {
					if (matchDetails.currentInningsObj.prevInningsRuns != null) {
						// is this supposed to display team_a runs and wickets?
						tvTeamARuns.setText(DataConverter.getStringValueOf(matchDetails.currentInningsObj.prevInningsRuns, ""));
						if (matchDetails.currentInningsObj.prevInningsWickets != null) {
							tvTeamARuns.setText(tvTeamARuns.getText() + "/" + matchDetails.currentInningsObj.prevInningsWickets);
						}
					} else if (matchDetails.currentInningsObj.target != null && matchDetails.currentInningsObj.target != 0) {// If second inning has started but still some balls are yet to come you can still get data from the target variable if prev_innings_runs is empty
						
						tvTeamARuns.setText(DataConverter.getStringValueOf(matchDetails.currentInningsObj.target-1, ""));
											
						tvTeamAOvers.setText("");
					} else {
						tvTeamARuns.setText("");
					}
					tvTeamAOvers.setText("");
				}
			}
			
			// The follow checkbox is visible only if either team passes isTeamKKR; its listener is
			// attached either way.
			if(KKRConstants.isTeamKKR(matchDetails.homeTeamId) || KKRConstants.isTeamKKR(matchDetails.awayTeamId))
				cbLivelistfollowmatch.setVisibility(View.VISIBLE);
			else 
				cbLivelistfollowmatch.setVisibility(View.GONE);
				
		}
		
		rlLiveListRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping a not-started match only logs its status; any other status opens
				// LiveScoreTabsFragment with the whole MatchDetails serialized under
				// SINGLE_MATCH_DETAILS, then asks the activity to hide the live bar.
				if(matchDetails.status.equals("Not Started")){
					Log.e("Status is",matchDetails.status);
				}else{
					Log.e("This match status is",matchDetails.status);
		        	Bundle args = new Bundle();
		        	args.putSerializable("SINGLE_MATCH_DETAILS", matchDetails);
		        	Fragment liveScoreTabsFragment = new LiveScoreTabsFragment();
		        	liveScoreTabsFragment.setArguments(args);
		        	
					((MenuChangeActivity)callingFragment.getSherlockActivity()).addFragment(liveScoreTabsFragment);
					((MenuChangeActivity)callingFragment.getSherlockActivity()).hideLiveBar(true);
				}
				
			}
		});
		
		ivPrevMatch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Navigation is delegated to HomeFragment with this page's captured index.
				callingFragment.moveToPrev(position);
				
			}
		});
		
		ivNextMatch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callingFragment.moveToNext(position);
			}
		});
		
		// Arrows are hidden at the ends but keep their space; with a single match, position 0 is
		// also getCount() - 1, so both arrows are invisible.
		if(position == 0) {
			ivPrevMatch.setVisibility(View.INVISIBLE);
		} else {
			ivPrevMatch.setVisibility(View.VISIBLE);
		}
		
		if(position == getCount()-1) {
			ivNextMatch.setVisibility(View.INVISIBLE);
		} else {
			ivNextMatch.setVisibility(View.VISIBLE);
		}
		
		// The page is added to the container here and returned as its own key, which
		// isViewFromObject and destroyItem rely on.
		container.addView(matchLayout, 0);
		
		return matchLayout;
	}

	@Override
	public int getCount() {
		return liveMatchDetailsList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// View does not override equals, so a page matches only the exact object that
		// instantiateItem returned.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}

	/**
	 * Returning null means the pager saves nothing, and restoreState above ignores whatever it is
	 * handed.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}
	
	/**
	 * Reads the shared alarm set from the hosting activity, which must implement IDiskReadActivity
	 * or the cast throws ClassCastException.
	 */
	private AllAlarms getAllAlarms(){
		return ((IDiskReadActivity)callingFragment.getSherlockActivity()).getAllAlarms();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view that instantiateItem added; object is that same view.
		container.removeView((View)object);
	}
	
	/**
	 * Shows an OK-only dialog whose message is HTML, turned into styled text by Html.fromHtml,
	 * listing the steps for adding the home screen widget.
	 */
	void showAlertDialog() {
		
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(callingFragment.getSherlockActivity());
 
        // set title
        alertDialogBuilder.setTitle("Homescreen widget");
        
        CharSequence styledText = Html.fromHtml("<html><body>"+
        		"<h5>Steps to put KKR homescreen widget for regular score</h5>"+
        		"<p>&bull; Long press (touch and hold your finger down) on any open spot on one of your home screen pages, which would bring up a list of options</p>"+
        		"<p>&bull; Touch Widgets from the list of options</p>" +
        		"<p>&bull; Scroll through your list of installed widgets and select the 'Kolkata Knight Riders' widget to position on the home screen</p>"+
        		"</body></html>");
        
        // set dialog message
        alertDialogBuilder
                .setMessage(styledText)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                  });
        
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
     
                // show it
                alertDialog.show();
	}
	
	/**
	 * Called from the checkbox listener only on the first follow, to list the cases that raise
	 * alerts for a followed match; OK just dismisses it.
	 */
	void showAlertDialog2() {
		
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(callingFragment.getSherlockActivity());
 
        // set title
        alertDialogBuilder.setTitle("Follow");
        
        CharSequence styledText = Html.fromHtml("<html><body>"+
        		"<h5>You would get alerts during the match in the following cases</h5>"+
        		"<p>&bull; Reminder before the match starts</p>"+
        		"<p>&bull; Every 5 overs</p>"+
        		"<p>&bull; At the fall of every wicket</p>" +
        		"<p>&bull; Chasing team needs 20 runs to win</p>"+
        		"</body></html>");
        
        // set dialog message
        alertDialogBuilder
                .setMessage(styledText)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                  });
        
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
     
                // show it
                alertDialog.show();
	}
}
