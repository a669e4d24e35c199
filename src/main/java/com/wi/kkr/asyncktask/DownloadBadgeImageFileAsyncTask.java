/*
 * Writes a Bitmap passed to execute as a JPEG into a new temp file in the directory from
 * AD.getApplicationDirectory, then asks the media scanner to index it. doInBackground stores the
 * file in kkrBadgesImagePath, and onPostExecute reads it once the Boolean result arrives. On
 * success, a share request hands the file to the fragment's sharePhotoViaIntent. Otherwise a
 * notification and a toast are shown, and a failure shows an error toast. The fragment given to
 * the constructor supplies the activity for every file, scanner and UI call.
 */
package com.wi.kkr.asyncktask;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.wi.kkr.AD;
import com.wi.kkr.R;
import com.wi.kkr.TempActivity;
import com.wi.kkr.slidingmenu.fragment.FanZoneTabBadgesFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadBadgeImageFileAsyncTask extends
		AsyncTask<Object, String, Boolean> {

	private final String TAG = "DownloadImageFileAsyncTask";

	private String urlString;
	private ProgressDialog progressDialog;
	private SherlockFragment sherlockFragment;
	private String imagefilePath = "";
	private File imageName;
	/**
	 * Set to true in onPostExecute once the image has been saved; it is never reset.
	 */
	public boolean isDownloaded;
	public File kkrBadgesDir;
	public File kkrBadgesImagePath;
	private Bitmap bitmap;
	/**
	 * Stays false with the one-argument constructor, which selects the notification path. When
	 * true, the saved file goes to sharePhotoViaIntent instead.
	 */
	private boolean isClickOnShare;

	public DownloadBadgeImageFileAsyncTask(
			FanZoneTabBadgesFragment sherlockFragment) {
		this.sherlockFragment = sherlockFragment;
	}

	public DownloadBadgeImageFileAsyncTask(
			FanZoneTabBadgesFragment sherlockFragment, boolean isClickOnShare) {
		this.sherlockFragment = sherlockFragment;
		this.isClickOnShare = isClickOnShare;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		if (!isClickOnShare) {
		}
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		// params[0] must be a Bitmap. Any other type throws an uncaught ClassCastException, and
		// null fails at compress.
		bitmap = (Bitmap) params[0];
		try {
			kkrBadgesDir = AD.getApplicationDirectory(
					null,
					sherlockFragment.getSherlockActivity(), true);
			// createTempFile puts a generated part between "badge" and ".jpg", so each save makes
			// a new file instead of replacing an earlier badge.
			kkrBadgesImagePath = File.createTempFile("badge", ".jpg",
					kkrBadgesDir);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Quality 100 is the top JPEG setting. The whole encoded image sits in memory as a
			// byte array before it is written.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] byteArray = stream.toByteArray();

			try (FileOutputStream fos = new FileOutputStream(kkrBadgesImagePath)) {

				fos.write(byteArray);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			// Any IOException here, including one from createTempFile, returns false, and
			// onPostExecute then shows the error toast.
			return false;
		}

		// Runs only after the stream has been closed, so the scanner is pointed at a fully written
		// file.
		galleryAddPic();
		return true;
	}

	private void showMessageNotification(String notificationTitle,
			File imageName) {

		Intent resultIntent = new Intent(
				sherlockFragment.getSherlockActivity(), TempActivity.class);

		resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// TempActivity gets the saved file's absolute path under the extra key "IMAGE_PATH".
		resultIntent.putExtra("IMAGE_PATH", imageName.getAbsolutePath()
				.toString());

		// The current time truncated to int serves as both the request code and the notification
		// id. Each save therefore gets its own PendingIntent and notification instead of replacing
		// an earlier one.
		int requestID = (int) System.currentTimeMillis();
		PendingIntent resultPendingIntent = PendingIntent.getActivity(
				sherlockFragment.getSherlockActivity(), requestID,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				sherlockFragment.getSherlockActivity())
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(notificationTitle)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(resultPendingIntent).setAutoCancel(true);

		NotificationManager mNotificationManager = (NotificationManager) sherlockFragment
				.getSherlockActivity().getSystemService(
						Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(requestID, mBuilder.build());
	}

	private void galleryAddPic() {

		// Null MIME types let the scanner infer the type from the .jpg extension. The null
		// callback means no completion notice is received.
		MediaScannerConnection.scanFile(
				sherlockFragment.getSherlockActivity(),
				new String[] { kkrBadgesImagePath.toString() }, null, null);
	}

	@Override
	protected void onPostExecute(Boolean isSuccessful) {

		if (isSuccessful) {

			isDownloaded = true;

			if (isClickOnShare) {
				((FanZoneTabBadgesFragment) sherlockFragment)
						.sharePhotoViaIntent(kkrBadgesImagePath);
			} else {
				showMessageNotification("Downloaded Badge Image",
						kkrBadgesImagePath);
				Toast.makeText(
						sherlockFragment.getSherlockActivity(),
						"Image saved in default Downloads folder",
						Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(sherlockFragment.getSherlockActivity(),
					"Error while saving image", Toast.LENGTH_LONG).show();
		}
	}

}
