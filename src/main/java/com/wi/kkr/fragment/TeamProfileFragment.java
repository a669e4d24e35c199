/*
 * Shows a team profile screen: one block of all-season statistics and one of single-season
 * statistics, filled from a TeamProfile downloaded by TeamProfileAsyncTask, plus icons that open
 * an alerts screen or the team's social pages. onActivityCreated runs four steps in a fixed order:
 * init finds the views and wires the icon clicks, measureWindow derives sizes from the screen
 * width, setDimensions applies those sizes, and fetchData starts the download. setDimensions
 * depends on both earlier steps, since it needs the found views and the computed widths. The
 * download reports back through a listener, with success going to setData and failure to
 * displayNetworkError.
 */
package com.wi.kkr.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.wi.kkr.AD;
import com.wi.kkr.DataConverter;
import com.wi.kkr.MenuChangeActivity;
import com.wi.kkr.R;
import com.wi.kkr.asyncktask.TeamProfileAsyncTask;
import com.wi.kkr.dataobject.TeamProfile;

public class TeamProfileFragment extends SherlockFragment implements View.OnClickListener {

	private View view;
	/**
	 * Value labels filled by setData; tvTeamName is only resized, never given text here.
	 */
	private TextView tvAllIPLsMatches, tvAllIPLsWinLoss, tvAllIPLsHomeGarden,
			tvAllIPLsBestIPL, tvAllIPLsNoofPlayers, tvAllIPLsHighestScore,
			tvAllIPLsBestVictory, tvIPL2014Matches, tvIPL2014WinLoss,
			tvIPL2014HomeGarden, tvIPL2014Coach, tvIPL2014NoofPlayers,
			tvIPL2014HighestScore, tvIPL2014BestVictory, tvTeamName;
	/**
	 * Row containers whose heights are set to quarterWidth so every statistic row has the same
	 * height.
	 */
	private LinearLayout llallIPLsMatches, llallIPLsWinLoss, llallIPLsHomeGarden,
			llallIPLsBestIPL, llallIPLsNoofPlayers, llallIPLsHighestScore,
			llallIPLsBestVictory, llIPL2014Matches, llIPL2014WinLoss,
			llIPL2014HomeGarden, llIPL2014Coach, llIPL2014NoofPlayers,
			llIPL2014HighestScore, llIPL2014BestVictory;
	private ImageView ivTeamLogo, ivTeamProfileSetAlertsNowIcon,
			ivFacebookIcon, ivTwittericon;
	/**
	 * Pixel sizes derived from screen width in measureWindow; halfWidth sizes the logo and name,
	 * quarterWidth the icons and rows.
	 */
	private int halfWidth,quarterWidth;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_teamprofile, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();
		measureWindow(getSherlockActivity());
		setDimensions();
		fetchData();
	}

	/**
	 * Only heights are changed, by writing into each view's existing LayoutParams; widths stay as
	 * the layout file defines them.
	 */
	private void setDimensions() {
		ivTeamLogo.getLayoutParams().height = halfWidth;
		tvTeamName.getLayoutParams().height =   halfWidth;
		ivTeamProfileSetAlertsNowIcon.getLayoutParams().height =   quarterWidth;
		ivFacebookIcon.getLayoutParams().height =   quarterWidth;
		ivTwittericon.getLayoutParams().height =   quarterWidth;
		llallIPLsMatches.getLayoutParams().height =  quarterWidth;
		llallIPLsWinLoss.getLayoutParams().height =  quarterWidth;
		llallIPLsHomeGarden.getLayoutParams().height =  quarterWidth;
		llallIPLsBestIPL.getLayoutParams().height =  quarterWidth;
		llallIPLsNoofPlayers.getLayoutParams().height =  quarterWidth;
		llallIPLsHighestScore.getLayoutParams().height =  quarterWidth;
		llallIPLsBestVictory.getLayoutParams().height =  quarterWidth;
		llIPL2014Matches.getLayoutParams().height =  quarterWidth;
		llIPL2014WinLoss.getLayoutParams().height =  quarterWidth;
		llIPL2014HomeGarden.getLayoutParams().height =  quarterWidth;
		llIPL2014Coach.getLayoutParams().height =  quarterWidth;
		llIPL2014NoofPlayers.getLayoutParams().height =  quarterWidth;
		llIPL2014HighestScore.getLayoutParams().height =  quarterWidth;
		llIPL2014BestVictory.getLayoutParams().height =   quarterWidth;
		
		
	}

	/**
	 * Each label is written only when its field is non-null, so a missing value leaves the label's
	 * layout text in place, and a null profile changes nothing. Win and loss are joined with a
	 * slash, so 8 wins and 6 losses show as 8/6; only the win value is checked for null before the
	 * pair is shown.
	 */
	private void setData(TeamProfile teamProfile) {
		if(teamProfile!=null){
			if(teamProfile.alliplsMatches!=null)
				tvAllIPLsMatches.setText(DataConverter.getStringValueOf(teamProfile.alliplsMatches,""));
			if(teamProfile.alliplsWin!=null&&teamProfile!=null)
				tvAllIPLsWinLoss.setText(DataConverter.getStringValueOf(teamProfile.alliplsWin,"")+"/"+DataConverter.getStringValueOf(teamProfile.alliplsLoss,""));	
			if(teamProfile.alliplsHomeGarden!=null)
			tvAllIPLsHomeGarden.setText(teamProfile.alliplsHomeGarden);
			if(teamProfile.alliplsBestIPL!=null)
			tvAllIPLsBestIPL.setText(teamProfile.alliplsBestIPL);
			if(teamProfile.alliplsnoofplayers!=null)
			tvAllIPLsNoofPlayers.setText(DataConverter.getStringValueOf(teamProfile.alliplsnoofplayers,""));
			if(teamProfile.alliplsHighestScore!=null)
			tvAllIPLsHighestScore.setText(DataConverter.getStringValueOf(teamProfile.alliplsHighestScore,""));
			if(teamProfile.alliplsBestVictory!=null)
			tvAllIPLsBestVictory.setText(teamProfile.alliplsBestVictory);
			if(teamProfile.ipl2014Matches!=null)
			tvIPL2014Matches.setText(DataConverter.getStringValueOf(teamProfile.ipl2014Matches,""));
			if(teamProfile.ipl2014Win!=null&&teamProfile!=null)
			tvIPL2014WinLoss.setText(DataConverter.getStringValueOf(teamProfile.ipl2014Win,"")+"/"+DataConverter.getStringValueOf(teamProfile.ipl2014Loss,""));
			if(teamProfile.ipl2014HomeGarden!=null)
			tvIPL2014HomeGarden.setText(teamProfile.ipl2014HomeGarden);
			if(teamProfile.ipl2014Coach!=null)
			tvIPL2014Coach.setText(teamProfile.ipl2014Coach);
			if(teamProfile.ipl2014noofplayers!=null)
			tvIPL2014NoofPlayers.setText(DataConverter.getStringValueOf(teamProfile.ipl2014noofplayers,""));
			if(teamProfile.ipl2014HighestScore!=null)
			tvIPL2014HighestScore.setText(DataConverter.getStringValueOf(teamProfile.ipl2014HighestScore,""));
			if(teamProfile.ipl2014BestVictory!=null)
			tvIPL2014BestVictory.setText(teamProfile.ipl2014BestVictory);	
		}
		
	}

	/**
	 * The three icons share this fragment as their click listener, and onClick tells them apart by
	 * view id.
	 */
	private void init() {
		tvAllIPLsMatches = (TextView) view.findViewById(R.id.tvTeamProfileAllIPLsMatches);
		tvAllIPLsWinLoss = (TextView) view.findViewById(R.id.tvTeamProfileAllIPLsWinLoss);
		tvAllIPLsHomeGarden = (TextView) view.findViewById(R.id.tvTeamProfileAllIPLsHomeGarden);
		tvAllIPLsBestIPL = (TextView) view.findViewById(R.id.tvTeamProfileAllIPLsBestIPL);
		tvAllIPLsNoofPlayers = (TextView) view.findViewById(R.id.tvTeamProfileAllIPLsNoofPlayers);
		tvAllIPLsHighestScore = (TextView) view.findViewById(R.id.tvTeamProfileAllIPLsHighestScore);
		tvAllIPLsBestVictory = (TextView) view.findViewById(R.id.tvTeamProfileAllIPLsBestVictory);
		tvIPL2014Matches = (TextView) view.findViewById(R.id.tvTeamProfileIPL2014Matches);
		tvIPL2014WinLoss= (TextView) view.findViewById(R.id.tvTeamProfileIPL2014WinLoss);
		tvIPL2014HomeGarden = (TextView) view.findViewById(R.id.tvTeamProfileIPL2014HomeGarden);
		tvIPL2014Coach = (TextView) view.findViewById(R.id.tvTeamProfileIPL2014Coach);
		tvIPL2014NoofPlayers = (TextView) view.findViewById(R.id.tvTeamProfileIPL2014NoofPlayers);
		tvIPL2014HighestScore = (TextView) view.findViewById(R.id.tvTeamProfileIPL2014HighestScore);
		tvIPL2014BestVictory = (TextView) view.findViewById(R.id.tvTeamProfileIPL2014BestVictory);
		tvTeamName = (TextView) view.findViewById(R.id.tvTeamProfileTeamName);
		
		
		ivTeamLogo = (ImageView) view.findViewById(R.id.ivTeamProfileTeamLogo);
		ivTeamProfileSetAlertsNowIcon = (ImageView) view.findViewById(R.id.ivTeamProfileSetAlertsNowIcon);
		ivFacebookIcon = (ImageView) view.findViewById(R.id.ivTeamProfileFacebookIcon);
		ivTwittericon = (ImageView) view.findViewById(R.id.ivTeamProfileTwitterIcon);
		
		llallIPLsMatches = (LinearLayout) view.findViewById(R.id.llTeamProfileAllIPLsMatches);
		llallIPLsWinLoss = (LinearLayout) view.findViewById(R.id.llTeamProfileAllIPLsWinLoss);
		llallIPLsHomeGarden = (LinearLayout) view.findViewById(R.id.llTeamProfileAllIPLsHomeGarden);
		llallIPLsBestIPL = (LinearLayout) view.findViewById(R.id.llTeamProfileAllIPLsBestIPL);
		llallIPLsNoofPlayers = (LinearLayout) view.findViewById(R.id.llTeamProfileAllIPLsNoofPlayers);
		llallIPLsHighestScore = (LinearLayout) view.findViewById(R.id.llTeamProfileAllIPLsHighestScore);
		llallIPLsBestVictory = (LinearLayout) view.findViewById(R.id.llTeamProfileAllIPLsBestVictory);
		llIPL2014Matches = (LinearLayout) view.findViewById(R.id.llTeamProfileIPL2014Matches);
		llIPL2014WinLoss= (LinearLayout) view.findViewById(R.id.llTeamProfileIPL2014WinLoss);
		llIPL2014HomeGarden = (LinearLayout) view.findViewById(R.id.llTeamProfileIPL2014HomeGarden);
		llIPL2014Coach = (LinearLayout) view.findViewById(R.id.llTeamProfileIPL2014Coach);
		llIPL2014NoofPlayers = (LinearLayout) view.findViewById(R.id.llTeamProfileIPL2014NoofPlayers);
		llIPL2014HighestScore = (LinearLayout) view.findViewById(R.id.llTeamProfileIPL2014HighestScore);
		llIPL2014BestVictory = (LinearLayout) view.findViewById(R.id.llTeamProfileIPL2014BestVictory);
		
		ivTeamProfileSetAlertsNowIcon.setOnClickListener(this);
		ivFacebookIcon.setOnClickListener(this);
		ivTwittericon.setOnClickListener(this);
	}
	
	private void measureWindow(Context context) {
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Raw pixel width of the default display, which is the full screen rather than the
		// fragment's own width.
		int w = display.getWidth();
		// Density converts dp to pixels, for example 2.0 on a screen where 1dp is two pixels.
		float scale = context.getResources().getDisplayMetrics().density;
		// screen width minus a 20dp margin
		halfWidth = (w - (int) (20*scale))/2;
		// Example: width 720 at density 2.0 gives a 40px margin, so halfWidth is 680/2 = 340 and
		// quarterWidth is 680/4 = 170; integer division drops any remainder, and the cast
		// truncates the margin at fractional densities such as 1.5 (30px).
		quarterWidth = (w - (int) (20*scale))/4;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTeamProfileSetAlertsNowIcon:
			// The cast requires the host activity to be a MenuChangeActivity; any other host
			// throws ClassCastException here.
			AlarmSetTeamAlarmsFragment alarmSetTeamAlarmsFragment = new AlarmSetTeamAlarmsFragment();
			((MenuChangeActivity)getSherlockActivity()).addFragment(alarmSetTeamAlarmsFragment);
			break;
		case R.id.ivTeamProfileFacebookIcon:
			// The constant is a page id, not a full address; getOpenFacebookIntent builds the
			// final URI from it.
			Intent fbIntent = getOpenFacebookIntent(AD.ID_KKR_FACEBOOK_PAGE);
			getSherlockActivity().startActivity(fbIntent);
			break;
		case R.id.ivTeamProfileTwitterIcon:
			Intent twitterIntent = getOpenTwitterIntent("KKRiders");
			getSherlockActivity().startActivity(twitterIntent);
			
		default:
			break;
		}
	}
	/**
	 * The listener is attached before execute so that both outcomes have somewhere to go when the
	 * task finishes.
	 */
	private void fetchData(){
		TeamProfileAsyncTask tpAsyncTask=new TeamProfileAsyncTask();
		tpAsyncTask.setDataDownloadListener(new TeamProfileAsyncTask.DataDownloadListener() {
			
			@Override
			public void dataDownloadedSuccessfully(Object data) {
				setData((TeamProfile)data);
			}

			@Override
			public void dataDownloadFailed(boolean isFileNotFound) {
				displayNetworkError(isFileNotFound);
			}
		});
		tpAsyncTask.execute(new String[]{"http://teamdata.example/v2/team/team_2541.xml"});
		
	}
	
	private void displayNetworkError(boolean isFileNotFound) {
		// A fragment that has left its activity has nothing to show the error on.
		if (getSherlockActivity() == null) {
			return;
		}
		// A missing file gets a dialog whose button and dismiss listener do nothing beyond closing
		// it; any other failure gets a long toast.
		if(isFileNotFound) {
		AlertDialog alertDialog = new AlertDialog.Builder(getSherlockActivity())
        .setTitle("Team Profile unavailable")
        .setMessage("Sorry! We don't seem to have the details for the team." )
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                
            }
        });
		alertDialog.show();
		}else {
			Toast.makeText(getSherlockActivity(), "An error occured while retrieving team profile", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * getPackageInfo throws when the named app package is not installed, which sends control to
	 * the catch and its web address. The parameter is appended to the app's profile URI as an id.
	 * Because every Exception is caught, any failure in the lookup also yields the web intent.
	 */
	private Intent getOpenFacebookIntent(String fbUrl) {
	    try {
	        getSherlockActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
	        return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/"+fbUrl));
	    } catch (Exception e) {
	        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/KolkataKnightRiders"));
	    }
	}
	
	/**
	 * Same pattern as getOpenFacebookIntent: the app URI when the package is installed, otherwise
	 * the web page. The parameter becomes the screen_name query value, so it must be a bare handle
	 * with no leading at-sign.
	 */
	private Intent getOpenTwitterIntent(String twitterUrl) {
	    try {
	    	getSherlockActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
	        return new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name="+twitterUrl));
	    } catch (Exception e) {
	        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/KKRiders"));
	    }
	}
}
