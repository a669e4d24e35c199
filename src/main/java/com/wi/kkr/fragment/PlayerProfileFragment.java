/*
 * Shows one player's profile. Name, picture and social links come from the Player passed in the
 * arguments, while the detailed statistics arrive later from PlayerProfileAsyncTask.
 * onActivityCreated reads the player, binds the views, sizes the picture, icons and stat cells
 * from the screen width, then starts the download. Its listener either fills the stat texts
 * through setData or reports the failure as a dialog or a toast. Clicks on the icons switch to the
 * alerts tab or open the player's Facebook or Twitter page, preferring the installed app over the
 * website.
 */
package com.wi.kkr.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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
import com.wi.kkr.DataConverter;
import com.wi.kkr.R;
import com.wi.kkr.asyncktask.PlayerProfileAsyncTask;
import com.wi.kkr.dataobject.Player;
import com.wi.kkr.dataobject.PlayerProfile;
import com.wi.kkr.tab.fragment.PlayerAlertsTabFragment;

public class PlayerProfileFragment extends SherlockFragment implements
		View.OnClickListener {

	/**
	 * Root inflated in onCreateView; init finds every child view through it.
	 */
	private View view;
	/**
	 * Read from the "PLAYER" argument; init, fetchData and onClick all dereference it, so that
	 * argument is required.
	 */
	private Player player;
	private TextView tvName;
	private TextView tvNationality;
	private TextView tvDOB;
	private TextView tvMatches;
	private TextView tvBats;
	private TextView tvRuns;
	private TextView tvBatAvg;
	private TextView tvHighest;
	private TextView tvBatSR;
	private TextView tv50s100s;
	private TextView tvCtSt;
	private TextView tvBowls;
	private TextView tvWickets;
	private TextView tvBowlAvg;
	private TextView tvBBM;
	private TextView tvBowlSR;
	private TextView tvEcon;
	private TextView tv4w5w;
	private TextView tvDescription;
	private ImageView ivPlayerPic;
	private ImageView ivPlayerProfileSetAlertsNowIcon;
	private ImageView ivFacebookIcon;
	private ImageView ivTwittericon;
	private LinearLayout llDetails;
	private LinearLayout llBats;
	private LinearLayout llRuns;
	private LinearLayout llBatAvg;
	private LinearLayout llHighest;
	private LinearLayout llBatSR;
	private LinearLayout ll50s100s;
	private LinearLayout llCtSt;
	private LinearLayout llBowls;
	private LinearLayout llWickets;
	private LinearLayout llBowlAvg;
	private LinearLayout llBBM;
	private LinearLayout llBowlSR;
	private LinearLayout llEcon;
	private LinearLayout ll4w5w;
	/**
	 * Half and quarter of the screen width after a 20dp margin, in pixels; measureWindow sets both
	 * before setDimensions reads them.
	 */
	private int halfWidth;
	private int quarterWidth;
	/**
	 * Copied from the player in init and used to decide whether the matching icon is shown.
	 */
	private String fbUrl;
	private String twitterUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This fragment contributes no items to the action bar menu.
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_playerprofile, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			player = (Player) getArguments().getSerializable(
					"PLAYER");
		}
		// player must be read before init, which uses it; init must come before setDimensions,
		// which sizes the views init finds; fetchData comes last so its result is written into
		// views that are already bound.
		init();
		measureWindow(getSherlockActivity());
		setDimensions();
		fetchData();
	}

	private void setDimensions() {

		// The picture and the details block both take the half width as their height so they line
		// up side by side.
		ivPlayerPic.getLayoutParams().height = halfWidth;
		llDetails.getLayoutParams().height = halfWidth;
		// The alerts icon gets only a height, while the Facebook and Twitter icons are made square
		// at the quarter width.
		ivPlayerProfileSetAlertsNowIcon.getLayoutParams().height = quarterWidth;
		ivFacebookIcon.getLayoutParams().height = quarterWidth;
		ivTwittericon.getLayoutParams().height = quarterWidth;
		ivFacebookIcon.getLayoutParams().width = quarterWidth;
		ivTwittericon.getLayoutParams().width = quarterWidth;
		// Every stat cell shares the quarter width height, e.g. 255 px on a 1080 px wide screen at
		// density 3.0.
		llBats.getLayoutParams().height = quarterWidth;
		llRuns.getLayoutParams().height = quarterWidth;
		llBatAvg.getLayoutParams().height = quarterWidth;
		llHighest.getLayoutParams().height = quarterWidth;
		llBatSR.getLayoutParams().height = quarterWidth;
		ll50s100s.getLayoutParams().height = quarterWidth;
		llCtSt.getLayoutParams().height = quarterWidth;
		llBowls.getLayoutParams().height = quarterWidth;
		llWickets.getLayoutParams().height = quarterWidth;
		llBowlAvg.getLayoutParams().height = quarterWidth;
		llBBM.getLayoutParams().height = quarterWidth;
		llBowlSR.getLayoutParams().height = quarterWidth;
		llEcon.getLayoutParams().height = quarterWidth;
		ll4w5w.getLayoutParams().height = quarterWidth;

	}

	/**
	 * Each field is written only when its value is non-null, so a missing value keeps the text the
	 * layout supplies; a null profile leaves every view unchanged.
	 */
	private void setData(PlayerProfile playerProfile) {
		if (playerProfile != null) {
			if (playerProfile.playerNationality != null) {
				tvNationality.setText(playerProfile.playerNationality);
			}
			if (playerProfile.playerDOB != null) {
				tvDOB.setText("DOB: " + playerProfile.playerDOB);
			}
			if (playerProfile.playerMatches != null) {
				tvMatches.setText("Matches: "
						+ DataConverter.getStringValueOf(
								playerProfile.playerMatches, ""));
			}
			if (playerProfile.playerBats != null) {
				tvBats.setText(playerProfile.playerBats);
			}
			if (playerProfile.playerRuns != null) {
				tvRuns.setText(DataConverter
						.getStringValueOf(playerProfile.playerRuns));
			}
			if (playerProfile.playerBatAvg != null) {
				tvBatAvg.setText(playerProfile.playerBatAvg);
			}
			if (playerProfile.playerHighest != null) {
				// Keeps only the text before the first " v"; e.g. "158* v Team" shows "158*", and
				// a value without " v" is shown whole.
				String[] highest = playerProfile.playerHighest.split(" v");
				tvHighest.setText(highest[0]);
			}
			if (playerProfile.playerBatSR != null) {
				tvBatSR.setText(playerProfile.playerBatSR);
			}
			// Both counts are needed to show the pair; if either is null the cell keeps its layout
			// text.
			if (playerProfile.player50s != null
					&& playerProfile.players100s != null) {
				tv50s100s.setText(DataConverter.getStringValueOf(
						playerProfile.player50s, "")
						+ " / "
						+ DataConverter.getStringValueOf(
								playerProfile.players100s, ""));
			}
			if (playerProfile.playerCT != null
					&& playerProfile.playerST != null) {
				tvCtSt.setText(DataConverter.getStringValueOf(
						playerProfile.playerCT, "")
						+ " / "
						+ DataConverter.getStringValueOf(
								playerProfile.playerST, ""));
			}
			if (playerProfile.playerBowls != null) {
				tvBowls.setText(playerProfile.playerBowls);
			}
			if (playerProfile.playerWickets != null) {
				tvWickets.setText(DataConverter.getStringValueOf(
						playerProfile.playerWickets, ""));
			}
			if (playerProfile.playerBowlAvg != null) {
				tvBowlAvg.setText(playerProfile.playerBowlAvg);
			}
			if (playerProfile.playerBBM != null) {
				// Trimmed the same way as the highest score, keeping the part before " v".
				String[] bbm = playerProfile.playerBBM.split(" v");
				tvBBM.setText(bbm[0]);
			}
			if (playerProfile.playerBowlSR != null) {
				tvBowlSR.setText(playerProfile.playerBowlSR);
			}
			if (playerProfile.playerEcon != null) {
				tvEcon.setText(playerProfile.playerEcon);
			}
			if (playerProfile.player4w != null
					&& playerProfile.player5w != null) {
				tv4w5w.setText(DataConverter.getStringValueOf(
						playerProfile.player4w, "")
						+ " / "
						+ DataConverter.getStringValueOf(
								playerProfile.player5w, ""));
			}
			if (playerProfile.playerDescription != null) {
				// The description is parsed as HTML, so its tags render as formatting instead of
				// showing as text.
				tvDescription.setText(Html
						.fromHtml(playerProfile.playerDescription));
			}
		}

	}

	/**
	 * Needs view from onCreateView and player from the arguments; besides binding views it sets
	 * the picture, name and social links from player.
	 */
	private void init() {
		tvName = (TextView) view.findViewById(R.id.tvPlayerProfilePlayerName);
		tvNationality = (TextView) view
				.findViewById(R.id.tvPlayerProfilePlayerNationality);
		tvDOB = (TextView) view.findViewById(R.id.tvPlayerProfilePlayerDOB);
		tvMatches = (TextView) view
				.findViewById(R.id.tvPlayerProfilePlayerMatches);
		tvBats = (TextView) view.findViewById(R.id.tvPlayerProfileBats);
		tvRuns = (TextView) view.findViewById(R.id.tvPlayerProfileRuns);
		tvBatAvg = (TextView) view.findViewById(R.id.tvPlayerProfileBatAvg);
		tvHighest = (TextView) view.findViewById(R.id.tvPlayerProfileHighest);
		tvBatSR = (TextView) view.findViewById(R.id.tvPlayerProfileBatSR);
		tv50s100s = (TextView) view.findViewById(R.id.tvPlayerProfile50s100s);
		tvCtSt = (TextView) view.findViewById(R.id.tvPlayerProfileCtSt);
		tvBowls = (TextView) view.findViewById(R.id.tvPlayerProfileBowls);
		tvWickets = (TextView) view.findViewById(R.id.tvPlayerProfileWickets);
		tvBowlAvg = (TextView) view.findViewById(R.id.tvPlayerProfileBowlAvg);
		tvBBM = (TextView) view.findViewById(R.id.tvPlayerProfileBBM);
		tvBowlSR = (TextView) view.findViewById(R.id.tvPlayerProfileBowlSR);
		tvEcon = (TextView) view.findViewById(R.id.tvPlayerProfileEcon);
		tv4w5w = (TextView) view.findViewById(R.id.tvPlayerProfile4w5w);
		tvDescription = (TextView) view
				.findViewById(R.id.tvPlayerProfilePlayerDescription);
		ivPlayerPic = (ImageView) view.findViewById(R.id.ivPlayerProfilePlayerPic);
		ivPlayerProfileSetAlertsNowIcon = (ImageView) view
				.findViewById(R.id.ivPlayerProfileSetAlertsNowIcon);
		ivFacebookIcon = (ImageView) view
				.findViewById(R.id.ivPlayerProfileFacebookIcon);
		ivTwittericon = (ImageView) view
				.findViewById(R.id.ivPlayerProfileTwitterIcon);
		llDetails = (LinearLayout) view
				.findViewById(R.id.llPlayerProfilePlayerDetails);
		llBats = (LinearLayout) view.findViewById(R.id.llPlayerProfileBats);
		llRuns = (LinearLayout) view.findViewById(R.id.llPlayerProfileRuns);
		llBatAvg = (LinearLayout) view.findViewById(R.id.llPlayerProfileBatAvg);
		llHighest = (LinearLayout) view
				.findViewById(R.id.llPlayerProfileHighest);
		llBatSR = (LinearLayout) view.findViewById(R.id.llPlayerProfileBatSR);
		ll50s100s = (LinearLayout) view.findViewById(R.id.llPlayerProfile50s100s);
		llCtSt = (LinearLayout) view.findViewById(R.id.llPlayerProfileCtSt);
		llBowls = (LinearLayout) view.findViewById(R.id.llPlayerProfileBowls);
		llWickets = (LinearLayout) view
				.findViewById(R.id.llPlayerProfileWickets);
		llBowlAvg = (LinearLayout) view
				.findViewById(R.id.llPlayerProfileBowlAvg);
		llBBM = (LinearLayout) view.findViewById(R.id.llPlayerProfileBBM);
		llBowlSR = (LinearLayout) view.findViewById(R.id.llPlayerProfileBowlSR);
		llEcon = (LinearLayout) view.findViewById(R.id.llPlayerProfileEcon);
		ll4w5w = (LinearLayout) view.findViewById(R.id.llPlayerProfile4w5w);

		// All three icons share this fragment as listener; onClick tells them apart by view id.
		ivPlayerProfileSetAlertsNowIcon.setOnClickListener(this);
		ivFacebookIcon.setOnClickListener(this);
		ivTwittericon.setOnClickListener(this);
		ivPlayerPic.setImageResource(player.playerPic);
		fbUrl = player.playerFacebookUrl;
		twitterUrl = player.playerTwitterUrl;
		// An empty link hides its icon, so onClick only ever receives clicks for links that have a
		// value.
		if(fbUrl.isEmpty()){
			ivFacebookIcon.setVisibility(View.GONE);
		}
		if(twitterUrl.isEmpty()){
			ivTwittericon.setVisibility(View.GONE);
		}
		tvName.setText(String.valueOf(player.playerName));
	}

	@SuppressWarnings("deprecation")
	private void measureWindow(Context context) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();

		final float scale = context.getResources().getDisplayMetrics().density;
		int pixels = (int) (20 * scale);

		halfWidth = (width - pixels) / 2;
		quarterWidth = (width - pixels) / 4;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivPlayerProfileSetAlertsNowIcon:
			// A static call that switches to the alerts tab; nothing about this player is passed
			// along.
			PlayerAlertsTabFragment.switchTab();
			break;

		case R.id.ivPlayerProfileFacebookIcon:
			Log.e("facebook page", player.playerFacebookUrl);
			// getOpenFacebookIntent picks the app link or the web page depending on whether the
			// Facebook app is installed.
			Intent fbIntent = getOpenFacebookIntent(player.playerFacebookUrl);
			getSherlockActivity().startActivity(fbIntent);
			break;

		case R.id.ivPlayerProfileTwitterIcon:
			Intent twitterIntent = getOpenTwitterIntent(player.playerTwitterUrl);
			getSherlockActivity().startActivity(twitterIntent);
			break;
		}
	}

	private void fetchData() {

		// The download runs in the background with the player id as its only parameter; the
		// listener calls back into this fragment with the result or the failure.
		PlayerProfileAsyncTask ppAsyncTask = new PlayerProfileAsyncTask();

		ppAsyncTask
				.setDataDownloadListener(new PlayerProfileAsyncTask.DataDownloadListener() {

					@Override
					public void dataDownloadedSuccessfully(
							Object responseObject) {
						setData((PlayerProfile) responseObject);
					}

					@Override
					public void dataDownloadFailed(boolean isFileNotFound) {
						displayNetworkError(isFileNotFound);
					}
				});
		ppAsyncTask.execute(DataConverter.getStringValueOf(player.playerId, ""));
	}

	/**
	 * isFileNotFound chooses the message: a dialog saying the profile is missing, or a long toast
	 * for any other failure.
	 */
	private void displayNetworkError(boolean isFileNotFound) {
		// A fragment that has left its activity has nothing to show the error on.
		if (getSherlockActivity() == null) {
			return;
		}

		if (isFileNotFound) {
			AlertDialog alertDialog = new AlertDialog.Builder(
					getSherlockActivity())
					.setTitle("Player Profile unavailable")
					.setMessage(
							"Sorry! We don't seem to have the details for the player.")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									// Both the button handler and the dismiss listener are empty,
									// so closing the dialog leaves the screen unchanged.
									public void onClick(final DialogInterface dialog,
											final int which) {
									}
								}).create();
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(final DialogInterface dialog) {
				}
			});
			alertDialog.show();
		} else{
			Toast.makeText(getSherlockActivity(), "An error occured while retrieving player profile", Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * getPackageInfo throws when the Facebook app is not installed, so the catch opens the website
	 * instead; the same value is a page id in the app link and a path on the site.
	 */
	private Intent getOpenFacebookIntent(String fbUrl) {

	    try {
	    getSherlockActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
	    return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"+fbUrl));
	  } catch (Exception e) {
	    return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"+fbUrl));
	  }
	}
	
	/**
	 * Same check for the Twitter app; the value is used as the screen name in the app link and as
	 * the path on the website.
	 */
	private Intent getOpenTwitterIntent(String twitterUrl) { 

	    try {
	    getSherlockActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
	    return new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name="+twitterUrl));
	  } catch (Exception e) {
	    return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.twitter.com/"+twitterUrl));
	  }
	}

}
