package com.wi.kkr.asyncktask;

import android.os.AsyncTask;
import android.util.Log;

import com.wi.kkr.dataobject.PlayerProfile;
import com.wi.kkr.xml.handler.PlayerProfileXMLHandler;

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
 * Fetches one player's profile. params[0] goes into the file name, for example "12" becomes
 * player_12.xml.
 */
public class PlayerProfileAsyncTask extends AsyncTask<String, Void, PlayerProfile> {

	
	private static final String LOG_TAG = "PlayerProfileAsyncTask";
	private DataDownloadListener dataDownloadListener; 
    /**
     * Lets the listener tell a missing profile file apart from other failures.
     */
    private boolean isFileNotFound = false;
	
	@Override
	protected PlayerProfile doInBackground(String... params) {

		PlayerProfile playerProfile = null;

		// params[0] is concatenated unencoded, so it must already be valid in a URL path.
		String URL_PlayerProfile_file = "http://scores-feed.example/v2/player/player_"+params[0]+".xml";		

		try {

			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();
			/* Refuse external entities in the downloaded XML. */
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			/* Create a new ContentHandler and apply it to the XML-Reader */
			PlayerProfileXMLHandler ppXMLHandler = new PlayerProfileXMLHandler();
			xr.setContentHandler(ppXMLHandler);

			URL url = new URL(URL_PlayerProfile_file);

			/* Create a URLConnection object. */
			URLConnection ucon = url.openConnection();

			/* Setup a new InputSource from the URL-InputStream. */
			InputStream is = ucon.getInputStream();

			/* Parse the XML-data from our URL. */
			try (is) {
				xr.parse(new InputSource(is));
			}
			/* Parsing has finished. */

			/* The handler now provides the parsed data to us. */
			playerProfile = ppXMLHandler.getData();
			
		}  catch (ParserConfigurationException pce) {
			Log.e(LOG_TAG, "sax parse error getPlayerProfile", pce);
		} catch (SAXException se) {
			Log.e(LOG_TAG, "sax exception getPlayerProfile", se);
       } catch (FileNotFoundException e) {
    	    // For HTTP URLs, getInputStream throws FileNotFoundException on a 404. This catch must
    	    // stay above the IOException catch, since it is a subclass and Java rejects an
    	    // unreachable catch.
    	    isFileNotFound = true;
			Log.e(LOG_TAG, "sax parse io error getPlayerProfile", e);
		} catch (IOException ioe) {
			Log.e(LOG_TAG, "sax parse io error getPlayerProfile", ioe);
		} catch(Exception e) {
			Log.e(LOG_TAG, "exception getPlayerProfile", e);
		}

		// Null on every failure path, and also when getData returns null.
		return playerProfile;
	}

	@Override
	protected void onPostExecute(PlayerProfile result) {

		// There is no constructor that takes the listener, so setDataDownloadListener must be
		// called before execute. Otherwise this line throws NullPointerException.
		if(result != null) {
			dataDownloadListener.dataDownloadedSuccessfully(result);
		}
		else {
			dataDownloadListener.dataDownloadFailed(isFileNotFound);
		}
	}
	

	/**
	 * Returns Object, so callers must cast it.
	 */
	public Object getDataDownloadListener() {
		return dataDownloadListener;
	}

	public void setDataDownloadListener(DataDownloadListener dataDownloadListener) {
		this.dataDownloadListener = dataDownloadListener;
	}

	 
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
