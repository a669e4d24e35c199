/*
 * Fetches an image from a URL string passed to execute, decodes it into a Bitmap on a background
 * thread, and passes it to the fragment's joinProfilePicBitmap on the UI thread. A progress dialog
 * is shown before the download and dismissed after the result is handled. The activity is taken
 * from the fragment in the constructor and used for the dialog and toasts. On success the fragment
 * is cast to FanZoneTabBadgesFragment.
 */
package com.wi.kkr.asyncktask;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.wi.kkr.slidingmenu.fragment.FanZoneTabBadgesFragment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DownloadImageFacbbookProfilePicAsyncTask extends
		AsyncTask<Object, String, Bitmap> {

	private final String TAG = "DownloadImageFacbbookProfilePicAsyncTask";

	private String urlString;
	private ProgressDialog progressDialog;
	private SherlockFragment sherlockFragment;
	private SherlockFragmentActivity sherlockActivity;
	private String imagefilePath = "";
	private boolean isClickOnShare;
	private Bitmap bitmap;

	public DownloadImageFacbbookProfilePicAsyncTask(
			SherlockFragment sherlockFragment) {
		this.sherlockActivity = sherlockFragment.getSherlockActivity();
		this.sherlockFragment = sherlockFragment;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		showProgressDialog("Processing image");
	}

	@Override
	protected Bitmap doInBackground(Object... params) {

		urlString = (String) params[0];

		try {
	        URL url = new URL(urlString);
	        // The whole response body is copied into memory before decoding, using 1024-byte reads
	        // through an 8192-byte buffer.
	        InputStream in = url.openConnection().getInputStream();
	        BufferedInputStream bis = new BufferedInputStream(in, 8192);
	        ByteArrayOutputStream out = new ByteArrayOutputStream();
	        byte[] buffer = new byte[1024];
	        int len = 0;
	        // Closing bis also closes the connection's input stream that it wraps.
	        try (bis) {
	        	while (true) {
	        		len = bis.read(buffer);
	        		// read returns -1 only at end of stream. Any other count, zero included, is
	        		// appended.
	        		if(len != -1) {
	        			out.write(buffer, 0, len);
	        		} else {
	        			break;
	        		}
	        	}
	        }
	        out.close();
	        
	        byte[] data = out.toByteArray();
	        // decodeByteArray returns null for bytes that are not a decodable image, so such a
	        // response reaches onPostExecute as null, just like a network error.
	        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
	        
		} catch (final Exception e) {

			// Errors are only logged. bitmap stays null, and onPostExecute shows the error toast.
			Log.w(TAG, "Exception", e);
		}

		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {

		if (bitmap != null) {

			((FanZoneTabBadgesFragment) sherlockFragment).joinProfilePicBitmap(bitmap);
			Toast.makeText(sherlockActivity, "Successfully created image",
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(sherlockActivity,
					"Error in creating image", Toast.LENGTH_LONG).show();
		}

		cancelProgressDialog();
	}

	public void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void showProgressDialog(String dialogText) {

		// Dismissing an earlier dialog first keeps at most one dialog open per task.
		cancelProgressDialog();
		// The final true makes the dialog cancelable by the user. Dismissing it does not stop the
		// download, and onPostExecute still runs.
		progressDialog = ProgressDialog.show(sherlockActivity, "", dialogText,
				true, true);
	}

}
