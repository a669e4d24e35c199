package com.wi.kkr.asynctask.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a web view take focus when touched, so its text fields accept typing. Returns false, so the
 * web view still handles the touch itself.
 */
public class WebViewOnTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}
		return false;
	}
}
