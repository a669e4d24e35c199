/*
 * Feeds a ViewPager of home-page banners, one page per HomeImages entry. Each page shows an image
 * loaded from its url and its text with " >>" appended. Tapping an image tells the host
 * MenuChangeActivity which page that banner points to. Pages are inflated in instantiateItem, and
 * the inflated view itself is the key the pager tracks.
 */
package com.wi.kkr.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wi.kkr.CommonMethods;
import com.wi.kkr.MenuChangeActivity;
import com.wi.kkr.R;
import com.wi.kkr.dataobject.HomeImages;

import java.util.ArrayList;

public class HomePageImageAdapter extends PagerAdapter {

	Activity activity;
	ArrayList<HomeImages> homePageImages;
	ImageLoader imageLoader;

	public HomePageImageAdapter(Activity activity, ImageLoader imageLoader,ArrayList<HomeImages> homePageImages) {
		this.activity = activity;
		this.imageLoader = imageLoader;
		this.homePageImages = homePageImages;
	}

	@Override
	public int getCount() {
		return homePageImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so comparing identity is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int position) {
		// Inflated against the pager to get layout parameters but not attached to it; addView
		// below attaches it.
		final View imageLAyout = activity.getLayoutInflater().inflate(R.layout.item_home_viewpager, view, false);
		ViewHolder holder = new ViewHolder();
		holder.imageView = (ImageView) imageLAyout.findViewById(R.id.image);
		holder.tvImageText = (TextView) imageLAyout.findViewById(R.id.tvImageText);
		CommonMethods.populateImageFromUrl(imageLoader, homePageImages.get(position).url, holder.imageView, null);
		// The text is parsed as HTML, so any tags in it are rendered as styling rather than shown.
		holder.tvImageText.setText(Html.fromHtml(homePageImages.get(position).text  + " >>"));
		// The click reads the entry at the captured position and needs the host activity to be a
		// MenuChangeActivity.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MenuChangeActivity)activity).clickOnHomePageImages(homePageImages.get(position).page);
			}
		});
		view.addView(imageLAyout, 0);
		return imageLAyout;
	}

	/**
	 * The cast requires the root of item_home_viewpager to be a RelativeLayout; removing the view
	 * undoes the addView done in instantiateItem.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}

	class ViewHolder {
		ImageView imageView;
		TextView tvImageText;
	}
}
