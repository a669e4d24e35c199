/*
 * Shows the score of one cricket match and lets the user follow it or share it. onActivityCreated
 * binds the views and gets the match in one of two ways: from a serialized MatchDetails argument,
 * or, when opened from a notification, by fetching all live matches and picking the one whose id
 * matches. Updates come from the refresh button's fetch task and from a local broadcast that is
 * received only while the fragment is resumed. Each update runs updateLiveScoresOnScreen and then
 * populateScreenWithMatchDetails, which fills the views and rebuilds the Facebook and Twitter
 * share texts. Sharing goes through SimpleFacebook on the host activity, through a Twitter send
 * intent, or through the Facebook Session and twitter4j paths, which park the text and a pending
 * flag while a login completes.
 */
package com.wi.kkr.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.wi.kkr.CommonMethods;
import com.wi.kkr.DataConverter;
import com.wi.kkr.KKRConstants;
import com.wi.kkr.MenuChangeActivity;
import com.wi.kkr.R;
import com.wi.kkr.asyncktask.LiveMatchDetailsFetchAsyncTask;
import com.wi.kkr.asynctask.listener.WebViewOnTouchListener;
import com.wi.kkr.dataobject.AllMatchDetails;
import com.wi.kkr.dataobject.CurrentBatsman;
import com.wi.kkr.dataobject.CurrentBowler;
import com.wi.kkr.dataobject.MatchDetails;
import com.wi.kkr.old.IDiskReadActivity;
import com.wi.kkr.social.TwitterHelper;
import com.wi.kkr.social.TwitterListener;

import java.util.Arrays;
import java.util.List;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * The host activity must be both a MenuChangeActivity and an IDiskReadActivity, because the click,
 * alarm and Facebook code cast getSherlockActivity() to each of them. Any tap handler or lifecycle
 * callback fails on a host that is not both.
 */
public class LiveMatchDetailsFragment extends SherlockFragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	private final String LOG_TAG = "LiveMatchDetailsFragment";
	
	private RelativeLayout rlLivematchLoading;
	private LinearLayout llLivematchDetailsMain;
	private LinearLayout llLivematchRefresh;
	private ProgressBar pblivematchLoading;
	
	/**
	 * These score views are bound once in onActivityCreated. populateScreenWithMatchDetails and
	 * clearAllFields then rewrite their text on every update.
	 */
	TextView tvLivematchEvent;
	TextView tvLivematchHomeTeam;
	TextView tvLivematchHomeTeamStatus;
	TextView tvLivematchHomeScore;
	TextView tvLivematchHomeOvers;	
	
	TextView tvLivematchAwayTeam;
	TextView tvLivematchAwayTeamStatus;
	TextView tvLivematchAwayScore;
	TextView tvLivematchAwayOvers;
	
	TextView tvLivematchBatmn1;
	TextView tvLivematchBatmn1Score;
	TextView tvLivematchBatmn2;
	TextView tvLivematchBatmn2Score;
	
	TextView tvLivematchBowler;
	TextView tvLivematchBowlerScore;
    
    /**
     * Shows the match equation when one is present, otherwise a toss line, otherwise nothing.
     */
    TextView tvLivematchLivMcEquation;
    /**
     * Bound to the notification-text view. It is visible only on the notification path, and the
     * share-text getters read it back.
     */
    TextView tvLivematchTrgt;
    /**
     * Empty when the fragment opens from the match list and set from the arguments when it opens
     * from a notification. A non-empty value switches the share texts to the "alert" variants.
     */
    private String notificationText=  "";
    
    /**
     * Label above the share icons. populateScreenWithMatchDetails sets it to "Share the score" or
     * "Share the alert".
     */
    TextView tvLiveScoreShareText;
    private ImageView ivLiveScoreShareOnFacebook;
    private ImageView ivLiveScoreShareOnTwitter;
    /**
     * Hidden when the WIDGET_ENABLED preference is true. Otherwise tapping it opens the widget
     * instructions.
     */
    private ImageView ivWidgetBanner;
	
	/**
	 * "Home vs Away" text built by createTitleString. It is used as the alarm title and in the
	 * default share texts.
	 */
	private String titleString;

	/**
	 * Key used to pick this match out of each fetched list and to add or remove its alarm.
	 */
	private Integer matchId;
	
	/**
	 * Refresh-strip views: a status line with a spinner, shown while loading and reused for error
	 * messages.
	 */
	ImageView ivLivematchRefresh;
	private ProgressBar pbLivematchRefresh;
	TextView tvLivematchRefresh;
	private TextView tvLivematchLoadingMisc;
	
	/**
	 * Follow toggle. Its state mirrors whether the alarm store holds an alarm for matchId.
	 */
	CheckBox cbLivematchFollowMatch;
	
	/**
	 * Holds the most recent "Sharing..." dialog so the publish callbacks can hide it.
	 */
	private ProgressDialog mProgress;
    /**
     * Request code for the Facebook publish-permission request, delivered back through
     * onActivityResult.
     */
    public static final int REAUTH_ACTIVITY_CODE = 100;
    
	/**
	 * Text held while a Twitter login runs, so onComplete can post it afterwards.
	 */
	private String shareTextTwitter = null;
    /**
     * Text held while a Facebook session opens or gains permissions, so FbStatusCallback can retry
     * the share.
     */
    private String shareTextFacebook = null;
    
    /**
     * Set when a tweet waits for login. loginToTwitter's onComplete posts only when this is true.
     */
    private boolean isPendingTwitterShare;
    /**
     * True from the start of a Twitter login until a pending tweet is resumed. While it is set,
     * populateScreenWithMatchDetails leaves the login WebView in front.
     */
    private boolean twitterLoginInProgress;
	
	/**
	 * twitter4j client. It stays null until TwitterHelper finishes a login, and
	 * shareCatalogItemOnTwitter uses null to mean a login is needed.
	 */
	private Twitter twitter;
	
	/**
	 * Opens a new indeterminate dialog each time and overwrites mProgress, so hideDialog affects
	 * only the latest one.
	 */
	private void showDialog(String message){
		mProgress = ProgressDialog.show(getSherlockActivity(), "", message,true);
	}
	
	/**
	 * Null check covers publish callbacks that arrive before onThinking ever opened a dialog.
	 */
	private void hideDialog(){
		if (mProgress != null){
			mProgress.hide();
		}
	}
	
	private void toast(String message){
		Toast.makeText(getSherlockActivity(), message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Embedded page where TwitterHelper runs the Twitter authorization. TwitterListener toggles
	 * its visibility.
	 */
	private WebView wvTwitterAuthorization;

	/**
	 * Match currently shown. It comes from the arguments or from the latest fetch or broadcast,
	 * and each successful update replaces it.
	 */
	private MatchDetails matchDetails = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);       
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    // attachToRoot is false because the fragment manager attaches the returned view itself.
	    View view = inflater.inflate(R.layout.frag_live_match_details, container, false); 
	    return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ivWidgetBanner = (ImageView) getView().findViewById(R.id.ivLivematchWidgetBanner);
		// Hides the widget banner when the WIDGET_ENABLED preference is true. Otherwise the banner
		// stays visible and a tap opens the widget instructions.
		if(getSherlockActivity().getSharedPreferences("WIDGET_ENABLED", KKRConstants.sharedPrefMode).getBoolean("WIDGET_ENABLED", false)){
			ivWidgetBanner.setVisibility(View.GONE);
		}else{
			ivWidgetBanner.setVisibility(View.VISIBLE);
			ivWidgetBanner.setOnClickListener(this);
		}
		
		// The refresh strip starts visible with its spinner and a loading message.
		// populateScreenWithMatchDetails hides it once data is shown, and displayErrorMessage
		// reuses it for errors.
		llLivematchRefresh = (LinearLayout) getView().findViewById(R.id.llLivematchRefresh);
		llLivematchRefresh.setVisibility(View.VISIBLE);
		tvLivematchRefresh = (TextView) getView().findViewById(R.id.tvLivematchRefresh);
		tvLivematchRefresh.setVisibility(View.VISIBLE);
		tvLivematchRefresh.setText("Loading live match details");
		pbLivematchRefresh = (ProgressBar) getView().findViewById(R.id.pbLivematchRefresh);
		pbLivematchRefresh.setVisibility(View.VISIBLE);
		
		tvLivematchEvent = (TextView) getView().findViewById(R.id.tvLivematchEvent);
		tvLivematchLivMcEquation = (TextView) getView().findViewById(R.id.tvLivematchLivMcEquation);		
		tvLivematchTrgt = (TextView) getView().findViewById(R.id.tvLivematchNotificationText);
		tvLiveScoreShareText = (TextView) getView().findViewById(R.id.tvLiveScoreShareText);
		
		tvLivematchHomeTeam = (TextView) getView().findViewById(R.id.tvLivematchHomeTeam);
		// LinkMovementMethod is needed so the clickable spans from
		// CommonMethods.hyperLinkSpanForTeam and hyperLinkSpanForPlayer react to taps. The batsman
		// and bowler views below get the same treatment.
		tvLivematchHomeTeam.setMovementMethod(LinkMovementMethod.getInstance());
		tvLivematchHomeTeamStatus = (TextView) getView().findViewById(R.id.tvLiveMatchHomeTeamStatus);
		tvLivematchHomeScore = (TextView) getView().findViewById(R.id.tvLivematchHomeScore);
		tvLivematchHomeOvers = (TextView) getView().findViewById(R.id.tvLivematchHomeOvers);
		
		tvLivematchAwayTeam = (TextView) getView().findViewById(R.id.tvLiveMatchAwayTeam);
		tvLivematchAwayTeam.setMovementMethod(LinkMovementMethod.getInstance());
		tvLivematchAwayTeamStatus = (TextView) getView().findViewById(R.id.tvLiveMatchAwayTeamStatus);		
		tvLivematchAwayScore = (TextView) getView().findViewById(R.id.tvLivematchAwayScore);
		tvLivematchAwayOvers = (TextView) getView().findViewById(R.id.tvLivematchAwayOvers);
		
		tvLivematchBatmn1 = (TextView) getView().findViewById(R.id.tvLivematchBatmn1);
		tvLivematchBatmn1.setMovementMethod(LinkMovementMethod.getInstance());
		tvLivematchBatmn1Score = (TextView) getView().findViewById(R.id.tvLivematchBatmn1Score);
		tvLivematchBatmn2 = (TextView) getView().findViewById(R.id.tvLivematchBatmn2);
		tvLivematchBatmn2.setMovementMethod(LinkMovementMethod.getInstance());
		tvLivematchBatmn2Score = (TextView) getView().findViewById(R.id.tvLivematchBatmn2Score);
		
		tvLivematchBowler = (TextView) getView().findViewById(R.id.tvLivematchBowler);
		tvLivematchBowler.setMovementMethod(LinkMovementMethod.getInstance());
		tvLivematchBowlerScore = (TextView) getView().findViewById(R.id.tvLivematchBowlerScore);
		
		ivLivematchRefresh = (ImageView) getView().findViewById(R.id.ivLivematchRefresh);
		cbLivematchFollowMatch = (CheckBox) getView().findViewById(R.id.cbLivematchFollowMatch);
		
		llLivematchDetailsMain = (LinearLayout) getView().findViewById(R.id.llLivematchDetailsMain);		
		rlLivematchLoading = (RelativeLayout) getView().findViewById(R.id.rlLivematchLoading);
		pblivematchLoading = (ProgressBar) getView().findViewById(R.id.pblivematchLoading);
		tvLivematchLoadingMisc = (TextView) getView().findViewById(R.id.tvLivematchLoadingMisc);
		
		ivLiveScoreShareOnFacebook = (ImageView) getView().findViewById(R.id.ivLiveScoreSummaryFacebook);
		ivLiveScoreShareOnFacebook.setOnClickListener(this);
		ivLiveScoreShareOnTwitter = (ImageView) getView().findViewById(R.id.ivLiveScoreSummaryTwitter);
		ivLiveScoreShareOnTwitter.setOnClickListener(this);
		
		ivLivematchRefresh.setOnClickListener(this);
	
		// Notification path: details stay hidden behind the loading layout until the fetch task
		// reports back, because only the match id and alert text arrive in the arguments.
		if (null != getArguments() && getArguments().getBoolean("IS_NOTIFICATION", false)){
			llLivematchDetailsMain.setVisibility(View.GONE);
			rlLivematchLoading.setVisibility(View.VISIBLE);
			pblivematchLoading.setVisibility(View.VISIBLE);
			
			// getInt returns 0 when MATCH_ID is absent, and 0 then matches no fetched match unless
			// one has that id.
			matchId = getArguments().getInt("MATCH_ID");
			notificationText = getArguments().getString("NOTIFICATION_TEXT");
			tvLivematchTrgt.setVisibility(View.VISIBLE);
			tvLivematchTrgt.setText(notificationText);
			// Success hands the full list to updateLiveScoresOnScreen, which selects this match by
			// matchId. Failure shows the network error in the refresh strip.
			LiveMatchDetailsFetchAsyncTask liveMatchDetailsFetchAsyncTask = new LiveMatchDetailsFetchAsyncTask(new LiveMatchDetailsFetchAsyncTask.DataDownloadListener(){
				@Override
				public void dataDownloadedSuccessfully(Object data) {
					updateLiveScoresOnScreen((AllMatchDetails) data);
				}
				@Override
				public void dataDownloadFailed() {
					displayNetworkError();
				}				
			});
			liveMatchDetailsFetchAsyncTask.execute("");
		}else{
			// On this path the arguments must be present and hold a MatchDetails under
			// SINGLE_MATCH_DETAILS. Its status is read at once, so a missing value fails here.
			matchDetails = (MatchDetails) getArguments().getSerializable("SINGLE_MATCH_DETAILS");
			createTitleString(matchDetails);
			llLivematchDetailsMain.setVisibility(View.VISIBLE);
			rlLivematchLoading.setVisibility(View.GONE);
			// Taken from the supplied match so later fetches, broadcasts and alarm changes can
			// find the same match.
			matchId = matchDetails.matchId;
			tvLivematchTrgt.setVisibility(View.GONE);
			// A "Not Started" match is not populated. Its views keep their layout defaults, and
			// the refresh strip keeps showing the loading text until a refresh or broadcast
			// arrives.
			if((matchDetails.status).equals("Not Started")){
				Log.e("LiveMatchDetailsFrag", matchDetails.status);
			}else{
				Log.e("LiveMatchDetailsFrag", matchDetails.status);
				populateScreenWithMatchDetails();
			}
		}
		
		// The initial checked state comes from the alarm store keyed by matchId.
		cbLivematchFollowMatch.setChecked(((IDiskReadActivity)getSherlockActivity()).getAllAlarms().getMatchAlarms().containsKey(matchId));
		// The listener is attached only after setChecked, so restoring the saved state does not
		// fire onCheckedChanged and re-add or remove the alarm.
		cbLivematchFollowMatch.setOnCheckedChangeListener(this);
		
		// Facebook LoginButton kept for openFBSession, which clicks it to start a login when no
		// session is open.
		fblbSharepurchaseFbButton = (LoginButton) getView().findViewById(R.id.fblbLiveMatch);
		// fbCallback becomes the session status callback. The later lifecycle methods forward each
		// event to this helper, so it must exist before onResume.
		fbUiHelper = new UiLifecycleHelper(getSherlockActivity(), fbCallback);
        fbUiHelper.onCreate(savedInstanceState);
        
        wvTwitterAuthorization = (WebView) getView().findViewById(R.id.wvTwitterAuthorization);
        wvTwitterAuthorization.setOnTouchListener(new WebViewOnTouchListener());
        
        // Reset so a new view never resumes a stale pending tweet.
        isPendingTwitterShare = false;
	}

	@Override
	public void onPause() {
	    super.onPause();
	    // Unregistering while paused drops score broadcasts that arrive when the fragment is not
	    // in front, so updateLiveScoresOnScreen never runs on a paused screen.
	    LocalBroadcastManager.getInstance(getSherlockActivity()).unregisterReceiver(mMessageReceiver);
	    fbUiHelper.onPause();
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Receives the full match list from elsewhere in the app on the REFRESH_LIVE_SCORE action
	    // and routes it to the same update path as a manual refresh.
	    LocalBroadcastManager.getInstance(getSherlockActivity()).registerReceiver(mMessageReceiver,new IntentFilter("com.wi.kkr.REFRESH_LIVE_SCORE"));
	    fbUiHelper.onResume();
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // UiLifecycleHelper must see each lifecycle event to keep its session state in step.
	    fbUiHelper.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Lets the Facebook helper store its session state in the bundle.
	    fbUiHelper.onSaveInstanceState(outState);
	}
	
	@Override
	public void onClick(View view) {
		// Handles the share icons, the refresh button and the widget banner.
		switch (view.getId()){
			case R.id.ivLiveScoreSummaryFacebook:
				// The feed goes into a field because the login listener's onLogin publishes it
				// after a login succeeds. fbShareText is empty until the screen has been
				// populated.
				feed = new Feed.Builder()
			       .setDescription(fbShareText)
			       .setLink("https://team-page.example/")
			       .build();
				// With an active login, it publishes at once. Otherwise it logs in first, and
				// mOnLoginListener.onLogin then publishes the stored feed.
				if(((MenuChangeActivity)getSherlockActivity()).mSimpleFacebook.isLogin()){
					((MenuChangeActivity)getSherlockActivity()).mSimpleFacebook.publish(feed, true, onPublishListener);
				}else{
					((MenuChangeActivity)getSherlockActivity()).mSimpleFacebook.login(mOnLoginListener);
				}			
				break;
			case R.id.ivLiveScoreSummaryTwitter:
				// Shares through a Twitter client's send intent, or a web share page when none is
				// installed, using the text built by the last populate.
				openTwitter(twitterShareText);
				break;
			case R.id.ivLivematchRefresh:
				// Blocks overlapping fetches while one is running. Both callbacks clear the flag.
				if (refreshPressed == false){
					llLivematchRefresh.setVisibility(View.VISIBLE);
					pbLivematchRefresh.setVisibility(View.VISIBLE);
					tvLivematchRefresh.setVisibility(View.VISIBLE);
					tvLivematchRefresh.setText("Loading live match details");
					
					refreshPressed = true;
					LiveMatchDetailsFetchAsyncTask liveMatchDetailsFetchAsyncTask = new LiveMatchDetailsFetchAsyncTask(new LiveMatchDetailsFetchAsyncTask.DataDownloadListener(){
						@Override
						public void dataDownloadedSuccessfully(Object data) {
							refreshPressed = false;
							updateLiveScoresOnScreen((AllMatchDetails) data);
						}
						@Override
						public void dataDownloadFailed() {
							refreshPressed = false;
							displayNetworkError();
						}				
					});
					liveMatchDetailsFetchAsyncTask.execute("");
				}
				break;	
			// Banner tap opens the homescreen widget instructions.
			case R.id.ivLivematchWidgetBanner:
				showAlertDialog();
				break;
		}
	
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the follow toggle is handled here.
		switch (buttonView.getId()){
			case R.id.cbLivematchFollowMatch:
				// Checking adds an alarm for this match with its title and both team ids and then
				// writes the store to disk. Unchecking removes the alarm and writes it again. Both
				// paths persist immediately.
				if (isChecked){
					// The explanation dialog shows once per install: the preference is set to true
					// before it opens, and later checks skip it.
					if(!getSherlockActivity().getSharedPreferences("SHARE_PREF_KEY_FOLLOW_MATCH",Context.MODE_PRIVATE).getBoolean("PREF_KEY_FOLLOW_MATCH", false)){
						getSherlockActivity().getSharedPreferences("SHARE_PREF_KEY_FOLLOW_MATCH",Context.MODE_PRIVATE).edit().putBoolean("PREF_KEY_FOLLOW_MATCH", true).commit();
						showAlertDialog2();
					}
					
					((IDiskReadActivity)getSherlockActivity()).getAllAlarms().addMatchAlarm(matchId,titleString,matchDetails.homeTeamId,matchDetails.awayTeamId);
					((IDiskReadActivity)getSherlockActivity()).writeAlarmsToDisk();
				}else{
					((IDiskReadActivity)getSherlockActivity()).getAllAlarms().removeMatchAlarm(matchId);
					((IDiskReadActivity)getSherlockActivity()).writeAlarmsToDisk();
				}
				break;
		}
		
	}
	
	/**
	 * Shows HTML-formatted steps for adding the homescreen widget. OK only dismisses the dialog.
	 */
	void showAlertDialog(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getSherlockActivity());
		alertDialogBuilder.setTitle("Homescreen widget");
		alertDialogBuilder.setMessage(Html.fromHtml("<html><body><h5>Steps to put HCF homescreen widget for regular score</h5>"
				+"<p>&bull; Long press (touch and hold your finger down) on any open spot on one of your home screen pages, which would bring up a list of options</p>"
				+"<p>&bull; Touch Widgets from the list of options</p>"
				+"<p>&bull; Scroll through your list of installed widgets and select the &#39;Harbour City Falcons&#39; widget to position on the home screen</p>"
				+"</body></html>")).setPositiveButton("OK",
		        new DialogInterface.OnClickListener() {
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
	 * Explains which alerts following a match produces. It is shown on the first follow only.
	 */
	void showAlertDialog2(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getSherlockActivity());
		alertDialogBuilder.setTitle("Follow");
		alertDialogBuilder.setMessage(Html.fromHtml("<html><body><h5>You would get alerts during the match in the following cases</h5>"
				+"<p>&bull; Reminder before the match starts</p>"
				+"<p>&bull; Every 5 overs</p>"
				+"<p>&bull; At the fall of every wicket</p>"
				+"<p>&bull; Chasing team needs 20 runs to win</p></body></html>")).setPositiveButton("OK",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog,int id) {		               
		               dialog.dismiss();
		            }
		          });

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
	}
	
	/***************** Facebook sharing ******************/
	/*************************************************************************/
	final OnPublishListener onPublishListener  = new OnPublishListener() {

	    // Hides the sharing dialog and logs. The user sees no message for this failure.
	    @Override
	    public void onFail(String reason) {
	    	hideDialog();
	    	Log.w(LOG_TAG, "Failed to publish");
	    }

	    @Override
	    public void onException(Throwable throwable) {
	    	hideDialog();
	        // Only this exact access-token error text triggers a new login, and the login's
	        // onLogin republishes the stored feed. Any other exception shows a generic toast.
	        if(throwable.toString().equalsIgnoreCase("{FacebookServiceException: httpResponseCode: 400, facebookErrorCode: 190, facebookErrorType: OAuthException, message: Error validating access token: The user has not authorized application YOUR_FACEBOOK_APP_ID.}")){
	    		((MenuChangeActivity)getSherlockActivity()).mSimpleFacebook.login(mOnLoginListener);
	    	}else{
	    		toast("An error occured while connecting to facebook");	    	
	        	Log.e(LOG_TAG, "Facebook Error", throwable);
	        }
	    }

	    // SimpleFacebook calls this when publishing starts, so the progress dialog opens then.
	    @Override
	    public void onThinking() {
	    	showDialog("Sharing...");
	    }

	    // Closes the progress dialog and confirms with a toast.
	    @Override
	    public void onComplete(String postId) {
	    	hideDialog();
	    	toast("Shared successfully.");
	    }
	};
	
	
	/**
	 * Login outcome for the Facebook icon path. onLogin continues the share that triggered the
	 * login.
	 */
	private OnLoginListener mOnLoginListener = new OnLoginListener() {

		@Override
		public void onFail(String reason) {
	    	Log.w(LOG_TAG, "Failed to login");
	    	toast("Failed to login");
		}

		@Override
		public void onException(Throwable throwable) {
			Log.e(LOG_TAG, "Facebook Error", throwable);
		}

		@Override
		public void onThinking() {
		}

		// Publishes the feed built by onClick. The field must still hold that feed when the login
		// completes.
		@Override
		public void onLogin() {
			((MenuChangeActivity)getSherlockActivity()).mSimpleFacebook.publish(feed, true, onPublishListener);
		}

		// Tells the user which permission type they declined. Nothing is published in that case.
		@Override
		public void onNotAcceptingPermissions(Permission.Type type) {
			toast(String.format("You didn't accept %s permissions", type.name()));
			
		}
	};
	/**
	 * Last feed built by the Facebook icon click. It is read again by onLogin.
	 */
	private Feed feed;

	/**
	 * Every fetch failure maps to this one message.
	 */
	private void displayNetworkError(){
		displayErrorMessage("Unable to connect to server.");
	}
	
	/**
	 * Shows the text in the refresh strip without the spinner and hides the main details, so stale
	 * scores are not left on screen under an error.
	 */
	private void displayErrorMessage(String text){
		llLivematchRefresh.setVisibility(View.VISIBLE);
		pbLivematchRefresh.setVisibility(View.GONE);
		tvLivematchRefresh.setVisibility(View.VISIBLE);
		tvLivematchRefresh.setText(text);
		
		llLivematchDetailsMain.setVisibility(View.GONE);
	}
	
	/**
	 * Renders matchDetails into every view and rebuilds fbShareText and twitterShareText. A null
	 * matchDetails clears the fields and reports that there are no live matches.
	 */
	private void populateScreenWithMatchDetails(){
		if (matchDetails != null){
			// While a Twitter login runs, the loading container holds the login WebView, so
			// switching back to the details would cover the login page.
			if (!twitterLoginInProgress){
				// Leave the Twitter login screen in place while a login is in progress
				llLivematchDetailsMain.setVisibility(View.VISIBLE);
				rlLivematchLoading.setVisibility(View.GONE);
				pblivematchLoading.setVisibility(View.GONE);
			}
			
			tvLivematchEvent.setVisibility(View.VISIBLE);
			tvLivematchEvent.setText(matchDetails.event);		
			// Priority: a non-empty equation; otherwise the toss line naming the batting team;
			// otherwise "<short name> won the toss"; otherwise blank.
			if(matchDetails.equation!=null && !"".equals(matchDetails.equation)){
				tvLivematchLivMcEquation.setText(matchDetails.equation);
			}else if(matchDetails.tossWonBy!=null && matchDetails.currentInningsObj!=null && matchDetails.currentInningsObj.battingTeam!=null){
				tvLivematchLivMcEquation.setText(KKRConstants.tossWonByString(matchDetails.tossWonBy, matchDetails.currentInningsObj.battingTeam));
			}else if(matchDetails.tossWonBy != null){
				tvLivematchLivMcEquation.setText(KKRConstants.getShortNameForTeamName(matchDetails.tossWonBy)+" won the toss");
			}else{
				tvLivematchLivMcEquation.setText("");
			}				
			
			tvLivematchHomeTeam.setText(createHomeTeamString(matchDetails));
			tvLivematchAwayTeam.setText(createAwayTeamString(matchDetails));
			
			// The home side is batting when its team id equals the current innings' batting team
			// id. It gets the live score, overs and "Batting", and the share texts are built from
			// the home views.
			if(matchDetails.currentInningsObj!=null && matchDetails.homeTeamId.equals(matchDetails.currentInningsObj.battingTeamId)){
				if(matchDetails.currentInningsObj!=null && matchDetails.currentInningsObj.inningsDetails!=null){
					tvLivematchHomeScore.setText(createBattingScoreString(matchDetails));
					tvLivematchHomeOvers.setText(createBattingOversString(matchDetails));
					tvLivematchHomeTeamStatus.setText("Batting");
					// Without notification text, the plain score texts are built. After a
					// notification, the alert variants are built, which quote the notification.
					if(notificationText.isEmpty()){
						fbShareText = createFBShareScoreString(tvLivematchHomeTeam.getText().toString() , tvLivematchHomeScore.getText().toString() ,tvLivematchHomeOvers.getText().toString());
						twitterShareText = createTwitterShareScoreString(tvLivematchHomeTeam.getText().toString() , tvLivematchHomeScore.getText().toString() ,tvLivematchHomeOvers.getText().toString());
						tvLiveScoreShareText.setText("Share the score");
					}else{
						fbShareText = createFBShareAlertString(tvLivematchHomeTeam.getText().toString() , tvLivematchHomeScore.getText().toString() ,tvLivematchHomeOvers.getText().toString());
						twitterShareText = createTwitterShareAlertString(tvLivematchHomeTeam.getText().toString() , tvLivematchHomeScore.getText().toString() ,tvLivematchHomeOvers.getText().toString());
						tvLiveScoreShareText.setText("Share the alert");
					}
					
				}
				
				// Innings values other than empty, "First" and "Third" mean the other side has
				// already batted, so the away score shows that earlier total.
				if(matchDetails.currentInnings!=null && !"".equals(matchDetails.currentInnings) && !"First".equals(matchDetails.currentInnings) && !"Third".equals(matchDetails.currentInnings)){
					
					// Previous runs, with "/wickets" appended when known. For example, 160 and 8
					// show "160/8".
					if(matchDetails.currentInningsObj.prevInningsRuns !=null){						
						tvLivematchAwayScore.setText(DataConverter.getStringValueOf(matchDetails.currentInningsObj.prevInningsRuns , ""));
						if(matchDetails.currentInningsObj.prevInningsWickets != null){
							tvLivematchAwayScore.setText(tvLivematchAwayScore.getText()+"/"+matchDetails.currentInningsObj.prevInningsWickets);
						}
						 
						tvLivematchAwayOvers.setText("");
					}else if(matchDetails.currentInningsObj.target != null && matchDetails.currentInningsObj.target!=0){
						tvLivematchAwayScore.setText(DataConverter.getStringValueOf(matchDetails.currentInningsObj.target-1 , ""));						 
						tvLivematchAwayOvers.setText("");
					}else{
						tvLivematchAwayScore.setText("");
					}
					// Overs are blanked for the side that is not batting in every case, including
					// the empty-score branch.
					tvLivematchAwayOvers.setText("");		
				}
			}else {
				if(matchDetails.currentInningsObj!=null && matchDetails.currentInningsObj.inningsDetails!=null){
					// Formatted inline as "runs/wickets" and "<overs> Overs", rather than through
					// createBattingScoreString and createBattingOversString as on the home side.
					tvLivematchAwayScore.setText(matchDetails.currentInningsObj.inningsDetails.runsScored + "/" + matchDetails.currentInningsObj.inningsDetails.wickets);
					tvLivematchAwayOvers.setText(matchDetails.currentInningsObj.inningsDetails.overs + " Overs");;
					tvLivematchAwayTeamStatus.setText("Batting");
					if(notificationText.isEmpty()){
						fbShareText = createFBShareScoreString(tvLivematchAwayTeam.getText().toString() , tvLivematchAwayScore.getText().toString() ,tvLivematchAwayOvers.getText().toString());
						twitterShareText = createTwitterShareScoreString(tvLivematchAwayTeam.getText().toString() , tvLivematchAwayScore.getText().toString() ,tvLivematchAwayOvers.getText().toString());
						tvLiveScoreShareText.setText("Share the score");
					}else{
						fbShareText = createFBShareAlertString(tvLivematchAwayTeam.getText().toString() , tvLivematchAwayScore.getText().toString() ,tvLivematchAwayOvers.getText().toString());
						twitterShareText = createTwitterShareAlertString(tvLivematchAwayTeam.getText().toString() , tvLivematchAwayScore.getText().toString() ,tvLivematchAwayOvers.getText().toString());
						tvLiveScoreShareText.setText("Share the alert");
					}	
				}
				// Same earlier-total rules as the home branch, with a null check on
				// currentInningsObj first, because this branch is also reached when it is null.
				if(matchDetails.currentInningsObj!=null && matchDetails.currentInnings!=null && !"".equals(matchDetails.currentInnings) && !"First".equals(matchDetails.currentInnings) && !"Third".equals(matchDetails.currentInnings)){
					
					if(matchDetails.currentInningsObj.prevInningsRuns !=null){						
						tvLivematchHomeScore.setText(DataConverter.getStringValueOf(matchDetails.currentInningsObj.prevInningsRuns , ""));
						if(matchDetails.currentInningsObj.prevInningsWickets != null){
							tvLivematchHomeScore.setText(tvLivematchHomeScore.getText()+"/"+matchDetails.currentInningsObj.prevInningsWickets);
						}
						tvLivematchHomeOvers.setText("");
					}else if(matchDetails.currentInningsObj.target != null && matchDetails.currentInningsObj.target!=0){
						tvLivematchHomeScore.setText(DataConverter.getStringValueOf(matchDetails.currentInningsObj.target-1 , ""));						 
						tvLivematchHomeOvers.setText("");
					}else{
						tvLivematchHomeScore.setText("");
					}
					tvLivematchHomeOvers.setText("");		
				}
				
			}
			
			// Up to two current batsmen are shown from list positions 0 and 1. A missing or null
			// entry blanks that row, and an empty list blanks both.
			if(matchDetails.currentInningsObj != null && matchDetails.currentInningsObj.currentBatsmen.size() != 0 && matchDetails.currentInningsObj.currentBatsmen.get(0)!=null){
				tvLivematchBatmn1.setText(createBatsmanString(matchDetails.currentInningsObj.currentBatsmen.get(0)));
				tvLivematchBatmn1Score.setText(createBatsmanScoreString(matchDetails.currentInningsObj.currentBatsmen.get(0)));
			
				if(matchDetails.currentInningsObj.currentBatsmen.size() > 1 && matchDetails.currentInningsObj.currentBatsmen.get(1)!=null){
					tvLivematchBatmn2.setText(createBatsmanString(matchDetails.currentInningsObj.currentBatsmen.get(1)));
					tvLivematchBatmn2Score.setText(createBatsmanScoreString(matchDetails.currentInningsObj.currentBatsmen.get(1)));
				}else{
					tvLivematchBatmn2.setText("");
					tvLivematchBatmn2Score.setText("");
				}
			}else{
				tvLivematchBatmn1.setText("");
				tvLivematchBatmn2.setText("");	
				tvLivematchBatmn1Score.setText("");
				tvLivematchBatmn2Score.setText("");					
			}
			
			// The bowler row is written only when a bowler is present. Otherwise it keeps whatever
			// it showed before.
			if(matchDetails.currentInningsObj != null && matchDetails.currentInningsObj.currentBowler != null){
				tvLivematchBowler.setText(createBowlerString(matchDetails.currentInningsObj.currentBowler));
				tvLivematchBowlerScore.setText(createBowlerScoreString(matchDetails.currentInningsObj.currentBowler));
			}
			// Data is on screen, so the whole refresh strip is hidden.
			pbLivematchRefresh.setVisibility(View.GONE);
			tvLivematchRefresh.setVisibility(View.GONE);
			llLivematchRefresh.setVisibility(View.GONE);
			
			// The follow toggle is offered only when KKRConstants.isTeamKKR accepts the home or
			// away team id.
			if(KKRConstants.isTeamKKR(matchDetails.homeTeamId) || KKRConstants.isTeamKKR(matchDetails.awayTeamId) ){
				cbLivematchFollowMatch.setVisibility(View.VISIBLE);
			}else{
				cbLivematchFollowMatch.setVisibility(View.GONE);
			}
			
		}else{
			// Reached when no match has been set. The fields are cleared and the strip reports no
			// live matches.
			clearAllFields();
			pbLivematchRefresh.setVisibility(View.GONE);
			tvLivematchRefresh.setVisibility(View.VISIBLE);
			tvLivematchRefresh.setText("No live matches.");
			llLivematchRefresh.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Blanks every score view and hides the event line. The equation, notification and share views
	 * are left as they are.
	 */
	private void clearAllFields(){
		tvLivematchEvent.setVisibility(View.GONE);
		tvLivematchBatmn1.setText("");
		tvLivematchBatmn2.setText("");
		tvLivematchBowler.setText("");
		tvLivematchBatmn1Score.setText("");
		tvLivematchBatmn2Score.setText("");
		tvLivematchBowlerScore.setText("");		
		tvLivematchHomeTeam.setText("");
		tvLivematchHomeTeamStatus.setText("");
		tvLivematchHomeScore.setText("");
		tvLivematchHomeOvers.setText("");
		tvLivematchAwayTeam.setText("");
		tvLivematchAwayTeamStatus.setText("");
		tvLivematchAwayScore.setText("");
		tvLivematchAwayOvers.setText("");
	}
	
	/**
	 * Stores "Home vs Away" in titleString as a side effect, which is what callers rely on. The
	 * returned span links both team names through hyperLinkSpanForTeam.
	 */
	private Spannable createTitleString(MatchDetails matchDetails){
		StringBuilder body = new StringBuilder();
		if (null != matchDetails){
			body.append(matchDetails.homeTeam).append(" vs ").append(matchDetails.awayTeam);
		}		
		titleString = new String(body);
		Spannable span = Spannable.Factory.getInstance().newSpannable(titleString);
		// The span is passed through twice, once per team id, so both names become links.
		span = CommonMethods.hyperLinkSpanForTeam(getSherlockActivity(), R.id.flLiveContainer, span, matchDetails.homeTeamId);
		return CommonMethods.hyperLinkSpanForTeam(getSherlockActivity(), R.id.flLiveContainer, span, matchDetails.awayTeamId);
	}
	/**
	 * Uses the team's short name. The name becomes a link only when isTeamKKR accepts the home
	 * team id, and the away version below applies the same rule.
	 */
	private Spannable createHomeTeamString(MatchDetails matchDetails){
		StringBuilder body = new StringBuilder();
		if (null != matchDetails){
			body.append(KKRConstants.getShortNameForTeamName(matchDetails.homeTeam));
		}
		Spannable span = Spannable.Factory.getInstance().newSpannable(body);
		if (KKRConstants.isTeamKKR(matchDetails.homeTeamId)){
			span = CommonMethods.hyperLinkSpanForTeam(getSherlockActivity(), R.id.flLiveContainer, span, matchDetails.homeTeamId);
		}
		return span;
	}
	
	private Spannable createAwayTeamString(MatchDetails matchDetails){
		StringBuilder body = new StringBuilder();
		if (null != matchDetails){
			body.append(KKRConstants.getShortNameForTeamName(matchDetails.awayTeam));
		}
		Spannable span = Spannable.Factory.getInstance().newSpannable(body);
		if (KKRConstants.isTeamKKR(matchDetails.awayTeamId)){
			span = CommonMethods.hyperLinkSpanForTeam(getSherlockActivity(), R.id.flLiveContainer, span, matchDetails.awayTeamId);
		}
		return span;
	}

	/**
	 * Builds "Team: runs/wkts (overs/allotted Ov)". For example, runs 120, wickets 3, overs 14.2
	 * and allotted 20 give "Team: 120/3 (14.2/20 Ov)". Without allotted overs it gives "(14.2Ov)".
	 * The result links the batting team id.
	 */
	private Spannable createBattingString(MatchDetails matchDetails){
		StringBuilder body = new StringBuilder();
		if ((null != matchDetails) && (null != matchDetails.currentInningsObj) && (null != matchDetails.currentInningsObj.inningsDetails)){
			
			body.append(matchDetails.currentInningsObj.battingTeam).append(":").append(" ").append(matchDetails.currentInningsObj.inningsDetails.runsScored).append("/").append(matchDetails.currentInningsObj.inningsDetails.wickets).append(" ").append("(").append(matchDetails.currentInningsObj.inningsDetails.overs);
			if(matchDetails.currentInningsObj.allottedOvers != null){
				body.append("/").append(matchDetails.currentInningsObj.allottedOvers).append(" ");
			}
			body.append("Ov").append(")");
		}
		Spannable span = Spannable.Factory.getInstance().newSpannable(new String(body));
		return CommonMethods.hyperLinkSpanForTeam(getSherlockActivity(), R.id.flLiveContainer, span, matchDetails.currentInningsObj.battingTeamId);
	}
	
	/**
	 * "RR: " followed by the innings run rate, or empty when innings details are missing.
	 */
	private String createBattingRRString(MatchDetails matchDetails){
		StringBuilder body = new StringBuilder();
		if ((null != matchDetails) && (null != matchDetails.currentInningsObj) && (null != matchDetails.currentInningsObj.inningsDetails)){
			body.append("RR: ").append(matchDetails.currentInningsObj.inningsDetails.runRate);
		}
		return new String(body);
	}
	
	/**
	 * "runs/wickets", for example "120/3". It stays empty unless both values are non-null.
	 */
	private String createBattingScoreString(MatchDetails matchDetails){
		StringBuilder body = new StringBuilder();
		if ((null != matchDetails) && (null != matchDetails.currentInningsObj) && (null != matchDetails.currentInningsObj.inningsDetails)){			
			if((null != matchDetails.currentInningsObj.inningsDetails.runsScored) && (null != matchDetails.currentInningsObj.inningsDetails.wickets)){
				body.append(matchDetails.currentInningsObj.inningsDetails.runsScored).append("/").append(matchDetails.currentInningsObj.inningsDetails.wickets);
			}				
		}
		return new String(body);
	}
	
	/**
	 * For example, 14.2 gives "14.2 overs". It is empty when the overs value is missing.
	 */
	private String createBattingOversString(MatchDetails matchDetails){
		StringBuilder body = new StringBuilder();
		if ((null != matchDetails) && (null != matchDetails.currentInningsObj) && (null != matchDetails.currentInningsObj.inningsDetails) && (null != matchDetails.currentInningsObj.inningsDetails.overs)){
			body.append(matchDetails.currentInningsObj.inningsDetails.overs).append(" overs");
		}
		return new String(body);
	}
	
	/**
	 * Allotted overs with the " overs" suffix, or empty when allotted overs are unknown.
	 */
	private String createAllotedOversString(MatchDetails matchDetails){
		StringBuilder body = new StringBuilder();
		if ((null != matchDetails) && (null != matchDetails.currentInningsObj) && (null != matchDetails.currentInningsObj.allottedOvers)){
			body.append(matchDetails.currentInningsObj.allottedOvers).append(" overs");
		}
		return new String(body);
	}
	
	/**
	 * Target as plain digits, or empty when there is none.
	 */
	private String createTargetString(MatchDetails matchDetails){
		StringBuilder body = new StringBuilder();
		if ((null != matchDetails) && (null != matchDetails.currentInningsObj) && (null != matchDetails.currentInningsObj.target)){
			body.append(matchDetails.currentInningsObj.target);
		}
		return new String(body);
	}
	
	/**
	 * Required run rate: runs still needed divided by the overs left. The text is empty unless
	 * both the target and the allotted overs are known.
	 */
	private String createTargetRRString(MatchDetails matchDetails){
		StringBuilder body = new StringBuilder();
		if ((matchDetails.currentInningsObj.target != null) && (null != matchDetails.currentInningsObj.allottedOvers)){
			float oversCompletedFloat = matchDetails.currentInningsObj.inningsDetails.overs;
			// Overs are stored as overs.balls, so the fraction is scaled from tenths to balls. For
			// example, 12.3 gives (12*6 + 0.3*10)/6 = 75/6 = 12.5 overs, allowing for float
			// rounding.
			Float oversCompletedDecimal = (((int)oversCompletedFloat)*6 + (oversCompletedFloat%1)*10)/6;
			// For example, target 160, runs 100 and allotted 20 with 12.5 overs bowled give 60 /
			// 7.5 = 8.00.
			Float currentReqRunRate = (matchDetails.currentInningsObj.target - matchDetails.currentInningsObj.inningsDetails.runsScored) / (matchDetails.currentInningsObj.allottedOvers-oversCompletedDecimal);
			
			// The rate is printed only while overs remain. With none left, it shows "n/a".
			if ((matchDetails.currentInningsObj.allottedOvers-oversCompletedDecimal) > 0){
				body.append("Req RR: ").append(String.format("%.2f", currentReqRunRate));
			}else{
				body.append("Req RR: ").append("n/a");
			}
			
			
		}
		return new String(body);
	}
	
	/**
	 * Player name, made a link only when isKKRPlayer accepts the player id.
	 */
	private Spannable createBatsmanString(CurrentBatsman currentBatsman){
		StringBuilder body = new StringBuilder();
		body.append(currentBatsman.playerName);
		Spannable span = Spannable.Factory.getInstance().newSpannable(new String(body));
		if (KKRConstants.isKKRPlayer(currentBatsman.playerId)){
			span = CommonMethods.hyperLinkSpanForPlayer(getSherlockActivity(), R.id.flLiveContainer, span, currentBatsman.playerId , currentBatsman.playerName);
		}
		return span;
	}
	
	/**
	 * "runs (balls)", for example 45 runs off 30 balls gives "45 (30)".
	 */
	private String createBatsmanScoreString(CurrentBatsman currentBatsman){
		StringBuilder body = new StringBuilder();
		body.append(currentBatsman.runsScored).append(" ").append("(").append(currentBatsman.ballsFaced).append(")");
		return new String(body);
	}
	
	/**
	 * Same link rule as the batsman name, applied to the bowler.
	 */
	private Spannable createBowlerString(CurrentBowler currentBowler){
		StringBuilder body = new StringBuilder();
		body.append(currentBowler.playerName);
		Spannable span = Spannable.Factory.getInstance().newSpannable(new String(body));
		if (KKRConstants.isKKRPlayer(currentBowler.playerId)){
			span = CommonMethods.hyperLinkSpanForPlayer(getSherlockActivity(), R.id.flLiveContainer, span, currentBowler.playerId, currentBowler.playerName);
		}
		return span;
	}
	
	/**
	 * For example, 2 wickets in 3.4 overs gives "2 w in 3.4 ov".
	 */
	private String createBowlerScoreString(CurrentBowler currentBowler){
		StringBuilder body = new StringBuilder();
		body.append(currentBowler.wicketsTaken).append(" w in ").append(currentBowler.oversBowled).append(" ov");
		return new String(body);
	}
	
	/**
	 * Prefixes "Day N - " only when a match day is present. For example, day 2 with status S gives
	 * "Day 2 - S".
	 */
	private String createStatusString(MatchDetails matchDetails){
		StringBuilder body = new StringBuilder();
		if (null != matchDetails.matchDay){
			body.append("Day ").append(DataConverter.getStringValueOf(matchDetails.matchDay)).append(" - ");
		}
		body.append(matchDetails.status);
		return new String(body);				
	}
	
	
	/**
	 * Score text for sharing, rebuilt by every populate. Both stay empty until the screen has
	 * shown a match.
	 */
	private String fbShareText = "";
	private String twitterShareText = "";
	/**
	 * Shared by the fetch callbacks and the broadcast receiver. A found match is copied into
	 * matchDetails and rendered. Otherwise an error replaces the details.
	 */
	private void updateLiveScoresOnScreen(AllMatchDetails allMatchDetails){
		boolean matchFound = false;
		// The whole list is scanned, so if the same id appears twice, the last entry wins. A null
		// matchId never matches.
		for(MatchDetails matchDetailsElement : allMatchDetails.matchDetailsList){
			if((matchId != null) && (matchId.equals(matchDetailsElement.matchId))){
				matchDetails = matchDetailsElement;
				matchFound = true;
			}
		}
		if (matchFound){	    				    			
			createTitleString(matchDetails);
	    	populateScreenWithMatchDetails();
		}else{
			// An empty list is reported as a connection problem. A non-empty list without this
			// match means the match is no longer live.
			if (allMatchDetails.matchDetailsList.size() == 0){
				displayErrorMessage("Unable to connect to server.");
			}else{
				displayErrorMessage("This match has ended. You can view the full scorecard in the full scorecard tab.");
			}    			
		}
	}
	
	/**
	 * For example, "TeamA: 120/3 (14.2 overs)" followed by the app tag and hashtags.
	 */
	private String createFBShareScoreString(String teamName,String score,String overs)
	{
		StringBuilder body = new StringBuilder();
		
		body.append(teamName).append(":").append(" ").append(score).append(" ").append("(").append(overs).append(")");
		
		body.append(" via Harbour City Falcons app #HCF #KLJ");
	
		return new String(body);
        	
	}
	/**
	 * Alert variant: the notification sentence, a CRLF break, then the same score line and
	 * hashtags.
	 */
	private String createFBShareAlertString(String teamName,String score,String overs)
	{
		StringBuilder body = new StringBuilder();			
        
		body.append("Found out that ").append(notificationText).append(" via Harbour City Falcons app");
		body.append("\r\n ");
		
		body.append(teamName).append(":").append(" ").append(score).append(" ").append("(").append(overs).append(")");
		
		body.append(" #HCF #KLJ");
		
		return new String(body);
        	
	}
	
	/**
	 * Same score line with the app's Twitter handle in place of the hashtags. openTwitter adds the
	 * hashtags later.
	 */
	private String createTwitterShareScoreString(String teamName,String score,String overs)
	{
		StringBuilder body = new StringBuilder();
		
		body.append(teamName).append(":").append(" ").append(score).append(" ").append("(").append(overs).append(")");
		
		body.append(" via @hcfalcons app ");
		
		return new String(body);
        	
	}
	
	/**
	 * Alert variant for Twitter: the notification sentence and handle, then the score line, with
	 * no line break.
	 */
	private String createTwitterShareAlertString(String teamName,String score,String overs)
	{
		StringBuilder body = new StringBuilder();
        
		body.append("Found out that ").append(notificationText).append(" via @hcfalcons app ");
		
		body.append(teamName).append(":").append(" ").append(score).append(" ").append("(").append(overs).append(")");
		
		body.append(" ");
		
		return new String(body);
        	
	}
	
	
	/**
	 * Guard for the refresh button. Only the button path sets and clears it, so broadcasts and the
	 * notification fetch are not blocked.
	 */
	private boolean refreshPressed = false;
	
	/**
	 * The sender must put a serialized AllMatchDetails under ALL_MATCH_DETAILS. The list is handed
	 * straight to updateLiveScoresOnScreen.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			AllMatchDetails allMatchDetails = (AllMatchDetails)intent.getSerializableExtra("ALL_MATCH_DETAILS");
			updateLiveScoresOnScreen(allMatchDetails);
		}
	};
	
	/**
	 * Last text confirmed in a share dialog's positive button. The Twitter dialog also writes it
	 * into its box before the default text replaces it.
	 */
	String edditedTextToShare = "";
	
	/*****************Facebook******************/
	
	private LoginButton fblbSharepurchaseFbButton;
	/**
	 * Created in onActivityCreated. Lifecycle events and activity results are forwarded to it.
	 */
	private UiLifecycleHelper fbUiHelper;
	
	/**
	 * Dialog with an editable five-line box, prefilled with the given text or the default Facebook
	 * text. SHARE passes the edited text to shareCatalogItemOnFB, and CANCEL just closes the
	 * dialog.
	 */
	private void createFacebookShareAlert(String textToShare){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(getSherlockActivity());
		 
		alert.setTitle("Facebook Share");
       
        LinearLayout layout = new LinearLayout(getSherlockActivity());
        layout.setOrientation(LinearLayout.VERTICAL);        
        
        final EditText input = new EditText(getSherlockActivity());
           
        input.setSingleLine(false);
        input.setLines(5);
        input.setWidth(LayoutParams.FILL_PARENT);
        input.setGravity(Gravity.TOP);
        
        layout.setPadding(10, 0, 10, 0); //left, top, right, bottom
        
		layout.addView(input);	
		
		// A null argument falls back to getFacebookShareText, which chooses between notification,
		// match and generic wording.
		if(textToShare==null){
			input.setText(getFacebookShareText());
		}
		else{
			input.setText(textToShare);			
		}
        
        alert.setView(layout)
        .setIcon(R.drawable.facebook_logo)
        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
  		  public void onClick(DialogInterface dialog, int whichButton) {
  			
  		    dialog.cancel();
  		  }
  		})
  		.setPositiveButton("SHARE", new DialogInterface.OnClickListener() {
  		  public void onClick(DialogInterface dialog, int whichButton) {
  			
  			// Read from the box when SHARE is pressed, so any edits are what gets posted.
  			edditedTextToShare = input.getEditableText().toString();
  		    shareCatalogItemOnFB(edditedTextToShare);
  		  }
  		}).create().show();
        
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The result goes to both Facebook helpers, because the session login or permission
    	// request and the SimpleFacebook login each return here.
    	fbUiHelper.onActivityResult(requestCode, resultCode, data);
        SimpleFacebook.getInstance(getSherlockActivity()).onActivityResult(getSherlockActivity(), requestCode, resultCode, data);
    }
    
    /**
     * The only publish permission requested before posting to the feed.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    /**
     * Last session seen by FbStatusCallback or openFBSession. shareCatalogItemOnFB posts only when
     * it is open.
     */
    public Session fbSession = null;
    /**
     * Set whenever a share has to wait for a session or permissions, so the next status callback
     * retries with shareTextFacebook.
     */
    private boolean isPendingFbShare = false;
    
    /**
     * Called by the Facebook SDK on every session state change. It records the session and retries
     * a pending share.
     */
    private class FbStatusCallback implements Session.StatusCallback {

		@Override
		public void call(Session session, SessionState state,Exception exception) {
			fbSession = session;
			// shareCatalogItemOnFB clears the flag first, so a share that goes through is not
			// repeated on the next state change.
			if (isPendingFbShare) {
				shareCatalogItemOnFB(shareTextFacebook);
			}			
		}
    	
    };
    
    /**
     * One instance serves both the lifecycle helper and the permission request.
     */
    private FbStatusCallback fbCallback = new FbStatusCallback();
    
    /**
     * Three outcomes: an open session with publish_actions posts in the background; an open
     * session without it requests the permission and waits; no open session parks the text and
     * starts a login.
     */
    public void shareCatalogItemOnFB(String shareText)
    {
        // Cleared up front. Each waiting branch below sets it again, so it is true only while a
        // share is waiting.
        isPendingFbShare = false;
        
        if (fbSession != null && fbSession.isOpened()) {
	        List<String> permissions = fbSession.getPermissions();
	        // getPermissions holds the permissions granted so far. Missing publish_actions means
	        // the session must be reauthorized before posting.
	        if (!permissions.containsAll(PERMISSIONS)) {
	        	isPendingFbShare = true;    
	        	shareTextFacebook = shareText;
	        	requestPublishPermissions(fbSession);
	        }
	        else
	        {
	    		// The Graph request runs with executeAndWait, so it must stay off the main thread.
	    		// The result is handled in onPostExecute.
	    		AsyncTask<Void, Void, Response> fbPostTask = new AsyncTask<Void, Void, Response>() {
	    			
	    			@Override
	    			protected Response doInBackground(Void... params)
	    			{
	    				Bundle postParams = new Bundle();
	    				postParams.putString("message", shareText);

	    				postParams.putString("link", "http://pitchside.example/");

	    				Request.Callback callback = new Request.Callback()
	    				{
	    					public void onCompleted(Response response)
	    					{
	    						
	    					}
	    				};
	    				// POST to the user's feed with the message and link. The callback does
	    				// nothing, because the response is handled in onPostExecute.
	    				Request request = new Request(fbSession, "me/feed", postParams, HttpMethod.POST, callback);
	    			
	    				// Execute and Return
	    				return request.executeAndWait();
	    			}

					protected void onPostExecute(Response response)
					{
						
						
						// An OAuthException with code 200 is treated as a missing permission.
						// Permissions are requested again and the share is marked pending so the
						// callback retries it.
						if ((response.getError() != null) && ("OAuthException".equals(response.getError().getErrorType())) && (response.getError().getErrorCode() == 200))
						{
							requestPublishPermissions(fbSession);
							isPendingFbShare = true;
						}
						else if (response.getError() == null)
						{
							// Any exception from showing the confirmation is swallowed. Errors
							// other than the permission case produce no message.
							try
							{
								new AlertDialog.Builder(getSherlockActivity()).setPositiveButton("OK", null).setTitle("Action completed").setMessage("Your post has been shared on Facebook").show();
							}
							catch (Exception e)
							{
							}
						}
						
					}
	    		
	    		};
	    		fbPostTask.execute();
	    		
	        }
	        
        }else
        {
        	// No open session: the text is stored for FbStatusCallback and a login starts.
        	isPendingFbShare = true;
        	shareTextFacebook = shareText;
        	openFBSession();
        }
    	
    }
    
    /**
     * Reuses an already open active session at once. Otherwise it clicks the hidden LoginButton so
     * the SDK's login runs and fbCallback resumes the share.
     */
    private void openFBSession() {
		fbSession = Session.getActiveSession();
		if (null != fbSession && fbSession.isOpened()){                                  
			shareCatalogItemOnFB(shareTextFacebook);
        }else{
        	// The click starts the login, and the share resumes only when fbCallback sees the new
        	// session state.
        	fblbSharepurchaseFbButton.performClick();
        }
	}
	
    /**
     * Asks the open session for publish_actions with friends as the default audience. A null
     * session is ignored.
     */
    private void requestPublishPermissions(Session session) {
        if (session != null) {
	        // The request code routes the result through onActivityResult, and the callback
	        // retries the pending share once permissions change.
	        Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, PERMISSIONS)
	            .setDefaultAudience(SessionDefaultAudience.FRIENDS)
	            .setRequestCode(REAUTH_ACTIVITY_CODE)
	            .setCallback(fbCallback);
	        session.requestNewPublishPermissions(newPermissionsRequest);
        }
    }
    
    /******************Twitter***********************/
	
	private void createTwitterShareAlert(String textToShare){
		// Tweet dialog capped at 140 characters with a live countdown. It is prefilled with the
		// given text or the default Twitter text, and TWEET sends the edited text to
		// shareCatalogItemOnTwitter.
		AlertDialog.Builder alert = new AlertDialog.Builder(getSherlockActivity());
		alert.setTitle("Tweet");
		LinearLayout layout = new LinearLayout(getSherlockActivity());
        layout.setOrientation(LinearLayout.VERTICAL);        
        
        final EditText input = new EditText(getSherlockActivity());
        final TextView limit = new TextView(getSherlockActivity());
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        limit.setGravity(Gravity.RIGHT);
    	limit.setLayoutParams(params);
        input.setSingleLine(false);
        input.setLines(5);
        input.setWidth(LayoutParams.FILL_PARENT);
        input.setGravity(Gravity.TOP);
        
        layout.setPadding(10, 0, 10, 0); //left, top, right, bottom
        // The length filter stops typing past 140 characters. Text set programmatically also
        // passes through the filter.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(140);
        input.setFilters(FilterArray);
        // The box is seeded with the last confirmed text, but the branch below always replaces it.
        input.setText(edditedTextToShare);
        
		layout.addView(limit);	
		layout.addView(input);			
        
		if(textToShare==null){
			input.setText(getTwitterShareText());
			// The first count is set by hand because the watcher is attached only after the text
			// is set. For example, a 100-character default shows 40.
			limit.setText(String.valueOf(140 - getTwitterShareText().length()));
		}
		else{
			input.setText(textToShare);
			limit.setText(String.valueOf(140 - textToShare.length()));			
		}
        
        alert.setView(layout)
        .setIcon(R.drawable.twitter_icon)
        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
  		  public void onClick(DialogInterface dialog, int whichButton) {
  			
  		    dialog.cancel();
  		  }
  		})
  		.setPositiveButton("TWEET", new DialogInterface.OnClickListener() {
  		  public void onClick(DialogInterface dialog, int whichButton) {
  			
  			edditedTextToShare = input.getEditableText().toString();
  		    shareCatalogItemOnTwitter(edditedTextToShare);
  		  }
  		}).create().show();
		
		// Recomputes the remaining count on every edit. characterLimit keeps the latest value.
		TextWatcher mTextEditorWatcher = new TextWatcher() {
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	 
	        }
	 
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	            // Show how many characters are still left
	        	characterLimit=String.valueOf(140 - s.length());
	            limit.setText(characterLimit);
	            Log.d("msg",String.valueOf(s.length()));
	        }
	 
	       

			@Override
			public void afterTextChanged(Editable s) {
				
			}
	    };
	    // Attached after the dialog is shown, which is why the initial count is computed above.
	    input.addTextChangedListener(mTextEditorWatcher); 		
		
	}
	
	/**
	 * Latest remaining-character count as text, as written by the tweet dialog's watcher.
	 */
	private String 	characterLimit;
    
    /**
     * Runs Twitter authorization in the embedded WebView through TwitterHelper. The listener below
     * is the helper's only way to touch the UI.
     */
    private void loginToTwitter() {
		TwitterHelper twitterHelper = new TwitterHelper(getSherlockActivity(),new TwitterListener(){

			
			
			@Override
			public void onComplete(Twitter twitter) {
				// Storing the client means later shares skip login.
				LiveMatchDetailsFragment.this.twitter = twitter;
				 
				// A waiting tweet is resumed with the parked text, and the login flag is cleared
				// so populates can bring the details back.
				if (isPendingTwitterShare){
					twitterLoginInProgress = false;
					shareCatalogItemOnTwitter(shareTextTwitter);
				}
				
				
			}

			@Override
			public void setWebViewVisibility(Integer visibility) {
				rlLivematchLoading.setVisibility(visibility);
				wvTwitterAuthorization.setVisibility(visibility);
				// When the WebView is shown, the details are hidden so it takes their place. When
				// the helper hides it, the details come back.
				if (View.GONE != visibility && View.INVISIBLE != visibility){
					llLivematchDetailsMain.setVisibility(View.GONE);
				}else{
					llLivematchDetailsMain.setVisibility(View.VISIBLE);
				}
				
			}

			@Override
			public void setWebViewURL(String url) {
				// Loads the authorization page chosen by TwitterHelper.
				wvTwitterAuthorization.loadUrl(url);
				
			}

			@Override
			public void setWebViewClient(WebViewClient webViewClient) {
				wvTwitterAuthorization.setWebViewClient(webViewClient);
				
			}

			@Override
			public void setProgressBarVisibility(Integer visibility) {
				if (View.GONE != visibility && View.INVISIBLE == visibility){
				}
				
			}			
			
		});
		
		// Set before the helper starts, so a score update arriving during login does not cover the
		// WebView.
		twitterLoginInProgress = true;
		twitterHelper.loginToTwitter();
	}
    
    /**
     * Posts as soon as a client exists. Otherwise it parks the text, marks it pending and logs in,
     * and loginToTwitter's onComplete calls back here.
     */
    public void shareCatalogItemOnTwitter(String shareText)
    {	
    	// Both are cleared first. The no-client branch sets them again, so they describe only a
    	// tweet that is still waiting.
    	isPendingTwitterShare = false;
    	
    	shareTextTwitter =null;
        if (null == twitter) {
	            isPendingTwitterShare = true;
	            shareTextTwitter = shareText;
	            loginToTwitter();        
        }
        else
        {
		    
				// The status is built from the text when the task is created. updateStatus is a
				// network call, so it runs in doInBackground.
				AsyncTask<Void, Void, String> twitterPostTask = new AsyncTask<Void, Void, String>() {
					
					StatusUpdate statusUpdate = new StatusUpdate(shareText);
					
					@Override
					protected String doInBackground(Void... params) {
		                String response;
		                try {
		                    twitter.updateStatus(statusUpdate);
		                    // "SUCCESS" is an internal marker. On failure the task returns
		                    // Twitter's error message instead, which may be null.
		                    response = "SUCCESS";
		                } catch (TwitterException te) {
		                	Log.e(LOG_TAG, "TwitterException", te);
		                    response = te.getErrorMessage();
		                }
		                return response;
					}
		
					protected void onPostExecute(String response)
					{						
				
						// Success shows a confirmation, and any exception while building it is
						// swallowed.
						if ("SUCCESS".equals(response))
						{
							try
							{
								new AlertDialog.Builder(getSherlockActivity()).setPositiveButton("OK", null).setTitle("Action completed").setMessage("Posted on Twitter.").show();
							}
							catch (Exception e)
							{
							}
						}
						else
						{
							// A null error message falls back to "Please try again later."
							Toast toast = Toast.makeText(getSherlockActivity(), "Error! "+(response==null?"Please try again later.":response), Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						
					}
				};
				twitterPostTask.execute();
		}    	
    }
    
    /**
     * Shares plain text through a Twitter client when one is installed. Otherwise it opens the web
     * share page. If no app handles ACTION_SEND at all, nothing happens.
     */
    private void openTwitter(String textToShare){
    	boolean found=false;
	    Intent share = new Intent(android.content.Intent.ACTION_SEND);
	    share.setType("text/plain");
	    // Lists every activity that accepts a plain-text ACTION_SEND, and the loop below picks
	    // from them.
	    List<ResolveInfo> resInfo = getSherlockActivity().getPackageManager().queryIntentActivities(share, 0);
	    
	    if (!resInfo.isEmpty()){
	        for (ResolveInfo info : resInfo) {
	            
	        	// Prefer an installed Twitter client for the share intent
	        	if (info.activityInfo.packageName.toLowerCase().contains("twi") ||
	                    info.activityInfo.name.toLowerCase().contains("twi") ){
	            	// The first match wins. The hashtags are appended and the intent is pinned to
	            	// that package.
	            	share.putExtra(android.content.Intent.EXTRA_TEXT, textToShare+"#HCF #KLJ");
	                share.setPackage(info.activityInfo.packageName);
	                found = true;
	                break;
	            }
	        	
	        }
	        // No Twitter client matched, so the browser opens the share page with the text in the
	        // status parameter. "%23" is the URL encoding of "#" for the hashtags.
	        if (!found){
	        	   Intent twitterIntent = new Intent();
	                twitterIntent.setAction(Intent.ACTION_VIEW);
	                twitterIntent.setData(Uri.parse("https://twitter.com/home?status="+textToShare+"%23HCF+%23KLJ"));
	                startActivity(twitterIntent);
	            return;
	        }
	
	        // Reached only when a Twitter client matched, and the intent is already pinned to its
	        // package.
	        startActivity(Intent.createChooser(share, "Select"));
	    }
	
	}
    
    /**
     * Default Facebook dialog text. Notification text takes priority, then the match title plus
     * any notification line, then a generic line.
     */
    private String getFacebookShareText(){
    	
    	StringBuilder stringBuilder = new StringBuilder();
    	
    	// Non-empty notification text means the fragment came from an alert, so the alert is
    	// quoted.
    	if ((null != notificationText) && !"".equals(notificationText)){
    		stringBuilder.append("Found out that ").append(notificationText).append(" from Pitchside");

    	}else if ((null != matchDetails) && (null != titleString) && !"".equals(titleString)){
    		// Requires a current match and a title. The notification view's text is appended only
    		// when it is non-empty.
    		stringBuilder.append("Following the ").append(titleString).append(" match on Pitchside\n");
    		
    		if ((null != tvLivematchTrgt) && (null != tvLivematchTrgt.getText()) && !"".equals(tvLivematchTrgt.getText().toString())){
    			stringBuilder.append(tvLivematchTrgt.getText().toString());
    		}
    		
    	}else{
    		// Used when neither a notification nor a titled match is available.
    		stringBuilder.append("Following my favourite teams and players on Pitchside");
    	}
    	
		return  new String(stringBuilder);
    }
    
    /**
     * Same three-way choice as getFacebookShareText, using the app's Twitter handle.
     */
    private String getTwitterShareText(){
    	
    	StringBuilder stringBuilder = new StringBuilder();
    	
    	if ((null != notificationText) && !"".equals(notificationText)){
    		stringBuilder.append("Found out that ").append(notificationText).append(" from @Pitchside");

    	}else if ((null != matchDetails) && (null != titleString) && !"".equals(titleString)){
    		stringBuilder.append("Following the ").append(titleString).append(" match on @Pitchside\n");
    		
    		if ((null != tvLivematchTrgt) && (null != tvLivematchTrgt.getText()) && !"".equals(tvLivematchTrgt.getText().toString())){
    			stringBuilder.append(tvLivematchTrgt.getText().toString());
    		}
    		
    	}else{
    		stringBuilder.append("Following my favourite teams and players on @Pitchside");
    	}
    	
    	return  new String(stringBuilder);
    }
}
