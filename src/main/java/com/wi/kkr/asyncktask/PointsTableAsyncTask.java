package com.wi.kkr.asyncktask;

import android.os.AsyncTask;
import android.util.Log;

import com.wi.kkr.dataobject.PointsTableRow;
import com.wi.kkr.xml.handler.PointsTableXMLHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Downloads a points table from the full URL in params[0]. Rows are grouped under string keys, and
 * LinkedHashMap keeps the keys in the order the handler inserted them.
 */
public class PointsTableAsyncTask extends AsyncTask<String, Void, LinkedHashMap<String, ArrayList<PointsTableRow>>> {

	
	
	private static final String LOG_TAG = "PointsTableAsyncTask";
	private DataDownloadListener dataDownloadListener; 
    private boolean isFileNotFound = false;
	
	@Override
	protected LinkedHashMap<String, ArrayList<PointsTableRow>> doInBackground(String... params) {

		LinkedHashMap<String, ArrayList<PointsTableRow>> ptRow = null;

		// params[0] must be a complete URL. A malformed one throws MalformedURLException, which
		// the IOException catch handles.
		String URL_pointstable_file = params[0];
		Log.e(LOG_TAG, URL_pointstable_file);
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
			PointsTableXMLHandler ptXMLHandler = new PointsTableXMLHandler();
			xr.setContentHandler(ptXMLHandler);

			URL url = new URL(URL_pointstable_file);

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
			ptRow = ptXMLHandler.getData();
			
		}  catch (ParserConfigurationException pce) {
			Log.e(LOG_TAG, "sax parse error getPointsTable", pce);
		} catch (SAXException se) {
			Log.e(LOG_TAG, "sax exception getPointsTable", se);
        } catch (FileNotFoundException e) {
        	// An HTTP 404 surfaces as FileNotFoundException. This catch must precede the
        	// IOException catch because it is a subclass.
        	isFileNotFound = true;
			Log.e(LOG_TAG, "sax parse io error getPointsTable", e);
		} catch (IOException ioe) {
			Log.e(LOG_TAG, "sax parse io error getPointsTable", ioe);
		} catch(Exception e) {
			Log.e(LOG_TAG, "exception getPointsTable", e);
		}

		// Null after any failure or when getData returns null; onPostExecute treats both as
		// failure.
		return ptRow;
	}

	@Override
	protected void onPostExecute(LinkedHashMap<String, ArrayList<PointsTableRow>> result) {

		// The listener must be set through the setter before the task finishes, since no
		// constructor takes it.
		if(result != null) {
			dataDownloadListener.dataDownloadedSuccessfully(result);
		} else {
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

	 
	/**
	 * Distinct from the same-named listener types in the other tasks.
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
