// Stand-in for the auto-scrolling ViewPager the app names (not served): a support-v4 ViewPager that moves to the next page every interval.
package com.wi.kkr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval;
	private boolean isAutoScroll;
	private boolean isStopByTouch;
	private boolean stopScrollWhenTouch;
	private boolean isCycle;
	/** 0 pages back, 1 pages forward. */
	private int direction = 1;
	private boolean isBorderAnimation = true;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	private void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	/** Swipes past the first or last page are left to ViewPager. */
	public void setSlideBorderMode(int slideBorderMode) {
	}

	/** Whether the jump from the last page back to the first one is animated. */
	public void setBorderAnimation(boolean isBorderAnimation) {
		this.isBorderAnimation = isBorderAnimation;
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) {
			return;
		}
		int next = direction == 0 ? getCurrentItem() - 1 : getCurrentItem() + 1;
		if (next < 0 || next >= count) {
			if (isCycle) {
				setCurrentItem(next < 0 ? count - 1 : 0, isBorderAnimation);
			}
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (stopScrollWhenTouch) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isAutoScroll) {
				isStopByTouch = true;
				stopAutoScroll();
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && isStopByTouch) {
				isStopByTouch = false;
				startAutoScroll();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
