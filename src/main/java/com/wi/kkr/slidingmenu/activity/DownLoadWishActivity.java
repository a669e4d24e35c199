/*
 * Composes a thank-you card for a wish and lets the user save or share it. joinImages picks one of
 * two badge drawables, draws a translucent band over its lower quarter, and writes a randomly
 * chosen title and a matching message on it. The bitmap is built once in init and reused by both
 * buttons. Download runs a DownloadWishImageFileAsyncTask and keeps it in a field. Share reuses
 * that task's saved file when it exists, or else starts a share-mode task. callShareIntent records
 * the shared file so that onResume can delete it unless it is the kept download.
 */
package com.wi.kkr.slidingmenu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.wi.kkr.R;
import com.wi.kkr.asyncktask.DownloadWishImageFileAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DownLoadWishActivity extends SherlockActivity implements View.OnClickListener{ 

	private LinearLayout  llActFanZoneDownload ,llActFanZoneShare ;
	private ImageView ivActFanZoneDownload;
	private boolean isShare,isdownloaded;
	private File imageName;
	private DownloadWishImageFileAsyncTask downloadWishImageFileAsyncTask;
	String message;

	private String userName;
	private String userEmail;
	private String userMessage;
	
	
	private Bitmap finalBitMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature((long) Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_wish_download);
		init();

	}

	private void init() {
		
		
		// The name is built into the card title, so a missing WISH_NAME extra shows up as the text
		// "null".
		userName = getIntent().getStringExtra("WISH_NAME");
		userEmail = getIntent().getStringExtra("WISH_EMAIL");
		userMessage = getIntent().getStringExtra("WISH_MESSAGE");
		llActFanZoneDownload = (LinearLayout) findViewById(R.id.llActFanZoneDownload);
		llActFanZoneShare = (LinearLayout) findViewById(R.id.llActFanZoneShare);
		message = userName +"\n" + userMessage;
		ivActFanZoneDownload = (ImageView) findViewById(R.id.ivActFanZoneDownload);
		
		// FIT_XY stretches the card to the view's bounds without keeping its aspect ratio.
		ivActFanZoneDownload.setScaleType(ImageView.ScaleType.FIT_XY);

		llActFanZoneDownload = (LinearLayout) findViewById(R.id.llActFanZoneDownload);
		llActFanZoneShare = (LinearLayout) findViewById(R.id.llActFanZoneShare);
		llActFanZoneDownload.setOnClickListener(this);
		llActFanZoneShare.setOnClickListener(this);
		
		// Built once, so download and share both use the same random badge and text, and the
		// random choice does not change on later clicks.
		finalBitMap = joinImages();
		ivActFanZoneDownload.setImageBitmap(finalBitMap);
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llActFanZoneDownload:
			// The task is kept in a field so that a later share can reuse its saved file instead
			// of writing the bitmap again.
			downloadWishImageFileAsyncTask = (DownloadWishImageFileAsyncTask) new DownloadWishImageFileAsyncTask(
					DownLoadWishActivity.this, false).execute(finalBitMap);
			break;
		case R.id.llActFanZoneShare:
			// Sharing reuses the file only when a download task exists, has finished, and its file
			// is still on disk. Otherwise a share-mode task is started; that task is not stored,
			// so later shares still check only the download task.
			if(downloadWishImageFileAsyncTask!=null)
			{
				if (downloadWishImageFileAsyncTask.isDownloaded) {
					if(downloadWishImageFileAsyncTask.kkrWishImagePath!=null
						&& downloadWishImageFileAsyncTask.kkrWishImagePath.exists())
					{
						callShareIntent(downloadWishImageFileAsyncTask.kkrWishImagePath);
					}else{
						new DownloadWishImageFileAsyncTask(DownLoadWishActivity.this,  true).execute(finalBitMap);
					}
				}else{
					new DownloadWishImageFileAsyncTask(DownLoadWishActivity.this,  true).execute(finalBitMap);
				}
				}else{
					new DownloadWishImageFileAsyncTask(DownLoadWishActivity.this,  true).execute(finalBitMap);
				}
			break;

		default:
			break;
		}
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// imageName is set only in callShareIntent, together with isShare, so it is non-null
		// whenever this check passes. A shared copy is deleted, the user's download is kept.
		if (isShare && imageName.exists() && (downloadWishImageFileAsyncTask == null
				|| !imageName.equals(downloadWishImageFileAsyncTask.kkrWishImagePath))) {
			imageName.delete();
		}
	}
	
	
	private Bitmap joinImages() {
		// Display density scales the text sizes, so text keeps the same physical size across
		// screens.
		final float scale = this.getResources().getDisplayMetrics().density;
		
		Random randImage = new Random();
		// nextInt(2) returns 0 or 1, so this picks the id of fanzone_wish_badge_nt_2 or the id one
		// above it. That next id must also be a decodable drawable.
		int randomImageNumber = randImage.nextInt(2)+R.drawable.fanzone_wish_badge_nt_2 ;
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),randomImageNumber);
		Bitmap.Config bitmapConfig = bitmap.getConfig();
		
		List<String> randomTitle = new ArrayList<String>();
		randomTitle.add("Thank you "+userName+" for your motivation.");
		randomTitle.add("Thanks a lot "+userName+"!" );
		randomTitle.add("Thanks "+userName);
		randomTitle.add("Thank you "+userName+" for your love and support.");
		
		List<String> randomMessage = new ArrayList<String>();
		randomMessage.add("We assure you we will work hard towards achieving success.");
		randomMessage.add("Your support and wishes keep us going!");
		randomMessage.add("Your wishes help us perform better. Keep cheering the knights!");
		randomMessage.add("Let's make this year big for all of us.");
		Random   rand     = new Random();
		// With four titles the range is nextInt(4), giving 0 to 3. The same index selects the
		// message, so each title always comes with its own message; the two lists must stay the
		// same length.
		int randomNum = rand.nextInt((randomTitle.size()-1) - 0 + 1) + 0;
		
		// set default bitmap config if none
		if(bitmapConfig == null) {
		    bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		// resource bitmaps are imutable, 
		// so we need to convert it to mutable one
		bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

		Canvas canvas = new Canvas(bitmap);
		
		// The band runs from 10 px above three quarters of the height down to the bottom, across
		// the full width. On an 800 px tall badge it starts at 590.
		Rect myRect= new Rect(0, (int) (bitmap.getHeight() * 0.75)-10, bitmap.getWidth(), bitmap.getHeight());
		RectF myRectF = new RectF(myRect);
		Paint myPaint = new Paint();
		myPaint.setColor(getResources().getColor(R.color.black_transparant));
		canvas.drawRoundRect(myRectF, 2f, 2f, myPaint);

		TextPaint tpTitle = new TextPaint();

		Typeface tf=Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"); 
		tpTitle.setTypeface(tf);
		tpTitle.setColor(getResources().getColor(R.color.text_app_golden));
		// The title is 30 units times density, so a density of 2 gives a 60 px title. The message
		// below uses 25.
		tpTitle.setTextSize((int) (30 * scale));
		tpTitle.setTextAlign(Paint.Align.LEFT);
		// The text wraps at the full canvas width, and each line is drawn starting at x = 20.
		StaticLayout slTitle = new StaticLayout(randomTitle.get(randomNum), tpTitle, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

		// save and restore undo the translate, so the message offset below is measured from the
		// canvas origin again.
		canvas.save();
		canvas.translate(20, (float) (bitmap.getHeight() * 0.75));
		slTitle.draw(canvas);		
		canvas.restore();

		TextPaint tpMessage = new TextPaint();
		
		tpMessage.setTypeface(tf);
		tpMessage.setColor(getResources().getColor(R.color.text_app_golden));
		tpMessage.setTextSize((int) (25 * scale));
		tpMessage.setTextAlign(Paint.Align.LEFT);
		
		StaticLayout slMessage = new StaticLayout(randomMessage.get(randomNum), tpMessage, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		
		canvas.save();
		// The message starts right under the title, however many lines the title wrapped to. On an
		// 800 px badge with a title 140 px tall, it starts at 600 + 140 = 740.
		canvas.translate(20, (float) (bitmap.getHeight() * 0.75) + slTitle.getHeight());
		slMessage.draw(canvas);
		
		canvas.restore();
		// Returns the mutable ARGB_8888 copy with the band and text drawn on it; the decoded
		// resource bitmap is not changed.
		return bitmap;
	}

	/**
	 * Sets isShare and imageName before the chooser starts, so onResume can tell a shared
	 * temporary copy from the kept download. Any exception from starting the chooser is ignored.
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
	
	/**
	 * Public entry point into the share flow; the call has the same effect as callShareIntent.
	 */
	public void sharePhotoViaIntent(File file) {
		callShareIntent(file);
	}
}
