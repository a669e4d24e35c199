/*
 * Requests up to 20 posts of the page AD.ID_KKR_FACEBOOK_PAGE from the Graph API and turns each
 * into a FacebookPost with a rewritten picture URL. The listener comes in as the first execute
 * argument in doInBackground and gets the list in onPostExecute on the UI thread. Errors are
 * logged or ignored, and the posts built before the error are still delivered, so the list may be
 * empty but is never null.
 */
package com.wi.kkr.asyncktask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.wi.kkr.AD;
import com.wi.kkr.asynctask.listener.IFacebookPostFetchListener;
import com.wi.kkr.dataobject.FacebookPost;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPostFetchAsyncTask extends
		AsyncTask<Object, Void, ArrayList<FacebookPost>> {
	private static final String LOG_TAG = "FacebookPostFetchAsyncTask";
	// the reference to the UI caller
	private IFacebookPostFetchListener facebookPostFetchListener;
	private ProgressDialog progressDialog;
	private Context context;
	DateFormat dateFormat = null;
	private String postPicUrl;

	public FacebookPostFetchAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected ArrayList<FacebookPost> doInBackground(Object... parameterObjects) {
		// The listener is stored here so onPostExecute can reach it; a non-listener argument makes
		// the cast throw.
		facebookPostFetchListener = (IFacebookPostFetchListener) parameterObjects[0];
		ArrayList<FacebookPost> facebookPosts = new ArrayList<FacebookPost>();
		HttpURLConnection conn = null;
		String urlString = new String(
				"https://graph.facebook.com/" + AD.ID_KKR_FACEBOOK_PAGE + "/posts?fields=message,from,link,picture,id,created_time,object_id&limit=20&access_token=YOUR_APP_ID|YOUR_APP_SECRET");
		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			InputStream in = conn.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(in,
					Charset.forName("UTF-8")));
			String jsonText = readAll(rd);
			rd.close();
			JSONObject json = new JSONObject(jsonText);

			JSONArray jsonData = json.getJSONArray("data");

			// Indices 0 to 19 are always requested; with fewer entries, getJSONObject throws and
			// the outer JSONException catch ends the loop, keeping the posts already added.
			for (int i = 0; i < 20; i++) {
				JSONObject jsonObj = jsonData.getJSONObject(i);
				FacebookPost facebookPost = new FacebookPost();
				try {

					// If "from" or its "name" is missing, this throws before any other field is
					// set, and the inner catch keeps the loop going.
					facebookPost.from = jsonObj.getJSONObject("from").getString("name");
					facebookPost.id = this.getJsonString(jsonObj, "id");
					facebookPost.message = this.getJsonString(jsonObj,
							"message");
					postPicUrl = this.getJsonString(jsonObj,
							"picture");
					facebookPost.postDate = this.getJsonString(jsonObj,
							"created_time");
					facebookPost.postLink = this.getJsonString(jsonObj, "link");
					facebookPost.object_id = this.getJsonString(jsonObj,
							"object_id");

					// "v/" is removed when present, then "s.png" becomes "n.png", or else "s.jpg"
					// becomes "n.jpg"; for example ".../v/a_s.jpg" becomes ".../a_n.jpg", and an
					// empty picture stays empty.
					if (postPicUrl.contains("v/")) {
						if (postPicUrl.contains("s.png")) {
							facebookPost.postPicUrl = postPicUrl.replace("v/",
									"").replace("s.png", "n.png");
						} else {
							facebookPost.postPicUrl = postPicUrl.replace("v/",
									"").replace("s.jpg", "n.jpg");
						}
					} else {
						if (postPicUrl.contains("s.png")) {
							facebookPost.postPicUrl = postPicUrl.replace("s.png",
									"n.png");
						} else {
							facebookPost.postPicUrl = postPicUrl.replace("s.jpg",
									"n.jpg");
						}
					}

					

				} catch (JSONException e) {
					Log.e(LOG_TAG, "JSONException", e);
				}
				// getJsonString never returns null, so message is left unset only when the "from"
				// lookup threw before it was assigned.
				if (facebookPost.message != null) {
					facebookPosts.add(facebookPost);
				}
			}
			// The value is discarded; a missing "paging" throws after all posts are built, so the
			// list is still returned.
			json.getJSONObject("paging").getString("next");

		} catch (MalformedURLException e) {
			Log.e(LOG_TAG, "MalformedURLException", e);
		} catch (IOException e) {
			Log.e(LOG_TAG, "IOException", e);
		} catch (JSONException e) {

		} finally {
			conn.disconnect();
		}
		return facebookPosts;
	}

	@Override
	protected void onPostExecute(ArrayList<FacebookPost> facebookPosts) {
		super.onPostExecute(facebookPosts);
		facebookPostFetchListener.onCompleteFacebookPostFetchRead(facebookPosts);
	}

	/**
	 * Returns "" instead of throwing when the key is missing or cannot be read as a string.
	 */
	String getJsonString(JSONObject jsonObject, String value) {
		String jsonData = "";
		try {
			jsonData = jsonObject.getString(value);
		} catch (JSONException e) {
		}
		return jsonData;
	}

	private String readAll(Reader rd) throws IOException {
		StringBuilder sb = new StringBuilder();
		int cp;
		// read returns -1 only at end of stream, and any other value is one UTF-16 unit, so the
		// cast to char loses nothing.
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}
		return sb.toString();
	}

}
