/*
 * Downloads cover_images.json from the content server and maps each entry of its "data" array to a
 * HomeImages with url, text and page. onPostExecute delivers the list to the activity given to the
 * constructor, but only when it is a Splash or a MenuChangeActivity. Any other activity type gets
 * nothing. Errors are logged or ignored, leaving a list of the entries parsed so far.
 */
package com.wi.kkr.asyncktask;

import android.os.AsyncTask;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.wi.kkr.MenuChangeActivity;
import com.wi.kkr.Splash;
import com.wi.kkr.dataobject.HomeImages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetch images from the server url
 * */
public class FetchHomeScreenImagesAsync extends AsyncTask<Object, Void, ArrayList<HomeImages>> {
	private static final String LOG_TAG = "FetchHomeScreenImagesAsync";
	private SherlockFragmentActivity sherlockActivity;

	public FetchHomeScreenImagesAsync(SherlockFragmentActivity activity) {
		// The activity is used only to route the result in onPostExecute.
		this.sherlockActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected ArrayList<HomeImages> doInBackground(Object... parameterObjects) {
		HttpURLConnection conn = null;
		ArrayList<HomeImages> homeImagesList = new ArrayList<HomeImages>();
		try {
			URL url = new URL("http://content-server.example/in-app-content/cover_images.json");
			conn = (HttpURLConnection) url.openConnection();
			InputStream in = conn.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(in,
					Charset.forName("UTF-8")));
			String jsonText = readAll(rd);
			rd.close();
			JSONObject json = new JSONObject(jsonText);
			
			JSONArray jsonData = json.getJSONArray("data");
			// An entry missing "url", "text" or "page" makes getString throw and ends the loop,
			// keeping the earlier entries.
			for (int i = 0; i < jsonData.length(); i++) {

				HomeImages homeImages = new HomeImages();
				homeImages.url = jsonData.getJSONObject(i)
						.getString("url");
				homeImages.text = jsonData.getJSONObject(i)
						.getString("text");
				homeImages.page = jsonData.getJSONObject(i)
						.getString("page");

				homeImagesList.add(homeImages);
			}

		} catch (MalformedURLException e) {
			Log.e(LOG_TAG, "MalformedURLException", e);
		} catch (IOException e) {
			Log.e(LOG_TAG, "IOException", e);
		} catch (JSONException e) {

		} finally {
			conn.disconnect();
		}
		// May be empty after an error but never null.
		return homeImagesList;
	}

	@Override
	protected void onPostExecute(ArrayList<HomeImages> homeScreenImagesList) {
		super.onPostExecute(homeScreenImagesList);
		// Splash is checked first; any other activity type drops the list silently.
		if (sherlockActivity instanceof Splash)
			((Splash) sherlockActivity)
					.sendHomeScreenImages(homeScreenImagesList);
		else if (sherlockActivity instanceof MenuChangeActivity)
			((MenuChangeActivity) sherlockActivity)
					.sendHomeScreenImages(homeScreenImagesList);
	}

	private String readAll(Reader rd) throws IOException {
		StringBuilder sb = new StringBuilder();
		int cp;
		// Reads until read returns -1 at end of stream; each value is one UTF-16 unit, so the cast
		// to char loses nothing.
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}
		return sb.toString();
	}

}
