// Stand-in for Flurry's FlurryAgent: each call is logged.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	/**
	 * apiKey is ignored, unlike Flurry, which reports under it.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "start session");
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "event " + eventId + " " + parameters);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "end session");
	}
}
