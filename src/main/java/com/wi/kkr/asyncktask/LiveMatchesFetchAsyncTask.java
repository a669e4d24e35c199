/*
 * Downloads and parses the same live score feed as LiveMatchDetailsFetchAsyncTask, but reports
 * through the calling context, which must be a MyAlarmsDataHandler. The first execute argument is
 * that context. onPostExecute first tells it whether the network looked off, then passes the
 * parsed AllMatchDetails, or shows a toast when the handler produced null.
 */
package com.wi.kkr.asyncktask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.wi.kkr.MyAlarmsDataHandler;
import com.wi.kkr.dataobject.AllMatchDetails;
import com.wi.kkr.xml.handler.MatchXMLHandler;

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

public class LiveMatchesFetchAsyncTask extends AsyncTask<Object, Void, AllMatchDetails> {

	/**
	 * Defaults to false and is set true only by an IOException, which is how a failed connection
	 * is reported. URL, parser and SAX errors leave it false.
	 */
	private boolean isNetOff;
	private Context callingActivity;
	private static final String LOG_TAG = "LiveMatchesFetchAsyncTask";
	
	@Override
	protected AllMatchDetails doInBackground(Object... paramaterObjects) {

		callingActivity = (Context)paramaterObjects[0];
		// Starts as an empty object, not null. After any of the caught exceptions the context
		// still receives an empty AllMatchDetails and no toast appears; the toast shows only when
		// getData returns null.
		AllMatchDetails allMatchDetails = new AllMatchDetails();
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
			try (is) {
				xr.parse(new InputSource(is));
			}
			allMatchDetails = matchXMLHandler.getData();
			isNetOff = false;

		}  catch(MalformedURLException e) {
			Log.e(LOG_TAG, "MalformedURLException", e);
		} catch(IOException e) {
			Log.e(LOG_TAG, "IOException", e);
			isNetOff = true;
		} catch(ParserConfigurationException e) {
			Log.e(LOG_TAG, "ParserConfigurationException", e);
		} catch(SAXException e) {
			Log.e(LOG_TAG, "SAXException", e);
		}

		return allMatchDetails;
	}

	/**
	 * Runs on the UI thread. netCheck is called on every completed run before the result is
	 * handled, so the handler gets the connectivity state even when a list is delivered next.
	 */
	@Override
	protected void onPostExecute(AllMatchDetails allMatchDetails) {
		
		((MyAlarmsDataHandler) callingActivity).netCheck(isNetOff);
		if(allMatchDetails == null) {
			Toast.makeText(callingActivity, "Error while fetching updated teams", Toast.LENGTH_SHORT).show();
		}
		else {
			((MyAlarmsDataHandler) callingActivity).onCompleteLiveMatchesFetch(allMatchDetails);
		}
	}

}
