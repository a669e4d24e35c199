package com.wi.kkr.asyncktask;

import android.os.AsyncTask;
import android.util.Log;

import com.wi.kkr.AD;
import com.wi.kkr.asynctask.listener.ITwitterPostFetchListener;
import com.wi.kkr.dataobject.TwitterPost;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Query;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Fetches tweets with application-only auth: the timeline of an account, or else the result of a
 * search. execute() takes the listener, the account's screen name (or null) and the search query.
 * On failure the listener gets an empty list.
 */
public class TwitterPostFetchAsyncTask extends
		AsyncTask<Object, Void, ArrayList<TwitterPost>> {
	private static final String LOG_TAG = "TwitterPostFetchAsyncTask";
	// the reference to the UI caller
	private ITwitterPostFetchListener twitterPostFetchListener;

	@Override
	protected ArrayList<TwitterPost> doInBackground(Object... parameterObjects) {
		twitterPostFetchListener = (ITwitterPostFetchListener) parameterObjects[0];
		String screenName = (String) parameterObjects[1];
		String query = (String) parameterObjects[2];
		ArrayList<TwitterPost> twitterPosts = new ArrayList<TwitterPost>();

		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setApplicationOnlyAuthEnabled(true);
		builder.setOAuthConsumerKey(AD.TWITTER_CONSUMER_KEY);
		builder.setOAuthConsumerSecret(AD.TWITTER_CONSUMER_SECRET);
		Twitter twitter = new TwitterFactory(builder.build()).getInstance();
		try {
			twitter.getOAuth2Token();
			// Fully qualified, since the inherited AsyncTask.Status would hide an import.
			List<twitter4j.Status> statuses;
			if (screenName != null) {
				statuses = twitter.getUserTimeline(screenName);
			} else {
				statuses = twitter.search(new Query(query)).getTweets();
			}

			for (twitter4j.Status status : statuses) {
				// A retweet is shown as the original tweet, its text prefixed "RT @author: " as
				// TwitterAdapter expects, with the retweeting user kept in userNameRetweetBy.
				twitter4j.Status shownStatus = status;
				TwitterPost twitterPost = new TwitterPost();
				if (status.isRetweet()) {
					shownStatus = status.getRetweetedStatus();
					twitterPost.tweetText = "RT @" + shownStatus.getUser().getScreenName() + ": " + shownStatus.getText();
					twitterPost.userNameRetweetBy = status.getUser().getName();
				} else {
					twitterPost.tweetText = status.getText();
				}
				twitterPost.id = shownStatus.getId();
				if (shownStatus.getMediaEntities().length > 0) {
					twitterPost.postImageUrl = shownStatus.getMediaEntities()[0].getMediaURL();
				}
				twitterPost.postUrl = "https://twitter.com/" + shownStatus.getUser().getScreenName() + "/status/" + shownStatus.getId();
				twitterPost.userName = shownStatus.getUser().getName();
				twitterPost.userNamePostAt = "@" + shownStatus.getUser().getScreenName();
				twitterPost.profileImageUrl = shownStatus.getUser().getProfileImageURL();
				twitterPost.postDate = shownStatus.getCreatedAt();
				twitterPosts.add(twitterPost);
			}
		} catch (TwitterException e) {
			Log.e(LOG_TAG, "TwitterException", e);
		}
		return twitterPosts;
	}

	@Override
	protected void onPostExecute(ArrayList<TwitterPost> twitterPosts) {
		super.onPostExecute(twitterPosts);
		twitterPostFetchListener.onCompleteTwitterPostFetchRead(twitterPosts);
	}

}
