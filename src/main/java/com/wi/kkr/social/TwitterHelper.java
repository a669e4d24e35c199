/*
 * Runs the OAuth sign-in to Twitter for an activity and reports each step through a
 * TwitterListener. loginToTwitter first reads a saved token pair from shared preferences. If both
 * parts are there, it builds an authorized client and calls onComplete straight away. If not, it
 * fetches a request token in the background and asks the listener to load the authentication page
 * with TwitterWebViewClient attached, and that client hands the callback's verifier to
 * getAccessToken. The twitter and requestToken fields carry state across these steps, so
 * getAccessToken works only after loginToTwitter has stored a request token.
 */
package com.wi.kkr.social;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.wi.kkr.AD;
import com.wi.kkr.KKRConstants;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Signs the user in to Twitter and hands the client to the listener's onComplete. Tokens saved by
 * an earlier sign-in are used at once; otherwise the authentication page is shown in the caller's
 * web view and the tokens it yields are saved.
 */
public class TwitterHelper {

	private static final String LOG_TAG = "TwitterHelper";

	private Activity activity;
	private TwitterListener twitterListener;
	/**
	 * Set in loginToTwitter, used again by getAccessToken for the exchange, and handed to
	 * onComplete.
	 */
	private Twitter twitter;
	/**
	 * Set only once the background fetch succeeds; getAccessToken passes it back together with the
	 * verifier.
	 */
	private RequestToken requestToken;

	public TwitterHelper(Activity activity, TwitterListener twitterListener) {
		this.activity = activity;
		this.twitterListener = twitterListener;
	}

	public void loginToTwitter() {
		// A missing key reads as null, so a saved sign-in counts only when both parts were stored.
		SharedPreferences prefs = activity.getSharedPreferences(AD.PREF_KEY_TAG, KKRConstants.sharedPrefMode);
		String accessToken = prefs.getString(AD.PREF_KEY_TWITTER_ACCESSTOKEN, null);
		String accessTokenSecret = prefs.getString(AD.PREF_KEY_TWITTER_ACCESSTOKENSECRET, null);

		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(AD.TWITTER_CONSUMER_KEY);
		builder.setOAuthConsumerSecret(AD.TWITTER_CONSUMER_SECRET);
		TwitterFactory factory = new TwitterFactory(builder.build());

		if (accessToken != null && accessTokenSecret != null) {
			twitter = factory.getInstance(new AccessToken(accessToken, accessTokenSecret));
			twitterListener.onComplete(twitter);
			return;
		}

		// No user token yet; a client with only the consumer key and secret is enough to request a
		// temporary token.
		twitter = factory.getInstance();
		twitterListener.setProgressBarVisibility(View.VISIBLE);
		// The network call runs off the main thread, and onPostExecute comes back to the main
		// thread to touch the listener's views.
		new AsyncTask<Void, Void, RequestToken>() {

			@Override
			protected RequestToken doInBackground(Void... params) {
				try {
					return twitter.getOAuthRequestToken(AD.TWITTER_CALLBACK_URL);
				} catch (TwitterException te) {
					Log.e(LOG_TAG, "TwitterException", te);
					// A null result tells onPostExecute to show the failure toast instead of the
					// web view.
					return null;
				}
			}

			@Override
			protected void onPostExecute(RequestToken token) {
				twitterListener.setProgressBarVisibility(View.GONE);
				if (token == null) {
					toast();
					return;
				}
				requestToken = token;
				// The client is set before the URL is loaded, so the callback redirect reaches
				// TwitterWebViewClient.
				twitterListener.setWebViewClient(new TwitterWebViewClient());
				twitterListener.setWebViewVisibility(View.VISIBLE);
				twitterListener.setWebViewURL(requestToken.getAuthenticationURL());
			}
		}.execute();
	}

	/**
	 * Catches the redirect to the callback URL and trades its oauth_verifier for the access token.
	 */
	private class TwitterWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the web view from loading the callback URL itself; any other
			// URL loads as usual.
			if (url.startsWith(AD.TWITTER_CALLBACK_URL)) {
				getAccessToken(Uri.parse(url).getQueryParameter("oauth_verifier"));
				return true;
			}
			return false;
		}
	}

	private void getAccessToken(final String verifier) {
		twitterListener.setProgressBarVisibility(View.VISIBLE);
		new AsyncTask<Void, Void, AccessToken>() {

			@Override
			protected AccessToken doInBackground(Void... params) {
				try {
					return twitter.getOAuthAccessToken(requestToken, verifier);
				} catch (TwitterException te) {
					Log.e(LOG_TAG, "TwitterException", te);
					return null;
				}
			}

			@Override
			protected void onPostExecute(AccessToken accessToken) {
				twitterListener.setProgressBarVisibility(View.GONE);
				// The web view is hidden on both outcomes, so a failed exchange leaves the user
				// with the toast, not the sign-in page.
				twitterListener.setWebViewVisibility(View.GONE);
				if (accessToken == null) {
					toast();
					return;
				}
				// Saved under the same keys loginToTwitter reads, so the next call skips the web
				// flow; commit writes synchronously on the main thread.
				activity.getSharedPreferences(AD.PREF_KEY_TAG, KKRConstants.sharedPrefMode).edit()
						.putString(AD.PREF_KEY_TWITTER_ACCESSTOKEN, accessToken.getToken())
						.putString(AD.PREF_KEY_TWITTER_ACCESSTOKENSECRET, accessToken.getTokenSecret())
						.commit();
				twitterListener.onComplete(twitter);
			}
		}.execute();
	}

	private void toast() {
		Toast.makeText(activity, "Could not sign in to Twitter. Please try again later.", Toast.LENGTH_LONG).show();
	}
}
