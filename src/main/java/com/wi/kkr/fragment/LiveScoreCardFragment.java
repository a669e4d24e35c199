/*
 * Shows a live full scorecard for one match: it works out which match file to load from the
 * fragment arguments, fetches it with FCMatchDetailsAsyncTask, and fills the header views
 * (equation, event, venue, team initials, per-team score, run rate and overs) from the result. The
 * two innings tabs swap a LiveScoreInningDetailsFragment for innings 1 or 2 into
 * llReplacingContainer. A local broadcast received between onResume and onPause brings a fresh
 * match list. The entry whose id matches the last loaded matchId updates matchFile and starts a
 * reload. The refreshPressed flag blocks a second manual refresh until the success or error path
 * clears it.
 */
package com.wi.kkr.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spannable;
import android.text.Spannable.Factory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.wi.kkr.KKRConstants;
import com.wi.kkr.R;
import com.wi.kkr.asyncktask.AllAlarmsReadTask;
import com.wi.kkr.asyncktask.AllAlarmsWriteAsyncTask;
import com.wi.kkr.asyncktask.FCMatchDetailsAsyncTask;
import com.wi.kkr.asyncktask.FCMatchDetailsAsyncTask.DataDownloadListener;
import com.wi.kkr.asyncktask.TeamListReadTask;
import com.wi.kkr.dataobject.AllAlarms;
import com.wi.kkr.dataobject.AllMatchDetails;
import com.wi.kkr.dataobject.MatchDetails;
import com.wi.kkr.dataobject.TeamList;
import com.wi.kkr.fullcarddo.FCInnings;
import com.wi.kkr.fullcarddo.FCMatchDetails;
import com.wi.kkr.old.IDiskReadActivity;

public class LiveScoreCardFragment extends SherlockFragment implements IDiskReadActivity,OnClickListener {
	private TextView tvFullscorecardVenue, tvFullscoreSecondInningsTeam,tvFullscoreFirstInningsTeam, tvFullscorecardRefresh, tvFullscorecardFCEvent, tvFullscorecardFCEquation;
	private TextView tvHomeTeamInitials, tvHomeTeamScore, tvHomeTeamBattingOvers, tvHomeTeamRRate;
	private TextView tvAwayTeamInitials, tvAwayTeamRRate, tvAwayTeamScore, tvAwayTeamBattingOvers;
	private LinearLayout llFullscorecardRefresh;
	private ProgressBar pbFullscorecardRefresh;
	private View view;
	private ImageView ivFullscorecardRefresh;
	private AllAlarms allAlarms;
	private TeamList teamList;
	private MatchDetails matchDetails;
	/**
	 * Set only in createFullScorecard, so it is null until the first successful load. Tab
	 * fragments built before then carry null in their arguments.
	 */
	private FCMatchDetails fCMatchDetails;
	/**
	 * The single parameter handed to the fetch task. It comes from the arguments, or from a
	 * broadcast entry whose id matches matchId.
	 */
	private String matchFile = "";
	/**
	 * Stays 0 until a load succeeds. A broadcast received before that only matches an entry whose
	 * id equals 0; otherwise it just reloads the current matchFile.
	 */
	private Integer matchId = 0;
	/**
	 * True while a manual refresh is in flight. Cleared in both createFullScorecard and
	 * displayNetworkError, so either outcome re-arms the refresh button.
	 */
	private boolean refreshPressed = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept in a field because init looks up most widgets through it. The
		// container is not attached here (false); the fragment manager attaches the view itself.
		view = inflater.inflate(R.layout.frag_scorecard, container, false);
		return view;
	}
	
	/**
	 * Picks the match to reload from the broadcast list. The loop does not break, so if several
	 * entries share the id, the last one wins. The fetch runs even when nothing matched, and then
	 * it reloads the previous matchFile.
	 */
	private BroadcastReceiver mMessageReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			AllMatchDetails allMatchDetails = (AllMatchDetails) intent.getSerializableExtra("ALL_MATCH_DETAILS");
			for(MatchDetails matchDetailsElement:allMatchDetails.matchDetailsList) {
				// matchId can become null if a loaded match carries no id; in that case no entry
				// matches.
				if(matchId!=null && matchId.equals(matchDetailsElement.matchId)) {
					matchDetails = matchDetailsElement;
					matchFile = matchDetails.fileName.toString();
				}
			}
			fetchFCMatchDetails();
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/** Initialize widgets and attach listeners */
		init();
		if(getArguments()!=null) {
			// The notification path supplies only a file name, so matchDetails stays null on that
			// path.
			if(getArguments().getBoolean("IS_NOTIFICATION", false)) {
				matchFile = getArguments().getString("NOTIFICATION_MATCHFILE");
			} else {
				matchDetails = (MatchDetails)getArguments().getSerializable("SINGLE_MATCH_DETAILS");
				matchFile = matchDetails.fileName.toString();
			}
		}
		// The initial load always runs, using whatever matchFile holds at this point.
		fetchFCMatchDetails();
	}

	/** Fetch/populate live match details */
	private void fetchFCMatchDetails() {
		// A new task is built on each call because an AsyncTask instance can be executed only
		// once. The listener sends failures to displayNetworkError and results to
		// createFullScorecard.
		FCMatchDetailsAsyncTask fCMatchDetailsTask = new FCMatchDetailsAsyncTask();
		fCMatchDetailsTask.setDataDownloadListener(new DataDownloadListener() {

			@Override
			public void dataDownloadFailed(boolean isFileNotFound) {
				displayNetworkError(isFileNotFound);
			}

			@Override
			public void dataDownloadedSuccessfully(Object data) {
				createFullScorecard((FCMatchDetails)data);
			}
			
		});
		fCMatchDetailsTask.execute(matchFile);
	}
	
	/** Create full scorecard view */
	private void createFullScorecard(FCMatchDetails fCMatchDetails) {
		this.fCMatchDetails = fCMatchDetails;
		matchId = fCMatchDetails.matchId;
		populateFirstInningsTab();
		
		Integer homeTeamInnings;
		// inningsObjectMap.get(1) is dereferenced without a check, so the result is expected to
		// always hold innings 1.
		if(KKRConstants.isHomeTeamBattingFirst(fCMatchDetails.homeTeamId, 
				KKRConstants.getTeamIdForTeamName(fCMatchDetails.inningsObjectMap.get(1).battingTeam))) {
			homeTeamInnings = 1;
		} else {
			homeTeamInnings = 2;
		}
		tvFullscorecardFCEquation.setText(createEquationString(fCMatchDetails));
		tvFullscorecardFCEvent.setText(createEventString(fCMatchDetails));
		tvFullscorecardVenue.setText(fCMatchDetails.venue);
		tvHomeTeamInitials.setText(KKRConstants.getShortNameForTeamName(fCMatchDetails.homeTeam));
		tvAwayTeamInitials.setText(KKRConstants.getShortNameForTeamName(fCMatchDetails.awayTeam));
		
		// Innings 1 is written only when its equation and both team names are present. Both tab
		// labels come from innings 1: the second tab is named after innings 1's bowling team.
		if (fCMatchDetails.inningsObjectMap.get(1).equation != null &&
				fCMatchDetails.inningsObjectMap.get(1).battingTeam != null &&
				fCMatchDetails.inningsObjectMap.get(1).bowlingTeam != null) {

			tvFullscoreFirstInningsTeam.setText(KKRConstants.getShortNameForTeamName(fCMatchDetails.inningsObjectMap.get(1).battingTeam) + " Innings");
			tvFullscoreSecondInningsTeam.setText(KKRConstants.getShortNameForTeamName(fCMatchDetails.inningsObjectMap.get(1).bowlingTeam) + " Innings");

			if(homeTeamInnings.intValue() == 1) {
				tvHomeTeamScore.setText(Html.fromHtml(createBattingScoreString(fCMatchDetails, 1)));
				tvHomeTeamRRate.setText(Html.fromHtml(createBattingRRString(fCMatchDetails, 1)));
				tvHomeTeamBattingOvers.setText(createBattingOversString(fCMatchDetails, 1));
			} else {
				tvAwayTeamScore.setText(Html.fromHtml(createBattingScoreString(fCMatchDetails, 1)));
				tvAwayTeamRRate.setText(Html.fromHtml(createBattingRRString(fCMatchDetails, 1)));
				tvAwayTeamBattingOvers.setText(createBattingOversString(fCMatchDetails, 1));
			}
		}
		// The size check keeps key 2 from being read when only one innings exists. If innings 2 is
		// incomplete, its column keeps the text from any earlier load.
		if (fCMatchDetails.inningsObjectMap.size()!=1 && fCMatchDetails.inningsObjectMap.get(2).equation != null &&
				fCMatchDetails.inningsObjectMap.get(2).battingTeam != null &&
				fCMatchDetails.inningsObjectMap.get(2).bowlingTeam != null) {
			
			if(homeTeamInnings.intValue() == 2) {
				tvHomeTeamScore.setText(Html.fromHtml(createBattingScoreString(fCMatchDetails, 2)));
				tvHomeTeamRRate.setText(Html.fromHtml(createBattingRRString(fCMatchDetails, 2)));
				tvHomeTeamBattingOvers.setText(createBattingOversString(fCMatchDetails, 2));
			} else {
				tvAwayTeamScore.setText(Html.fromHtml(createBattingScoreString(fCMatchDetails, 2)));
				tvAwayTeamRRate.setText(Html.fromHtml(createBattingRRString(fCMatchDetails, 2)));
				tvAwayTeamBattingOvers.setText(createBattingOversString(fCMatchDetails, 2));
			}
		}
		// Hides the whole loading/error panel and re-arms manual refresh.
		pbFullscorecardRefresh.setVisibility(View.GONE);
		tvFullscorecardRefresh.setVisibility(View.GONE);
		llFullscorecardRefresh.setVisibility(View.GONE);
		refreshPressed = false;
		// The click re-highlights the first tab and runs populateFirstInningsTab a second time, so
		// the container is replaced twice per load. It is skipped once the fragment has left its
		// activity.
		if(getSherlockActivity()!=null)
		tvFullscoreFirstInningsTeam.performClick();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			// Ignored while a refresh is already running. Otherwise it shows the spinner panel
			// with loading text before fetching.
			case R.id.ivFullscorecardRefresh: if(!refreshPressed) {
													llFullscorecardRefresh.setVisibility(View.VISIBLE);
													pbFullscorecardRefresh.setVisibility(View.VISIBLE);
													tvFullscorecardRefresh.setVisibility(View.VISIBLE);
													tvFullscorecardRefresh.setText("Loading scorecard");
													refreshPressed = true;
													fetchFCMatchDetails();
												}
											break;
			// Marks this tab as selected and rebuilds the innings-1 fragment from the stored
			// details.
			case R.id.tvFullscoreFirstInningsTeam:
									tvFullscoreFirstInningsTeam.setBackgroundColor(getResources().getColor(R.color.app_background_purple));
									tvFullscoreSecondInningsTeam.setBackgroundColor(Color.TRANSPARENT);
									populateFirstInningsTab();
									break;
			case R.id.tvFullscoreSecondInningsTeam:
				// Builds a fresh innings-2 fragment on every click from the details currently
				// held, in the same way populateFirstInningsTab builds innings 1.
				Bundle bundle = new Bundle();
				tvFullscoreSecondInningsTeam.setBackgroundColor(getResources().getColor(R.color.app_background_purple));
				tvFullscoreFirstInningsTeam.setBackgroundColor(Color.TRANSPARENT);
				LiveScoreInningDetailsFragment liveScoreInningDetailsFragment = new LiveScoreInningDetailsFragment();
				bundle.putSerializable("EXTRA_FC_MATCH_DETAILS", fCMatchDetails);
				bundle.putInt("EXTRA_INNINGS", 2);
				liveScoreInningDetailsFragment.setArguments(bundle);
				addFragment(liveScoreInningDetailsFragment);
				break;
		}
	}

	/**
	 * Passes the current details and innings number 1 to a new LiveScoreInningDetailsFragment,
	 * which replaces whatever the container holds.
	 */
	private void populateFirstInningsTab() {
		Bundle bundle = new Bundle();
		LiveScoreInningDetailsFragment liveScoreInningDetailsFragment = new LiveScoreInningDetailsFragment();
		bundle.putSerializable("EXTRA_FC_MATCH_DETAILS", fCMatchDetails);
		bundle.putInt("EXTRA_INNINGS", 1);
		liveScoreInningDetailsFragment.setArguments(bundle);
		addFragment(liveScoreInningDetailsFragment);
	}

	public void addFragment(Fragment fragment) {
		// Skipped when detached, because getFragmentManager() is only meaningful while the
		// fragment is attached.
		if(getSherlockActivity()!=null) {
			getFragmentManager().beginTransaction().replace(R.id.llReplacingContainer, fragment).commit();
		}
	}

	/** Create match event string */
	private String createEventString(FCMatchDetails fCMatchDetails) {
		StringBuffer body = new StringBuffer();
		
		body.append(fCMatchDetails.event);
		if(fCMatchDetails.matchNo !=null) {
		}
		return new String(body);
	}

	private Spannable getTeamName(Integer homeTeamId, String homeTeam) {
		return Factory.getInstance().newSpannable(homeTeam);
	}

	/** Create match result string/Match equation string */
	private String createEquationString(FCMatchDetails fCMatchDetails) {
		StringBuffer body = new StringBuffer();
		
		if ((fCMatchDetails.status != null) && "Match Ended".equals(fCMatchDetails.status) && ((fCMatchDetails.matchResult != null) && !"".equals(fCMatchDetails.matchResult))) {
			body.append(fCMatchDetails.matchResult);
		} else {
			if(fCMatchDetails.matchDay!=null) {
				// matchDay is unboxed by Integer.toString, which is why the null check comes
				// first.
				body.append("Day ").append(Integer.toString(fCMatchDetails.matchDay)).append(" - ");
			}
			if((fCMatchDetails.equation != null) && !"".equals(fCMatchDetails.equation)) {
				body.append(fCMatchDetails.equation);
			} else if (fCMatchDetails.matchResult != null) {
				body.append(fCMatchDetails.matchResult);
			}
		}
		return new String(body);
	}
	
	/** Create run-rate string */
	private String createBattingRRString(FCMatchDetails fCMatchDetails, Integer inningsNo){
		StringBuffer body = new StringBuffer();
		if((fCMatchDetails!=null) && (fCMatchDetails.inningsObjectMap!=null) && (fCMatchDetails.inningsObjectMap.get(inningsNo)!=null)) {
			body.append("Run Rate: ").append(fCMatchDetails.inningsObjectMap.get(inningsNo).equation.runRate);
		}
		return new String(body);
	}
	
	/** Display network error and retry options */
	private void displayNetworkError(boolean isFileNotFound) {
		// Cleared before the attachment check so that a retry is possible even if this callback
		// arrives while detached.
		refreshPressed = false;
		// A fragment that has left its activity has nothing to show the error on.
		if (getSherlockActivity() == null) {
			return;
		}
		// Shows the panel without its spinner, so the message text sits beside the refresh control
		// for a retry.
		llFullscorecardRefresh.setVisibility(View.VISIBLE);
		pbFullscorecardRefresh.setVisibility(View.GONE);
		tvFullscorecardRefresh.setVisibility(View.VISIBLE);
		// A missing file gets a modal dialog plus a panel message. Any other failure gets a toast
		// plus a panel message. The dialog's button and dismiss listeners add nothing to the
		// default dismissal.
		if(isFileNotFound) {
			AlertDialog alertDialog = new AlertDialog.Builder(getSherlockActivity())
			.setTitle("Match details unavailable").setMessage("Sorry! We dont seem to have the details for this match.")
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				}
			}).create();
			alertDialog.setOnDismissListener(new OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
				}
			});
			alertDialog.show();
			tvFullscorecardRefresh.setText("Match details unavailable");
		} else {
			tvFullscorecardRefresh.setText("An error occured while fetching match details");
			Toast.makeText(getSherlockActivity(), "An error occured while fetching match details", Toast.LENGTH_LONG).show();
		}
	}

	/** Create batting score string */
	private String createBattingScoreString(FCMatchDetails fCMatchDetails, Integer inningsNo) {
		// Builds "total/wickets", so total 145 and wickets 6 give "145/6". The caller passes the
		// result through Html.fromHtml.
		StringBuffer body = new StringBuffer();
		if((fCMatchDetails!=null) && (fCMatchDetails.inningsObjectMap!=null) && (fCMatchDetails.inningsObjectMap.get(inningsNo)!=null)) {
			FCInnings fCInnings = fCMatchDetails.inningsObjectMap.get(inningsNo);
			body.append(fCInnings.equation.total).append("/").append(fCInnings.equation.wickets);
		}
		return new String(body);
	}
	
	/** Create batting overs string */
	private String createBattingOversString(FCMatchDetails fCMatchDetails, Integer inningsNo) {
		// Checks overs and equation itself instead of relying on the caller. Overs 18.3 gives
		// "18.3  Overs": the appended space comes before the literal " Overs".
		StringBuffer body = new StringBuffer();
		if((fCMatchDetails!=null) && (fCMatchDetails.inningsObjectMap!=null) && (fCMatchDetails.inningsObjectMap.get(inningsNo)!=null) &&
				(fCMatchDetails.inningsObjectMap.get(inningsNo).equation!=null) && (fCMatchDetails.inningsObjectMap.get(inningsNo).equation.overs!=null)) {
			FCInnings fCInnings = fCMatchDetails.inningsObjectMap.get(inningsNo);
			body.append(fCInnings.equation.overs).append(" ").append(" Overs");
		}
		return new String(body);
	}

	@Override
	public AllAlarms getAllAlarms() {
		// Loaded from disk on first use and cached. A null result leaves the field null, so the
		// next call reads again.
		if(allAlarms == null) {
			AllAlarmsReadTask allAlarmsReadTask = new AllAlarmsReadTask();
			allAlarms = allAlarmsReadTask.getAllAlarms(getSherlockActivity());
		}
		return allAlarms;
	}
	
	@Override
	public void writeAlarmsToDisk() {
		// Writes the cached field as it stands, so only alarms obtained through getAllAlarms and
		// changed by callers reach the disk.
		AllAlarmsWriteAsyncTask allAlarmsWriteAsyncTask = new AllAlarmsWriteAsyncTask();
		allAlarmsWriteAsyncTask.execute(getSherlockActivity(), allAlarms);
	}

	@Override
	public TeamList getTeamList() {
		// Same lazy, cached read as getAllAlarms, applied to the team list.
		if(teamList == null) {
			TeamListReadTask teamListReadTask = new TeamListReadTask();
			teamList = teamListReadTask.getTeamList(getSherlockActivity());
		}
		return teamList;
	}
	
	private void init() {
		// The panel starts in its loading state so something shows before the first fetch returns.
		// getView() and the view field refer to the same root once onCreateView has returned.
		llFullscorecardRefresh = (LinearLayout) getView().findViewById(R.id.llFullscorecardRefresh);
			llFullscorecardRefresh.setVisibility(View.VISIBLE);
		tvFullscorecardRefresh = (TextView) getView().findViewById(R.id.tvFullscorecardRefresh);
			tvFullscorecardRefresh.setVisibility(View.VISIBLE);
			tvFullscorecardRefresh.setText("Loading live match details");
		pbFullscorecardRefresh = (ProgressBar)getView().findViewById(R.id.pbFullscorecardRefresh);
			pbFullscorecardRefresh.setVisibility(View.VISIBLE);
		ivFullscorecardRefresh = (ImageView) view.findViewById(R.id.ivFullscorecardRefresh);
		tvFullscorecardFCEquation = (TextView) view.findViewById(R.id.tvFullscorecardFCEquation);
		tvFullscoreFirstInningsTeam = (TextView) view.findViewById(R.id.tvFullscoreFirstInningsTeam);
		tvFullscoreSecondInningsTeam = (TextView) view.findViewById(R.id.tvFullscoreSecondInningsTeam);
		tvFullscorecardVenue = (TextView) view.findViewById(R.id.tvFullscorecardVenue);
		tvFullscorecardFCEvent = (TextView) view.findViewById(R.id.tvFullscorecardFCEvent);
		tvHomeTeamInitials = (TextView) view.findViewById(R.id.tvHomeTeamInitials);
		tvHomeTeamScore = (TextView) view.findViewById(R.id.tvHomeTeamScore);
		tvHomeTeamBattingOvers = (TextView) view.findViewById(R.id.tvHomeTeamBattingOvers);
		tvHomeTeamRRate = (TextView) view.findViewById(R.id.tvHomeTeamRRate);
		tvAwayTeamInitials = (TextView) view.findViewById(R.id.tvAwayTeamInitials);
		tvAwayTeamRRate = (TextView) view.findViewById(R.id.tvAwayTeamRRate);
		tvAwayTeamScore = (TextView) view.findViewById(R.id.tvAwayTeamScore);
		tvAwayTeamBattingOvers = (TextView) view.findViewById(R.id.tvAwayTeamBattingOvers);
		// These three registrations match the three cases handled in onClick.
		ivFullscorecardRefresh.setOnClickListener(this);
		tvFullscoreFirstInningsTeam.setOnClickListener(this);
		tvFullscoreSecondInningsTeam.setOnClickListener(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume, so refresh broadcasts are not delivered while the fragment is
		// paused.
		LocalBroadcastManager.getInstance(getSherlockActivity()).unregisterReceiver(mMessageReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only intents with this action reach mMessageReceiver, and they must carry the
		// ALL_MATCH_DETAILS extra it casts.
		LocalBroadcastManager.getInstance(getSherlockActivity()).registerReceiver(mMessageReceiver, new IntentFilter("com.wi.kkr.REFRESH_LIVE_SCORE"));
	}
}
