/*
 * Downloads a match XML file from the content server, named after the first execute argument, and
 * parses it with SAX into an FCMatchDetails through FCMatchXMLHandler. onPostExecute reports to
 * the DataDownloadListener on the UI thread: the parsed data on success, or a flag telling whether
 * the failure was a FileNotFoundException. It calls the listener with no null check, so
 * setDataDownloadListener must be called before the task finishes.
 */
package com.wi.kkr.asyncktask;

import android.os.AsyncTask;
import android.util.Log;

import com.wi.kkr.fullcarddo.FCMatchDetails;
import com.wi.kkr.xml.handler.FCMatchXMLHandler;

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

public class FCMatchDetailsAsyncTask extends
		AsyncTask<String, Void, FCMatchDetails> {
	private static final String LOG_TAG = "FCMatchDetailsAsyncTask";
	private DataDownloadListener dataDownloadListener;
	private boolean isFileNotFound = false;
	private Exception exception = null;

	public interface DataDownloadListener {
		public void dataDownloadedSuccessfully(Object data);

		public void dataDownloadFailed(boolean isFileNotFound);
	}

	@Override
	protected FCMatchDetails doInBackground(String... parameterObjects) {
		FCMatchDetails data = null;
		// split takes a regex in which "." matches any character; the part before the first match
		// gets ".xml" appended, so both "m12.xml" and "m12" become "m12.xml".
		String URL_match_file = "http://content-server.example/v2/scores/"
				+ parameterObjects[0].split(".xml")[0] + ".xml";

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// remote XML must not pull in external entities
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			FCMatchXMLHandler matchXMLHandler = new FCMatchXMLHandler();
			xr.setContentHandler(matchXMLHandler);
			URL url = new URL(URL_match_file);
			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();

			// try-with-resources on the existing stream closes it once parsing ends, whether or
			// not parse throws.
			try (is) {
				xr.parse(new InputSource(is));
			}
			// Reached only after a complete parse; every catch below leaves data null.
			data = matchXMLHandler.getData();

		} catch (ParserConfigurationException pce) {
			Log.e(LOG_TAG, "sax parse error getLiveMatchDetails", pce);
		} catch (SAXException se) {
			Log.e(LOG_TAG, "sax exception getLiveMatchDetails", se);
		} catch (FileNotFoundException e) {
			// This catch comes before the IOException catch because FileNotFoundException is a
			// subclass; only this path sets the flag passed to dataDownloadFailed.
			isFileNotFound = true;
			Log.e(LOG_TAG, "sax parse io error getLiveMatchDetails", e);
		} catch (IOException ioe) {
			Log.e(LOG_TAG, "sax parse io error getLiveMatchDetails", ioe);
		} catch (Exception e) {
			Log.e(LOG_TAG, "exception getLiveMatchDetails", e);
		}
		// null means failure, and onPostExecute sends it to dataDownloadFailed.
		return data;

	}

	@Override
	protected void onPostExecute(FCMatchDetails result) {
		if (result != null) {
			this.dataDownloadListener.dataDownloadedSuccessfully(result);
		} else {
			this.dataDownloadListener.dataDownloadFailed(isFileNotFound);
		}
	}

	/**
	 * Returns the listener typed as Object, so callers must cast it to use it.
	 */
	public Object getDataDownloadListener() {
		return dataDownloadListener;
	}

	public void setDataDownloadListener(DataDownloadListener listener) {
		this.dataDownloadListener = listener;
	}

}
