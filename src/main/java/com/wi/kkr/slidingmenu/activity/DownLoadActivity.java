/*
 * Shows a swipeable gallery of image URLs passed in the launching intent, and lets the user
 * download or share the image on each page. The page buttons set imagefilePath and imageName and
 * start a DownloadImageFileAsyncTask. Sharing ends in callShareIntent, which flags the file so
 * that onResume deletes it after the chooser returns. While the activity is resumed, a receiver
 * handles DownloadManager completion broadcasts: it looks up the download whose id is stored in
 * default shared preferences and, on success, asks the media scanner to index imageName. onResume
 * registers the receiver and onPause unregisters it, so the two calls must stay paired.
 */
package com.wi.kkr.slidingmenu.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wi.kkr.AD;
import com.wi.kkr.CommonMethods;
import com.wi.kkr.R;
import com.wi.kkr.asyncktask.DownloadImageFileAsyncTask;

import java.io.File;
import java.io.IOException;

public class DownLoadActivity  extends SherlockActivity {
	
	private LinearLayout llActFanZoneDownload ,llActFanZoneShare ;
	private ViewPager vpFanZoneDownload;
	private int pagerPosition;
	private String[] imageUrl;
	private ImageView ivActFanZoneDownload;
	private ImageLoader imageLoader;
	private boolean isShare;
	private File imageName;
	private String imagefilePath;
    /**
     * Preference key under which the DownloadManager id of the pending download is looked up; when
     * no id is stored, the receiver reads 0.
     */
    String Download_ID="DOWNLOAD_ID";
    SharedPreferences preferenceManager;

    DownloadManager downloadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fan_zone_download);
		init();

	}

	private void init() {
		// The URL array drives both the pager count and every click handler, and pagerPosition
		// defaults to 0 when the extra is absent.
		imageUrl = getIntent().getStringArrayExtra("IMAGE_URL");
		pagerPosition = getIntent().getIntExtra(AD.IMAGE_POSITION, 0);
		vpFanZoneDownload = (ViewPager) findViewById(R.id.vpFanZoneDownload);
		imageLoader  = ImageLoader.getInstance();
		vpFanZoneDownload.setAdapter(new ImagePagerAdapter(imageUrl));
		// The adapter is set before the current item, so the requested page exists when the pager
		// jumps to it.
		vpFanZoneDownload.setCurrentItem(pagerPosition);
		preferenceManager = PreferenceManager.getDefaultSharedPreferences(this);
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		
	}
	
	/**
	 * Builds one page per URL. Each page's buttons capture their own position, but the views are
	 * stored in activity fields, so those fields always point at the most recently instantiated
	 * page.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private String[] images;
		private LayoutInflater inflater;
		ImagePagerAdapter(String[] imgUrl) {
			images = imgUrl;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// Inflates the page without attaching it (false), because the page is attached below
			// at index 0.
			View imageLayout = inflater.inflate(R.layout.item_fanzone_download, view, false);
			llActFanZoneDownload = (LinearLayout) imageLayout.findViewById(R.id.llActFanZoneDownload);
			llActFanZoneShare = (LinearLayout) imageLayout.findViewById(R.id.llActFanZoneShare);
			ivActFanZoneDownload = (ImageView) imageLayout.findViewById(R.id.ivActFanZoneDownload);
			llActFanZoneDownload.setOnClickListener(new View.OnClickListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					if(!imageUrl[position].isEmpty()) {
							imagefilePath = AD.getApplicationDirectory(null, DownLoadActivity.this, true).getAbsolutePath() +"/";
							imageName = new File(imagefilePath, "fanzone_"+imageUrl[position].substring(imageUrl[position].lastIndexOf("/")+1) );
							
							if(!imageUrl[position].isEmpty()) {
								imagefilePath = AD.getApplicationDirectory(null, DownLoadActivity.this, true).getAbsolutePath() +"/";
								// The file name is the text after the last '/', so a URL ending in
								// /img/photo.jpg gives photo.jpg in the application directory.
								imageName = new File(imagefilePath, imageUrl[position].substring(imageUrl[position].lastIndexOf("/")+1) );
								// The one-argument task is the download path, unlike the share
								// button, which passes true.
								new DownloadImageFileAsyncTask(DownLoadActivity.this).execute(imageUrl[position]);
							}
					}
				}
			});
			llActFanZoneShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// handle share button release
					if(!imageUrl[position].isEmpty()) {
						imagefilePath = AD.getApplicationDirectory(null, DownLoadActivity.this, true).getAbsolutePath() +"/";
						// The shared copy gets a fanzone_ prefix, so a URL ending in /photo.jpg
						// gives fanzone_photo.jpg.
						imageName = new File(imagefilePath, "fanzone_"+imageUrl[position].substring(imageUrl[position].lastIndexOf("/")+1) );
						new DownloadImageFileAsyncTask(DownLoadActivity.this, true)
						.execute(imageUrl[position]);
					}
				}
			});
			// The image is loaded into this page's ImageView now, before the field is overwritten
			// by the next page.
			CommonMethods.populateImageFromUrl(imageLoader, imageUrl[position], ivActFanZoneDownload, null);
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated layout itself, so the page view and its key
			// object are the same instance.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
	
	/**
	 * isShare and imageName are set before the chooser starts, so the next onResume knows which
	 * file to delete. Any exception from starting the chooser is ignored.
	 */
	void callShareIntent(File file) {
		isShare = true;
		imageName = file;
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		try {
			startActivity(Intent.createChooser(share, "Share photo"));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Deletes the shared copy once the user returns from the chooser, and only then, so a
		// later download is kept.
		if (isShare && imageName.exists()) {
			imageName.delete();
		}
		// Reset on every resume, so the file is deleted at most once per share.
		isShare = false;
		
		IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

	    // Registering here, with unregistering in onPause, means completion broadcasts are only
	    // handled while the activity is in the foreground.
	    registerReceiver(downloadReceiver, intentFilter);
	}

	/**
	 * Only the download whose id is stored under Download_ID is checked, whatever download the
	 * broadcast reports.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(preferenceManager.getLong(Download_ID, 0));
			Cursor c = downloadManager.query(query);
			// If no download matches the id, moveToFirst fails, nothing is shown, and the cursor
			// is still closed.
			if (c.moveToFirst()) {
				int columnIndex = c
						.getColumnIndex(DownloadManager.COLUMN_STATUS);
				int status = c.getInt(columnIndex);
				int columnReason = c.getColumnIndex(DownloadManager.COLUMN_REASON);
				c.getInt(columnReason);

				// Only the success and failure statuses show a toast; any other status is ignored.
				switch (status) {
				case DownloadManager.STATUS_SUCCESSFUL:

					long downloadId = preferenceManager.getLong(Download_ID, 0);

					// Scans whatever file imageName currently points to, which is the one set by
					// the last button click.
					galleryAddPic();
					try {
						// Opening and at once closing the file checks that it can be read before
						// success is reported; an IOException shows its message in a toast
						// instead.
						downloadManager.openDownloadedFile(downloadId).close();
						Toast.makeText(DownLoadActivity.this, "File downloaded successfully", Toast.LENGTH_LONG).show();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(DownLoadActivity.this, e.toString(), Toast.LENGTH_LONG).show();
					}
					break;
				case DownloadManager.STATUS_FAILED:
					Toast.makeText(DownLoadActivity.this, "Downloading failed. Please try again", Toast.LENGTH_LONG).show();
					break;
				}
			}
			c.close();
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		// Must balance the registerReceiver in onResume; a pause without that earlier registration
		// would make this call throw.
		unregisterReceiver(downloadReceiver);
	}
	
	/**
	 * Public entry point into the share flow; the call has the same effect as callShareIntent.
	 */
	public void sharePhotoViaIntent(File file) {
		callShareIntent(file);
	}
	
	private void galleryAddPic() {
		// No MIME type or completion callback is passed, so the scanner works out the type itself
		// and the result is not observed.
		MediaScannerConnection.scanFile
        (
                getApplicationContext(),
                new String[]{imageName.getAbsolutePath()},
                null,
                null
        );
	}
}
