/*
 * Saves a Bitmap, passed as the first execute argument, as a new JPEG file in the directory
 * returned by AD.getApplicationDirectory, then asks the media scanner to index it. doInBackground
 * sets kkrWishImagePath, and onPostExecute reads it on the UI thread. In share mode, chosen by the
 * two-argument constructor, a successful save hands the file to
 * DownLoadWishActivity.sharePhotoViaIntent. Otherwise it posts a notification that opens
 * TempActivity with the file path, and shows a toast. A failed save shows an error toast instead.
 */
package com.wi.kkr.asyncktask;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.wi.kkr.AD;
import com.wi.kkr.R;
import com.wi.kkr.TempActivity;
import com.wi.kkr.slidingmenu.activity.DownLoadWishActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadWishImageFileAsyncTask extends AsyncTask<Object, String, Boolean> {
	private final String TAG = "DownloadImageFileAsyncTask";
	/**
	 * Set to true only in onPostExecute after a successful save; it is never reset.
	 */
	public boolean isDownloaded;
	NotificationCompat.Builder mBuilder;
	public File kkrWishImagePath;
	public File kkrWishDir;
	private String urlString;
	private File imageName;
	private String imagefilePath = "";

	private ProgressDialog progressDialog;
	private DownLoadWishActivity downLoadWishActivity;
	/**
	 * Decides in onPostExecute whether to share or to notify; it stays false when the one-argument
	 * constructor is used.
	 */
	private boolean isClickOnShare;
	private Bitmap bitmap;

	public DownloadWishImageFileAsyncTask(
			DownLoadWishActivity downLoadWishActivity) {
		this.downLoadWishActivity = downLoadWishActivity;
	}

	public DownloadWishImageFileAsyncTask(
			DownLoadWishActivity downLoadWishActivity, boolean isClickOnShare) {
		this.downLoadWishActivity = downLoadWishActivity;
		this.isClickOnShare = isClickOnShare;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!isClickOnShare)
			;
	}

	/**
	 * parameterObjects[0] must be a Bitmap, or the cast throws; an IOException while writing makes
	 * the result false.
	 */
	protected Boolean doInBackground(Object... parameterObjects) {
		bitmap = (Bitmap) parameterObjects[0];

		try {
			kkrWishDir = AD.getApplicationDirectory(null,
					downLoadWishActivity, true);

			// createTempFile puts a generated part between "thanks" and ".jpg" and creates the
			// file empty, so each run writes a fresh file instead of overwriting an earlier one.
			kkrWishImagePath = File
					.createTempFile("thanks", ".jpg", kkrWishDir);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The bitmap is compressed into memory at JPEG quality 100, the highest, so the file
			// is opened only once all the bytes are ready.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			stream.close();
			// try-with-resources closes the file even when write throws; that IOException then
			// reaches the outer catch, which returns false.
			try (FileOutputStream fos = new FileOutputStream(kkrWishImagePath)) {
				fos.write(byteArray);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			return false;
		}
		// Reached only after the write succeeded, so the scanner is never pointed at a missing or
		// partial file.
		galleryAddPic();

		return true;
	}

	private void showMessageNotification(String notificationTitle,
			File imageName) {
		Intent resultIntent = new Intent(downLoadWishActivity,
				TempActivity.class);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// TempActivity reads the saved file's absolute path from the "IMAGE_PATH" extra.
		resultIntent.putExtra("IMAGE_PATH", imageName.getAbsolutePath()
				.toString());
		// The current time in milliseconds, cut to an int, is both the PendingIntent request code
		// and the notification id, so each download gets its own notification and
		// FLAG_UPDATE_CURRENT does not replace an earlier intent's path.
		int requestID = (int) System.currentTimeMillis();
		PendingIntent resultPendingIntent = PendingIntent.getActivity(
				downLoadWishActivity, requestID, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				downLoadWishActivity)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(notificationTitle)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(resultPendingIntent).setAutoCancel(true);

		NotificationManager mNotificationManager = (NotificationManager) downLoadWishActivity
				.getSystemService(downLoadWishActivity.NOTIFICATION_SERVICE);
		mNotificationManager.notify(requestID, mBuilder.build());

	}

	private void galleryAddPic() {
		// Passing null MIME types and a null callback lets the scanner infer the type from the
		// ".jpg" extension, without reporting back.
		MediaScannerConnection.scanFile(downLoadWishActivity,
				new String[] { kkrWishImagePath.toString() }, null, null);
	}

	protected void onPostExecute(Boolean isSuccessful) {
		if (isSuccessful) {
			isDownloaded = true;
			if (isClickOnShare) {
				downLoadWishActivity.sharePhotoViaIntent(kkrWishImagePath);
			} else {
				showMessageNotification("Downloaded Wish Image",
						kkrWishImagePath);
				Toast.makeText(
						downLoadWishActivity,
						"Image saved in default Downloads folder",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(downLoadWishActivity, "Error while saving image",
					Toast.LENGTH_LONG).show();
		}
		// Runs on every outcome; when no dialog is showing, it does nothing.
		cancelProgressDialog();
	}

	private void showProgressDialog(String dialogText) {
		// Dismissing first keeps at most one dialog open; the two true arguments make it
		// indeterminate and cancelable.
		cancelProgressDialog();
		progressDialog = ProgressDialog.show(this.downLoadWishActivity, "",
				dialogText, true, true);
	}

	public void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes repeated calls no-ops.
			progressDialog = null;
		}

	}

}
