/*
 * Fetches the live score XML feed in the background, parses it with MatchXMLHandler into
 * AllMatchDetails, and reports to a DataDownloadListener on the UI thread. It calls
 * dataDownloadedSuccessfully with the result, or dataDownloadFailed when nothing was produced. The
 * strings passed to execute are not read, because the feed address is fixed. The listener given to
 * the constructor can be replaced with the setter before the task finishes.
 */
package com.wi.kkr.asyncktask;

import android.os.AsyncTask;
import android.util.Log;

import com.wi.kkr.dataobject.AllMatchDetails;
import com.wi.kkr.xml.handler.MatchXMLHandler;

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

public class LiveMatchDetailsFetchAsyncTask extends AsyncTask<String, Void, AllMatchDetails> {

	private static final String LOG_TAG = "LiveMatchDetailsFetchAsyncTask";
	private DataDownloadListener dataDownloadListener; 
	
	public LiveMatchDetailsFetchAsyncTask(DataDownloadListener dataDownloadListener) {
		super();
		this.dataDownloadListener = dataDownloadListener;
	}

	@Override
	protected AllMatchDetails doInBackground(String... urls) {

		// Starts null, so any caught exception, or a handler returning null, leads to the failure
		// callback.
		AllMatchDetails allMatchDetails = null;
		try {

			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();
			/* Refuse external entities in the downloaded XML. */
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			/*
			 * Create a new ContentHandler and apply it to the XML-Reader
			 */
			MatchXMLHandler matchXMLHandler = new MatchXMLHandler();
			xr.setContentHandler(matchXMLHandler);


			URL url = new URL("http://scores-feed.example/v2/scores/score.xml");
			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();
			// Closes the HTTP stream whether or not parsing throws. Using an existing variable in
			// try-with-resources needs Java 9 or later.
			try (is) {
				xr.parse(new InputSource(is));
			}
			allMatchDetails = matchXMLHandler.getData();
			
		}  catch (ParserConfigurationException pce) {
			Log.e(LOG_TAG, "sax parse error getLiveMatchDetails", pce);
		} catch (SAXException se) {
			Log.e(LOG_TAG, "sax exception getLiveMatchDetails", se);
		} catch (IOException ioe) {
			Log.e(LOG_TAG, "sax parse io error getLiveMatchDetails", ioe);
		} catch(Exception e) {
			Log.e(LOG_TAG, "exception getLiveMatchDetails", e);
		}

		return allMatchDetails;
	}
	

	@Override
	protected void onPostExecute(AllMatchDetails allMatchDetails) {
		
		// Failure is judged only by a null result, so an AllMatchDetails with no entries counts as
		// success.
		if(allMatchDetails != null) {
			dataDownloadListener.dataDownloadedSuccessfully(allMatchDetails);
		}
		else {
			dataDownloadListener.dataDownloadFailed();
		}

	}
	
	/**
	 * Returns the listener typed as Object, so callers must cast it to use it.
	 */
	public Object getDataDownloadListener() {
		return dataDownloadListener;
	}

	public void setDataDownloadListener(DataDownloadListener dataDownloadListener) {
		this.dataDownloadListener = dataDownloadListener;
	}

	 
	/**
	 * Implemented by the caller that starts the task. Each completed run calls exactly one of
	 * these methods, on the UI thread.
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
		public void dataDownloadFailed();
	}
}
