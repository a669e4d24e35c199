/*
 * Downloads one team's profile XML from the URL given as the first execute argument and parses it
 * on the background thread with a SAX reader that ignores external entities. The parsed
 * TeamProfile goes to the DataDownloadListener in onPostExecute, on the UI thread. Any exception
 * leaves the result null, and the listener then gets dataDownloadFailed, with a flag saying
 * whether the failure was a FileNotFoundException.
 */
package com.wi.kkr.asyncktask;

import android.os.AsyncTask;
import android.util.Log;

import com.wi.kkr.dataobject.TeamProfile;
import com.wi.kkr.xml.handler.TeamProfileXMLHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Fetches one team's profile from the URL in params[0] and parses it with TeamProfileXMLHandler.
 */
public class TeamProfileAsyncTask extends AsyncTask<String, Void, TeamProfile> {

	private static final String LOG_TAG = "TeamProfileAsyncTask";
	private DataDownloadListener dataDownloadListener;
	/**
	 * Written in doInBackground and read in onPostExecute; it stays false for every other failure,
	 * such as malformed XML.
	 */
	private boolean isFileNotFound = false;

	@Override
	protected TeamProfile doInBackground(String... params) {

		TeamProfile teamProfile = null;

		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();
			/* Refuse external entities in the downloaded XML. */
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			TeamProfileXMLHandler tpXMLHandler = new TeamProfileXMLHandler();
			xr.setContentHandler(tpXMLHandler);

			URL url = new URL(params[0]);
			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();

			// The stream is closed once parsing ends, even when parse throws; the exception still
			// reaches the catches below.
			try (is) {
				xr.parse(new InputSource(is));
			}

			// A null from the handler counts as a failure in onPostExecute, with isFileNotFound
			// still false.
			teamProfile = tpXMLHandler.getData();

		} catch (ParserConfigurationException pce) {
			Log.e(LOG_TAG, "sax parse error getTeamProfile", pce);
		} catch (SAXException se) {
			Log.e(LOG_TAG, "sax exception getTeamProfile", se);
		} catch (FileNotFoundException e) {
			// For HTTP URLs, getInputStream throws FileNotFoundException on a 404.
			isFileNotFound = true;
			Log.e(LOG_TAG, "sax parse io error getTeamProfile", e);
		} catch (IOException ioe) {
			Log.e(LOG_TAG, "sax parse io error getTeamProfile", ioe);
		} catch(Exception e) {
			// Runtime errors also land here, such as execute called with no URL, which leaves the
			// result null.
			Log.e(LOG_TAG, "exception getTeamProfile", e);
		}

		return teamProfile;
	}

	@Override
	protected void onPostExecute(TeamProfile result) {

		// setDataDownloadListener must be called before execute.
		if(result != null) {
			dataDownloadListener.dataDownloadedSuccessfully(result);
		}
		else {
			dataDownloadListener.dataDownloadFailed(isFileNotFound);
		}
	}

	public void setDataDownloadListener(DataDownloadListener dataDownloadListener) {
		this.dataDownloadListener = dataDownloadListener;
	}

	/**
	 * Both methods run on the UI thread; the success callback gets the TeamProfile typed as
	 * Object.
	 */
	public interface DataDownloadListener {

		/**
		 * Used to handle successful download
		 * 
		 * @param result
		 *            the object to access the downloaded data
		 */
		public void dataDownloadedSuccessfully(Object result);

		/**
		 * Used to handle failed download
		 */
		public void dataDownloadFailed(boolean isFileNotFound);
	}

}
