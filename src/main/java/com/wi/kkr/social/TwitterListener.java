package com.wi.kkr.social;

import android.webkit.WebViewClient;

import twitter4j.Twitter;

/**
 * Callbacks of TwitterHelper. The set* methods let it show the sign-in page in the caller's web
 * view; onComplete hands over the signed-in client.
 */
public interface TwitterListener {
	void onComplete(Twitter twitter);

	void setWebViewVisibility(Integer visibility);

	void setWebViewURL(String url);

	void setWebViewClient(WebViewClient webViewClient);

	void setProgressBarVisibility(Integer visibility);
}
