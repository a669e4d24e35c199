/*
 * Callback interface that receives a Bitmap together with an int index.
 */
package com.wi.kkr.asynctask.listener;

import android.graphics.Bitmap;

public interface ImageFetchListener {
	void onCompleteImageFetchRead(Bitmap bitmap, int index);
}
