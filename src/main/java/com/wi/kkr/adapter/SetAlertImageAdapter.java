/*
 * Pager adapter that turns a list of drawable resource ids into image pages. The pager asks
 * getCount for the number of pages, and instantiateItem inflates item_home_viewpager for a
 * position, sets its image and returns the view. destroyItem removes that view when the pager
 * drops the page. The returned view is itself the page key, which is why isViewFromObject compares
 * by identity.
 */
package com.wi.kkr.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wi.kkr.R;

import java.util.ArrayList;

/**
 * Each page shows one drawable from the list of resource ids. Pages take no taps.
 */
public class SetAlertImageAdapter extends PagerAdapter {

	Activity activity;
	ArrayList<Integer> imageIdList;

	public SetAlertImageAdapter(Activity activity, ArrayList<Integer> imageIdList) {
		this.activity = activity;
		this.imageIdList = imageIdList;
	}

	@Override
	public int getCount() {
		return imageIdList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Inflated with attachToRoot false, so the view is added to the container by hand below.
		View imageLayout = activity.getLayoutInflater().inflate(R.layout.item_home_viewpager, view, false);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		imageView.setImageResource(imageIdList.get(position));
		view.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
