/*
 * Downloads the upcoming-fixtures XML feed off the UI thread, parses it with FixturesXMLHandler
 * into a FixturesList, starts a FixturesWriteAsyncTask to save that list locally, and passes the
 * list with a success flag to the owning ScheduleUpcomingFragment. The constructor captures the
 * fragment's activity up front so the background step has a context for the file write.
 * isSuccessful is written in doInBackground and read later in onPostExecute.
 */
package com.wi.kkr.asyncktask;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.wi.kkr.dataobject.FixturesList;
import com.wi.kkr.fragment.ScheduleUpcomingFragment;
import com.wi.kkr.xml.handler.FixturesXMLHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FixturesFetchAsyncTask extends AsyncTask<Object, Void, FixturesList> {

	/**
	 * Set only after the download and parse finish without exception. On failure the fragment
	 * still gets a list, the empty one made at the start of doInBackground, together with false.
	 */
	private boolean isSuccessful = false;
	private Fragment fragment;
	private Activity callingActivity;
	private static final String LOG_TAG = "FixturesFetchAsyncTask";

	public FixturesFetchAsyncTask(Fragment fragment){
		this.fragment = fragment;
		// Read once here, on the creating thread, so doInBackground never touches the fragment;
		// the activity is the context the write task uses for openFileOutput.
		callingActivity = fragment.getActivity();
	}
	@Override
	protected FixturesList doInBackground(Object... paramaterObjects) {
		
		FixturesList fixtureList = new FixturesList(); 

		try {
			Log.e(LOG_TAG, "http://scores-feed.example/v2/scores/upcoming.xml");
			URL url = new URL("http://scores-feed.example/v2/scores/upcoming.xml");
			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			/* Refuse external entities in the downloaded XML. */
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			FixturesXMLHandler fixturesXMLHandler = new FixturesXMLHandler();
			xr.setContentHandler(fixturesXMLHandler);
			try (is) {
				xr.parse(new InputSource(is));
			}
			fixtureList = fixturesXMLHandler.getData();
			

			// The save is skipped when the handler returns null, but isSuccessful is still set to
			// true on the next line.
			if(fixtureList != null){
				new FixturesWriteAsyncTask().execute(callingActivity, fixtureList);

			}
			isSuccessful = true;
		} catch(MalformedURLException e) {
			Log.e(LOG_TAG, "MalformedURLException", e);
		} catch(IOException e) {
			Log.e(LOG_TAG, "IOException", e);
		} catch(ParserConfigurationException e) {
			Log.e(LOG_TAG, "ParserConfigurationException", e);
		} catch(SAXException e) {
			Log.e(LOG_TAG, "SAXException", e);
		}
		return fixtureList;
	}
	
	/**
	 * Runs on the UI thread. The cast requires the constructor's fragment to be a
	 * ScheduleUpcomingFragment, or a ClassCastException is thrown here.
	 */
	@Override
	protected void onPostExecute(FixturesList fixtureList) {
		((ScheduleUpcomingFragment) fragment).onFixturesFetchComplete(fixtureList, isSuccessful);
	}
}
