package com.wi.kkr;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the downloaded image whose path the download notification passes as IMAGE_PATH.
 */
public class TempActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_temp);
		ImageView ivTempImage = (ImageView) findViewById(R.id.ivTempImage);
		ivTempImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(AD.IMAGE_PATH)));
	}
}
