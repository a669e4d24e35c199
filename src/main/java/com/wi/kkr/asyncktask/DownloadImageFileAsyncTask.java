/*
 * Downloads a file from a URL string into the directory from AD.getApplicationDirectory on a
 * background thread, publishing percent progress, and then asks the media scanner to index it. A
 * share request prefixes the file name with "fanzone_" and passes the file to
 * DownLoadActivity.sharePhotoViaIntent. Otherwise a toast is shown, plus a notification that opens
 * TempActivity when the path does not start with "/data". A non-cancelable progress dialog covers
 * the whole run. imageName is set in doInBackground and read on the UI thread after the result
 * arrives.
 */
package com.wi.kkr.asyncktask;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.wi.kkr.AD;
import com.wi.kkr.R;
import com.wi.kkr.TempActivity;
import com.wi.kkr.slidingmenu.activity.DownLoadActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadImageFileAsyncTask extends
		AsyncTask<Object, String, Boolean> {

	private final String TAG = "DownloadImageFileAsyncTask";

	private String urlString;
	private ProgressDialog progressDialog;
	private SherlockActivity sherlockActivity;
	private String imagefilePath = "";
	/**
	 * Holds the target file from doInBackground until onPostExecute and galleryAddPic use it.
	 */
	File imageName;
	/**
	 * Chooses the dialog text, the "fanzone_" file-name prefix, and the share path over the
	 * notification path.
	 */
	private boolean isClickOnShare;

	public DownloadImageFileAsyncTask(SherlockActivity sherlockActivity) {

		this.sherlockActivity = sherlockActivity;
	}

	public DownloadImageFileAsyncTask(SherlockActivity sherlockActivity,
			boolean isClickOnShare) {

		this.sherlockActivity = sherlockActivity;
		this.isClickOnShare = isClickOnShare;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		if (isClickOnShare) {
			showProgressDialog("Loading image");
		} else {
			showProgressDialog("Downloading image");
		}
	}

	@Override
	protected Boolean doInBackground(Object... params) {

		urlString = (String) params[0];

		try {
			URL url = new URL(urlString);
			URLConnection conexion = url.openConnection();
			// This connection is used only for getContentLength. The bytes come from a second
			// stream opened by url.openStream.
			conexion.connect();

			// The text after the last '/' becomes the file name; ".../a/b.jpg" gives "b.jpg". A copy
			// for sharing is "fanzone_b.jpg", which the screen deletes afterwards, so a download
			// of the same image stays.
			String zipfilename = (isClickOnShare ? "fanzone_" : "") + urlString.substring(urlString.lastIndexOf("/") + 1);
			
			imagefilePath = AD.getApplicationDirectory(
					null, sherlockActivity, true).getAbsolutePath()+"/";
			
			imageName = new File(imagefilePath, zipfilename);

			// An existing file of the same name is reused. FileOutputStream truncates it, so a
			// repeated download overwrites the earlier copy.
			if (!imageName.exists()) {
				imageName.createNewFile();
			}

			int lenghtOfFile = conexion.getContentLength();
			Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

			try (InputStream input = new BufferedInputStream(url.openStream());
					OutputStream output = new FileOutputStream(imageName)) {

				byte data[] = new byte[1024];
				long total = 0;
				int count;

				while ((count = input.read(data)) != -1) {
					total += count;
					// total is a long, so total * 100 does not overflow for large files. For a
					// 2048-byte file, after the first 1024-byte read total is 1024 and "50" is
					// published.
					publishProgress("" + (int) (total * 100 / lenghtOfFile));
					output.write(data, 0, count);
				}

				output.flush();
			}

		} catch (final Exception e) {

			Log.w(TAG, "Exception", e);
			return false;
		}

		// Reached only after the file is flushed and closed. Any exception earlier returns false
		// and skips the scan.
		galleryAddPic();
		return true;
	}

	private void showMessageNotification(String notificationTitle,
			File imageName) {

		Intent resultIntent = new Intent(sherlockActivity, TempActivity.class);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		resultIntent.putExtra("IMAGE_PATH", imageName.getAbsolutePath()
				.toString());

		// The current time truncated to int serves as both request code and notification id, so
		// each download gets its own notification and PendingIntent.
		int requestID = (int) System.currentTimeMillis();
		PendingIntent resultPendingIntent = PendingIntent.getActivity(
				sherlockActivity, requestID, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				sherlockActivity).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(notificationTitle)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(resultPendingIntent).setAutoCancel(true);

		NotificationManager mNotificationManager = (NotificationManager) sherlockActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotificationManager.notify(requestID, mBuilder.build());
	}

	private void galleryAddPic() {

		MediaScannerConnection.scanFile(sherlockActivity, new String[] { imageName
				.getAbsolutePath() }, null, null);
	}

	@Override
	protected void onPostExecute(Boolean isSuccessful) {

		if (isSuccessful) {

			if (isClickOnShare) {
				((DownLoadActivity) sherlockActivity).sharePhotoViaIntent(imageName);
			} else {
				
				// A file whose path starts with "/data" gets only the toast, with no notification.
				if(!imageName.toString().startsWith("/data")) {
				showMessageNotification("Image downloaded successfully", imageName);
				}
				Toast.makeText(sherlockActivity,
						"Image saved in default Downloads folder", Toast.LENGTH_LONG)
						.show();
			}

		}else {
			Toast.makeText(sherlockActivity,
					"Error in downloading image", Toast.LENGTH_LONG).show();
		}

		cancelProgressDialog();
	}

	private void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void showProgressDialog(String dialogText) {

		cancelProgressDialog();
		// The final false makes the dialog non-cancelable, so it stays until onPostExecute
		// dismisses it.
		progressDialog = ProgressDialog.show(sherlockActivity, "", dialogText,
				true, false);
	}

}
