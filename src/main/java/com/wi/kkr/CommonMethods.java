/*
 * Gathers static UI and JSON helpers shared across screens. Images load through ImageLoader with
 * the shared displayImageOptions, which is built once when the class loads. The JSON getters turn
 * a missing or mistyped key into a default value instead of an exception. hyperLinkSpanForTeam and
 * hyperLinkSpanForPlayer find a name inside a Spannable with getStartPositon and attach a
 * ClickableSpan that pushes an alerts fragment through MenuChangeActivity, so the activity passed
 * in must be a MenuChangeActivity.
 */
package com.wi.kkr;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wi.kkr.dataobject.MatchDetails;
import com.wi.kkr.tab.fragment.PlayerAlertsTabFragment;
import com.wi.kkr.tab.fragment.TeamAlertsTabFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonMethods {

	private static Integer width;
	private static Integer height;
	/**
	 * Built once at class load from getDisplayImageOptions and reused by every
	 * populateImageFromUrl call.
	 */
	public static DisplayImageOptions displayImageOptions = getDisplayImageOptions();
	

	/**
	 * The toast is centred on screen with no offset; toastDuration takes Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	public static void showToastInCenter(Context context,String toastMessage, int toastDuration) {
		Toast toast = Toast.makeText(context, toastMessage, toastDuration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Builds "home vs away" from the match's team fields. A null match gives an empty string
	 * rather than null.
	 */
	public static String createTitleString(MatchDetails matchDetails) {
		StringBuffer body = new StringBuffer();
		if (matchDetails != null) {
			body.append(matchDetails.homeTeam).append(" vs ").append(matchDetails.awayTeam);
		}
		return new String(body);
	}

	/**
	 * Options for remote images: placeholders for loading, an empty address and failure; the view
	 * cleared before each load; caching in memory and on disc; exact scaling; RGB_565 at 2 bytes
	 * per pixel instead of 4; and a 300 ms fade-in. Each call builds a new instance.
	 */
	public static DisplayImageOptions getDisplayImageOptions(){
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_transparent)
		.showImageForEmptyUri(R.drawable.image_not_availabl)
		.showImageOnFail(R.drawable.error_downloading_icon)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true).cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	}
	/**
	 * Variant for local pictures. The profile picture stands in for an empty address and for
	 * failure, there is no loading placeholder and no memory cache, and images are stretched to
	 * the view size.
	 */
	public static DisplayImageOptions getDisplayImageOptionsForLocal(){
		return new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.profile_pic)
		.showImageOnFail(R.drawable.profile_pic)
		.resetViewBeforeLoading(true).cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	}

	/**
	 * Loads only when the address is non-null, non-empty and not the exact text null. Otherwise
	 * the view keeps whatever it already showed.
	 */
	public static void populateImageFromUrl(ImageLoader imageLoader, String imageUrl, ImageView imageView, ImageLoadingListener imageLoadingListener) {  
		if ((imageUrl != null) && !imageUrl.equalsIgnoreCase("") && !imageUrl.equals("null")) {
			imageLoader.displayImage(imageUrl, imageView, displayImageOptions, imageLoadingListener);
		}
	}

	/**
	 * Returns -1 when the key is absent or its value cannot be read as an int, so callers cannot
	 * tell that case from a stored -1.
	 */
	public static int getInt(JSONObject jsonObject, String key){
		int value = -1;
		try {
			value = jsonObject.getInt(key);
		}catch (JSONException e) {	}

		return value;
	}

	public static String getString(JSONObject jsonObject, String key){
		String value = null;
		try {
			value = jsonObject.getString(key);
		}catch (JSONException e) {	}

		return value;
	}

	/**
	 * The result is boxed and is null when the key is absent or not a boolean, so unboxing it
	 * without a check throws NullPointerException.
	 */
	public static Boolean getBoolean(JSONObject jsonObject, String key){
		Boolean value = null;
		try {
			value = jsonObject.getBoolean(key);
		}catch (JSONException e) {	}

		return value;
	}

	/**
	 * Case-insensitive index of teamName in line1String, or -1 if either is null or there is no
	 * match. Example: "Kolkata Knight Riders won" with "knight" gives 8.
	 */
	public static int getStartPositon(String line1String, String teamName){
		return line1String != null && teamName != null? line1String.toLowerCase().indexOf(teamName.toLowerCase()) : -1;
	}

	public static Spannable hyperLinkSpanForTeam(final SherlockFragmentActivity sherlockFragmentActivity, final int containter, Spannable span, final Integer teamId){
		// Tries the team's full name first and then its short name, and links only the first
		// occurrence. The span is changed in place and also returned. Example: if the short name
		// for teamId is KKR and the text is "KKR beat MI", the link covers characters 0 to 3.
		boolean addTeamHyperlink = false;
		int teamPosition;
		String teamName = KKRConstants.teamFullNameMap.get(teamId);
		teamPosition = getStartPositon(span.toString(), teamName);
		if(teamPosition != -1){
			addTeamHyperlink = true;
		}else {
			teamName = KKRConstants.teamShortNameMap.get(teamId);
			teamPosition = getStartPositon(span.toString(), teamName);
			if(teamPosition != -1)
				addTeamHyperlink = true;
		}
		
		if(addTeamHyperlink){
			// A tap opens the team alerts fragment with the alarms page hidden. The cast throws
			// ClassCastException if the activity is not a MenuChangeActivity.
			ClickableSpan teamClick = new ClickableSpan() {@Override
				public void onClick(View view) {
				TeamAlertsTabFragment teamAlertsTabFragment = new TeamAlertsTabFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("EXTRA_SHOW_ALARMS_PAGE" , false);
				teamAlertsTabFragment.setArguments(bundle);
				((MenuChangeActivity)sherlockFragmentActivity).addFragment(teamAlertsTabFragment);
			}
			};
			// The end index is the start plus the matched name's length, so the span covers
			// exactly the text that was found.
			span.setSpan(teamClick, teamPosition, teamPosition + teamName.length() , 0 );
		}
		return span;
	}

	public static Spannable hyperLinkSpanForPlayer(final SherlockFragmentActivity sherlockFragmentActivity, final int containter, Spannable span, final Integer playerId, final String playerName){
		// Same pattern for a player: only the first case-insensitive match of playerName is
		// linked, and a null name leaves the span untouched.
		int playerPosition = getStartPositon(span.toString(), playerName);
		if(playerPosition != -1){
			ClickableSpan playerClick = new ClickableSpan() {@Override
				public void onClick(View view) {
				PlayerAlertsTabFragment playerAlertsTabFragment = new PlayerAlertsTabFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("EXTRA_SHOW_ALARMS_PAGE", false);
				// The player is looked up by id at tap time, not when the span is built, so
				// playerMap must hold it by then.
				bundle.putSerializable("PLAYER", KKRConstants.playerMap.get(playerId));
				playerAlertsTabFragment.setArguments(bundle);
				((MenuChangeActivity)sherlockFragmentActivity).addFragment(playerAlertsTabFragment);
			}};
			span.setSpan(playerClick, playerPosition, playerPosition + playerName.length() , 0 );
		}
		return span;
	}

	/**
	 * Replaces the container's fragment with a team alerts fragment carrying the id and full name,
	 * and adds the change to the back stack so Back restores the previous fragment. teamId must be
	 * non-null because putInt unboxes it.
	 */
	private static void openSetTeamAlarmsFragment(SherlockFragmentActivity sherlockFragmentActivity, int containter, Integer teamId){
		Bundle args = new Bundle();
		args.putInt("ENTITY_ID", teamId);
		args.putString("ENTITY_NAME", KKRConstants.teamFullNameMap.get(teamId));
		Fragment alarmSetTeamAlarmsFragment = new TeamAlertsTabFragment();
		alarmSetTeamAlarmsFragment.setArguments(args);
		FragmentTransaction ft = sherlockFragmentActivity.getSupportFragmentManager().beginTransaction();
		ft.replace(containter, alarmSetTeamAlarmsFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
	}

	/**
	 * Same as the team version but for a player, with the name passed in rather than looked up.
	 */
	private static void openSetPlayerAlarmsFragment(SherlockFragmentActivity sherlockFragmentActivity, int containter, Integer playerId, String playerName){
		Bundle args = new Bundle();
		args.putInt("ENTITY_ID", playerId);
		args.putString("ENTITY_NAME", playerName);
		Fragment alarmSetPlayerAlarmsFragment = new PlayerAlertsTabFragment();
		alarmSetPlayerAlarmsFragment.setArguments(args);
		FragmentTransaction ft = sherlockFragmentActivity.getSupportFragmentManager().beginTransaction();
		ft.replace(containter, alarmSetPlayerAlarmsFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
	}

}
