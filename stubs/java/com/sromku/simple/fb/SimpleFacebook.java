// Stand-in for simple-fb 2's SimpleFacebook: a local sign-in; login signs in a local user, publish and getProfile answer at once through their listeners.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

public class SimpleFacebook {

	private static final String TAG = "SimpleFacebook";
	/** The local user signed in by login. */
	private static final String USER_ID = "100000000000001";

	private static final SimpleFacebook instance = new SimpleFacebook();

	private boolean isLogin;
	private int postCount;

	public static void setConfiguration(SimpleFacebookConfiguration configuration) {
	}

	public static SimpleFacebook getInstance(Activity activity) {
		return instance;
	}

	public boolean isLogin() {
		return isLogin;
	}

	/**
	 * No Facebook dialog opens here; login succeeds at once.
	 */
	public void login(OnLoginListener onLoginListener) {
		isLogin = true;
		Log.i(TAG, "login " + USER_ID);
		onLoginListener.onLogin();
	}

	public void publish(Feed feed, boolean withDialog, OnPublishListener onPublishListener) {
		onPublishListener.onThinking();
		// Post IDs count up per instance, e.g. 100000000000001_1 then _2; withDialog is ignored.
		String postId = USER_ID + "_" + (++postCount);
		Log.i(TAG, "publish " + postId + " " + feed.getBundle());
		onPublishListener.onComplete(postId);
	}

	public void getProfile(Profile.Properties properties, OnProfileListener onProfileListener) {
		onProfileListener.onThinking();
		onProfileListener.onComplete(new Profile(USER_ID));
	}

	/**
	 * Always false here; simple-fb passes the result on to the Facebook session.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
