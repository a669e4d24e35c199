package com.wi.kkr;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.wi.kkr.asyncktask.FetchHomeScreenImagesAsync;
import com.wi.kkr.dataobject.HomeImages;

import java.util.ArrayList;

/**
 * The launcher: fetches the cover images, then opens the menu screen with them and closes.
 */
public class Splash extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new FetchHomeScreenImagesAsync(this).execute();
	}

	public void sendHomeScreenImages(ArrayList<HomeImages> homeScreenImagesList) {
		Intent intent = new Intent(this, MenuChangeActivity.class);
		intent.putExtra(AD.HOME_PAGE_IMAGES, homeScreenImagesList);
		startActivity(intent);
		finish();
	}
}
