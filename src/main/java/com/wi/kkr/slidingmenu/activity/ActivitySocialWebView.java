/*
 * Opens the URL passed in the SOCIAL_POST_URL intent extra in a WebView. It shows a progress bar
 * while the page loads, and lets the back key step through the WebView history before leaving the
 * activity.
 */
package com.wi.kkr.slidingmenu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewFragment;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.wi.kkr.R;

public class ActivitySocialWebView extends SherlockFragmentActivity {

	private ProgressBar pbWebFragmentLoading;
	WebViewFragment webViewFragment;
	private WebView wvActSocialWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.act_socialwebview);	
		wvActSocialWebView = (WebView) findViewById(R.id.wvActSocialWebView);
		pbWebFragmentLoading = (ProgressBar) findViewById(R.id.pbWebFragmentLoading);
		// The views must be looked up before this call, because loadUrlInWebView uses both the
		// WebView and the progress bar.
		loadUrlInWebView(getIntent().getStringExtra("SOCIAL_POST_URL"));
	}
	
	
	public void loadUrlInWebView(String postLink) {
		// The chrome client is set before loadUrl, so progress callbacks for this page reach the
		// bar.
		wvActSocialWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The bar is made visible on every progress callback, so a later navigation shows
				// it again even after an earlier load hid it.
				pbWebFragmentLoading.setVisibility(View.VISIBLE);
				pbWebFragmentLoading.setMax(100);
				pbWebFragmentLoading.setProgress(progress);
					if (progress == 100) {
						pbWebFragmentLoading.setVisibility(View.GONE);
					}
				}
			});
		wvActSocialWebView.loadUrl(postLink);
	}
	
	@Override
	public void onBackPressed() {
		// Back goes to the previous page while the WebView has history; only at the first page
		// does it close the activity.
		if(wvActSocialWebView.canGoBack()) {
			wvActSocialWebView.goBack();
		}
		else {
			super.onBackPressed();	
		}
		
	}
}
