/*
 * Launches the app, waits through AppRun.until until the menu content frame holds the Home
 * fragment and its live bar is visible, then prints each text found under the window's decor view
 * and renders that view into a PNG under target.
 */
package com.wi.kkr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.wi.kkr.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): Splash through the manifest, on to Home; prints what is on screen and
 * draws it to target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		AppRun.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.flMenuContent) instanceof HomeFragment
				&& activity.findViewById(R.id.vpHomeLiveBar).getVisibility() == View.VISIBLE, "Home with the live bar");
		View decor = activity.getWindow().getDecorView();
		for (String text : AppRun.texts(decor)) {
			System.out.println(text);
		}
		// The bitmap takes the decor's laid-out size; with the 360 by 640 dp xhdpi qualifier, at
		// two pixels per dp, a full-screen decor is 720 by 1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home drawn to target/start.png");
	}
}
