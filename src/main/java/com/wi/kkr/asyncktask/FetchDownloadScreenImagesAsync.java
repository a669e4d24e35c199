/*
 * Downloads download_images.json from the content server and turns each entry of its "images"
 * array into a DownlaodImages holding the small and big image URLs. The list goes to
 * FanZoneDownlaodFragment.sendHomeScreenImages on the UI thread. On a network or JSON error it
 * holds only the entries parsed so far, possibly none, and is never null.
 */
package com.wi.kkr.asyncktask;

import android.os.AsyncTask;
import android.util.Log;

import com.wi.kkr.dataobject.DownlaodImages;
import com.wi.kkr.slidingmenu.fragment.FanZoneDownlaodFragment;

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

public class FetchDownloadScreenImagesAsync extends AsyncTask<Object, Void, ArrayList<DownlaodImages>> {
	private static final String LOG_TAG = "FetchHomeScreenImagesAsync";
	private FanZoneDownlaodFragment fanZoneDownlaodFragment;

	public FetchDownloadScreenImagesAsync(FanZoneDownlaodFragment fanZoneDownlaodFragment){
		this.fanZoneDownlaodFragment = fanZoneDownlaodFragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected ArrayList<DownlaodImages> doInBackground(Object... parameterObjects) {
		HttpURLConnection conn = null;
		ArrayList<DownlaodImages> homeImagesList = new ArrayList<DownlaodImages>();
		try {
			URL url = new URL("http://content-server.example/in-app-content/download_images.json");
			conn = (HttpURLConnection) url.openConnection();
			InputStream in = conn.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(in,
					Charset.forName("UTF-8")));
			String jsonText = readAll(rd);
			rd.close();
			JSONObject json = new JSONObject(jsonText);

			JSONArray jsonData = json.getJSONArray("images");
			// If an entry lacks either key, getString throws, the loop stops, and the earlier
			// entries are kept.
			for (int i = 0; i < jsonData.length(); i++) {

				DownlaodImages downlaodImages = new DownlaodImages();
				downlaodImages.image_small = jsonData.getJSONObject(i).getString("image_small");
				downlaodImages.image_big = jsonData.getJSONObject(i).getString("image_big");

				homeImagesList.add(downlaodImages);
			}

		} catch (MalformedURLException e) {
			Log.e(LOG_TAG, "MalformedURLException", e);
		} catch (IOException e) {
			Log.e(LOG_TAG, "IOException", e);
		} catch (JSONException e) {

		} finally {
			conn.disconnect();
		}
		// May be empty but never null, so the fragment always gets a list.
		return homeImagesList;
	}

	@Override
	protected void onPostExecute(ArrayList<DownlaodImages> downlaodImages) {
		super.onPostExecute(downlaodImages);
		// Runs on the UI thread, so the fragment can update views directly.
		fanZoneDownlaodFragment.sendHomeScreenImages(downlaodImages);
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
