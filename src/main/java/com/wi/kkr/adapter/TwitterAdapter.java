/*
 * Renders each TwitterPost as a list row, loading the profile image and an optional post image
 * through the shared ImageLoader via CommonMethods.populateImageFromUrl. Retweets and plain posts
 * are laid out differently, and month labels come from formatMonth. Tapping the row opens the
 * status in the Twitter app when its package is installed, and otherwise in the browser. Tapping
 * the retweet icon asks for confirmation and then calls shareCatalogItemOnTwitter on the calling
 * fragment, which must be a TwitterFragment.
 */
package com.wi.kkr.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wi.kkr.CommonMethods;
import com.wi.kkr.R;
import com.wi.kkr.dataobject.TwitterPost;
import com.wi.kkr.slidingmenu.fragment.TwitterFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TwitterAdapter extends ArrayAdapter<TwitterPost>{

	int layoutResourceId;
	SherlockListFragment callingFragment;
	List<TwitterPost> twitterPosts=null;
	/**
	 * This is the ImageLoader singleton, fetched once in the constructor and shared by all rows.
	 */
	private ImageLoader imageLoader;

	public TwitterAdapter(SherlockListFragment callingFragment, int layoutResourceId,
			ArrayList<TwitterPost> twitterPosts) {
		super(callingFragment.getSherlockActivity(), layoutResourceId, twitterPosts);

		this.layoutResourceId = layoutResourceId;
		this.callingFragment = callingFragment;
		this.twitterPosts = twitterPosts;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = callingFragment.getSherlockActivity().getLayoutInflater();
		// convertView is ignored, so each call inflates a fresh row and holder.
		View row = inflater.inflate(layoutResourceId, parent, false);

		TwitterHolder twitterHolder = new TwitterHolder();

		row.setTag(twitterHolder);

		final TwitterPost twitterPost = twitterPosts.get(position);

		twitterHolder.tvSocialBuzzTwPostReTweetBy=(TextView)row.findViewById(R.id.tvSocialBuzzTwPostReTweetBy);
		twitterHolder.tvSocialBuzzTwUser=(TextView)row.findViewById(R.id.tvSocialBuzzTwUser);
		twitterHolder.tvSocialBuzzTwDate=(TextView)row.findViewById(R.id.tvSocialBuzzTwDate);
		twitterHolder.tvSocialBuzzTwPost=(TextView)row.findViewById(R.id.tvSocialBuzzTwPost);
		twitterHolder.rlSocialBuzzTwPostRow=(RelativeLayout)row.findViewById(R.id.rlSocialBuzzTwPostRow);
		twitterHolder.ivSocialBuzzTwReTweet=(ImageView)row.findViewById(R.id.ivSocialBuzzTwReTweet);
		twitterHolder.ivSocialBuzzTwPostImage=(ImageView)row.findViewById(R.id.ivSocialBuzzTwPostImage);
		twitterHolder.ivSocialBuzzTwProfile=(ImageView)row.findViewById(R.id.ivSocialBuzzTwProfile);
		twitterHolder.llSocialBuzzTwPostReTweet=(LinearLayout)row.findViewById(R.id.llSocialBuzzTwPostReTweet);

		CommonMethods.populateImageFromUrl(imageLoader, twitterPost.profileImageUrl, twitterHolder.ivSocialBuzzTwProfile, null);

		// A retweet starts with "RT @" and has a colon after the handle; any other text is shown
		// as a plain post. For "RT @abc: hi", the date line begins "@abc", the user is "abc" and
		// the post is " hi". The split uses the first colon in the text.
		if(twitterPost.tweetText.startsWith("RT @") && twitterPost.tweetText.indexOf(":") > 4){
			// The handle is taken from index 3, so it keeps its "@". It is followed by a bullet
			// decoded from the HTML entity, the month and the day of the month. Date.getMonth is
			// zero-based, hence the +1. For example, a post on 5 March gives getMonth 2,
			// formatMonth(3) returns "Mar" in an English locale, and the line reads "@abc • Mar
			// 5".
			twitterHolder.tvSocialBuzzTwDate.setText(twitterPost.tweetText.substring(3, twitterPost.tweetText.indexOf(":")) + " "+Html.fromHtml("&#8226") + " "+formatMonth(twitterPost.postDate.getMonth()+1) + " " + twitterPost.postDate.getDate());
			twitterHolder.tvSocialBuzzTwPostReTweetBy.setText("Retweeted by:"+twitterPost.userNameRetweetBy);
			twitterHolder.tvSocialBuzzTwPost.setText(twitterPost.tweetText.substring(twitterPost.tweetText.indexOf(":")+1));
			twitterHolder.tvSocialBuzzTwUser.setText(twitterPost.tweetText.substring(4, twitterPost.tweetText.indexOf(":")));
		}else{
			twitterHolder.tvSocialBuzzTwDate.setText(formatMonth(twitterPost.postDate.getMonth()+1) + " " + twitterPost.postDate.getDate());
			// Plain posts hide both the "Retweeted by" label and the retweet container, and the
			// header shows only the date.
			twitterHolder.tvSocialBuzzTwPostReTweetBy.setVisibility(View.GONE);
			twitterHolder.llSocialBuzzTwPostReTweet.setVisibility(View.GONE);
			twitterHolder.tvSocialBuzzTwPost.setText(twitterPost.tweetText);
			twitterHolder.tvSocialBuzzTwUser.setText(twitterPost.userNamePostAt);
		}
		// Any exception while choosing or loading the post image is swallowed, so the row is still
		// returned without it.
		try{
			if(twitterPost.postImageUrl == null || twitterPost.postImageUrl.isEmpty()){
				twitterHolder.ivSocialBuzzTwPostImage.setVisibility(View.GONE);
			}else{
				twitterHolder.ivSocialBuzzTwPostImage.setVisibility(View.VISIBLE);
				CommonMethods.populateImageFromUrl(imageLoader, twitterPost.postImageUrl, twitterHolder.ivSocialBuzzTwPostImage, null);
			}
		}catch(Exception exe){}

		twitterHolder.rlSocialBuzzTwPostRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Row taps open the tweet by its id.
				Intent intent = getOpenTwitterPostIntent(twitterPost.id);
				callingFragment.getSherlockActivity().startActivity(intent);
			}
		});
		twitterHolder.ivSocialBuzzTwReTweet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "No" only dismisses the dialog. "Yes" casts callingFragment to TwitterFragment,
				// which throws ClassCastException for any other fragment type.
				new AlertDialog.Builder(callingFragment.getSherlockActivity()).setTitle("Confirm Retweet")
				.setMessage("Are you sure you want to retweet this on Twitter?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((TwitterFragment)callingFragment).shareCatalogItemOnTwitter(twitterPost.id);
					}
				}).setNegativeButton("No",null).create().show();
			}
		});

		return row;

	}


	private Intent getOpenTwitterPostIntent(long id){

		Intent intent;
		try{
			callingFragment.getSherlockActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://status?status_id="+id));

		}catch(Exception exe){
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleTeam/status/"+id));
		}
		return intent;
	}
	
	/**
	 * The month number is parsed as "MM" and formatted as "MMM" in the default locale, so 3
	 * becomes "Mar" in English. If parsing fails, the stack trace is printed and the number itself
	 * is returned as text.
	 */
	public String formatMonth(int month){
		SimpleDateFormat monthParse = new SimpleDateFormat("MM");
	    SimpleDateFormat monthDisplay = new SimpleDateFormat("MMM");
	   
	    String monthName = "";
	    try{
	    	monthName = monthDisplay.format(monthParse.parse(String.valueOf(month)));
	    }catch(Exception exe){
	    	exe.printStackTrace();
	    	monthName = String.valueOf(month);
	    }
	    return monthName;
	}

}
