/*
 * Shows a list of tweets and retweets the one a row asks for. onActivityCreated binds the views
 * and starts TwitterPostFetchAsyncTask with the screenName and query set by the subclass
 * constructor. onCompleteTwitterPostFetchRead then fills the list and hides the spinner.
 * shareCatalogItemOnTwitter retweets through a signed-in Twitter client. When no client exists
 * yet, it stores the id and runs loginToTwitter, whose onComplete stores the client and calls
 * shareCatalogItemOnTwitter again with that id. While sign-in runs, the web view and the list swap
 * visibility.
 */
package com.wi.kkr.slidingmenu.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.wi.kkr.R;
import com.wi.kkr.adapter.TwitterAdapter;
import com.wi.kkr.asyncktask.TwitterPostFetchAsyncTask;
import com.wi.kkr.asynctask.listener.ITwitterPostFetchListener;
import com.wi.kkr.asynctask.listener.WebViewOnTouchListener;
import com.wi.kkr.dataobject.TwitterPost;
import com.wi.kkr.social.TwitterHelper;
import com.wi.kkr.social.TwitterListener;

import java.util.ArrayList;

import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Lists tweets, and retweets one after Twitter sign-in. Subclasses pick the tweets in their
 * constructor: an account's timeline (screenName) or else a search (query).
 */
public class TwitterFragment extends SherlockListFragment implements
		ITwitterPostFetchListener {

	private View view;
	private ListView lvFragSocialMediaTwitter;
	private ProgressBar pbLoadingTwitter;
	private WebView wvTwitterAuthorization;
	protected static final String TAG = "TwitterFragment";

	/**
	 * Set by subclass constructors before onActivityCreated. A non-null screenName wins, and query
	 * is used only when screenName is null.
	 */
	protected String screenName;
	protected String query;

	private TwitterAdapter twitterAdapter;
	/**
	 * Null until sign-in completes; after that, later retweets from this fragment reuse it without
	 * signing in again.
	 */
	private Twitter twitter;
	// The tweet to retweet once sign-in completes.
	private long pendingRetweetId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater
				.inflate(R.layout.frag_social_media_twitter, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views must be bound before the fetch starts, since the completion callback uses them.
		init();
		new TwitterPostFetchAsyncTask().execute(this, screenName, query);
	}

	private void init() {
		pbLoadingTwitter = (ProgressBar) view
				.findViewById(R.id.pbLoadingTwitter);
		wvTwitterAuthorization = (WebView) view
				.findViewById(R.id.wvTwitterAuthorization);
		wvTwitterAuthorization.setOnTouchListener(new WebViewOnTouchListener());
		// ListFragment's getListView needs the inflated layout to hold a ListView with the android
		// list id.
		lvFragSocialMediaTwitter = getListView();
		pbLoadingTwitter.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCompleteTwitterPostFetchRead(
			ArrayList<TwitterPost> twitterPostsList) {
		// Any exception here is caught and dropped, and the spinner then stays visible.
		try {
			twitterAdapter = new TwitterAdapter(this,
					R.layout.social_buzz_tw_row, twitterPostsList);
			lvFragSocialMediaTwitter.setAdapter(twitterAdapter);
			pbLoadingTwitter.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	/**
	 * Retweets the tweet on a background task. If no client exists yet, the id is kept and
	 * sign-in starts first.
	 */
	public void shareCatalogItemOnTwitter(final long id) {
		// Only one pending id is kept, so a second tap during sign-in replaces the first.
		if (null == twitter) {
			pendingRetweetId = id;
			loginToTwitter();
			return;
		}
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					twitter.retweetStatus(id);
					return "SUCCESS";
				} catch (TwitterException te) {
					Log.e(TAG, "TwitterException", te);
					// getErrorMessage may return null, which onPostExecute turns into a generic
					// message.
					return te.getErrorMessage();
				}
			}

			@Override
			protected void onPostExecute(String response) {
				// The literal SUCCESS marks success. Any other string is shown as the error, for
				// example a Twitter API error message appears after "Error! ".
				if ("SUCCESS".equals(response)) {
					toast("Retweeted successfully.");
				} else {
					toast("Error! " + (response == null ? "Please try again later." : response));
				}
			}
		}.execute();
	}

	private void loginToTwitter() {
		new TwitterHelper(getSherlockActivity(), new TwitterListener() {

			@Override
			public void onComplete(Twitter twitter) {
				// Stored before the retry, so the second shareCatalogItemOnTwitter call takes the
				// retweet branch instead of signing in again.
				TwitterFragment.this.twitter = twitter;
				shareCatalogItemOnTwitter(pendingRetweetId);
			}

			@Override
			public void setWebViewVisibility(Integer visibility) {
				// The sign-in page takes the list's place while it shows.
				wvTwitterAuthorization.setVisibility(visibility);
				// For example, VISIBLE for the web view gives GONE for the list, and GONE or
				// INVISIBLE gives VISIBLE.
				lvFragSocialMediaTwitter.setVisibility(View.VISIBLE == visibility ? View.GONE : View.VISIBLE);
			}

			@Override
			public void setWebViewURL(String url) {
				wvTwitterAuthorization.loadUrl(url);
			}

			@Override
			public void setWebViewClient(WebViewClient webViewClient) {
				wvTwitterAuthorization.setWebViewClient(webViewClient);
			}

			@Override
			public void setProgressBarVisibility(Integer visibility) {
				pbLoadingTwitter.setVisibility(visibility);
			}
		}).loginToTwitter();
	}

	private void toast(String message) {
		Toast.makeText(getSherlockActivity(), message, Toast.LENGTH_SHORT)
				.show();
	}

}
