/*
 * Downloads the match results XML feed in the background, parses it with ResultsXMLHandler into a
 * ResultsList, saves a successful parse through ResultsWriteAsyncTask, and hands the list to the
 * owning ScheduleResultsFragment. The fragment and its activity are captured in the constructor.
 * The activity serves as the context for the saved-file write and for the error toast.
 */
package com.wi.kkr.asyncktask;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.wi.kkr.dataobject.ResultsList;
import com.wi.kkr.fragment.ScheduleResultsFragment;
import com.wi.kkr.xml.handler.ResultsXMLHandler;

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

public class ResultsFetchAsyncTask extends AsyncTask<Object, Void, ResultsList> {

	/**
	 * Set only when the download and parse finish without exception. Both the save decision and
	 * the fragment callback read it.
	 */
	private boolean isSuccessful = false;
	private Fragment fragment;
	private Activity callingActivity;
	private static final String LOG_TAG = "ResultsFetchAsyncTask";

	public ResultsFetchAsyncTask(Fragment fragment){
		this.fragment = fragment;
		// Captured on the creating thread so the background step and the toast never need to ask
		// the fragment for its activity.
		callingActivity = fragment.getActivity();
	}

	@Override
	protected ResultsList doInBackground(Object... paramaterObjects) {


		// Starts empty, so a caught exception leaves a non-null empty list that still reaches the
		// fragment, with isSuccessful false. The toast branch runs only when the handler itself
		// returned null.
		ResultsList resultList = new ResultsList(); 

		try {
			URL url = new URL("http://scores-feed.example/v2/scores/results.xml");
			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			/* Refuse external entities in the downloaded XML. */
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			ResultsXMLHandler resultsXMLHandler = new ResultsXMLHandler();
			xr.setContentHandler(resultsXMLHandler);
			try (is) {
				xr.parse(new InputSource(is));
			}
			resultList = resultsXMLHandler.getData();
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
		// Only a successful parse is cached, so a failed fetch keeps the saved results.
		if(isSuccessful && resultList != null){
			new ResultsWriteAsyncTask().execute(callingActivity, resultList);

		}

		return resultList;
	}

	/**
	 * A null list shows a toast and skips the fragment callback for that run. Otherwise the cast
	 * requires the constructor's fragment to be a ScheduleResultsFragment.
	 */
	@Override
	protected void onPostExecute(ResultsList resultList) {
		if(resultList == null) {
			Toast.makeText(callingActivity, "Error while fetching results", Toast.LENGTH_SHORT).show();
		}
		else {
			((ScheduleResultsFragment) fragment).onResultsFetchComplete(resultList, isSuccessful);
		}
	}
}
