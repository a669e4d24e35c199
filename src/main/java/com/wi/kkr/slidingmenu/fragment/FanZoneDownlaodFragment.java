/*
 * Shows the fan-zone download images as a grid and opens a full-size viewer on a tap. onCreateView
 * inflates the layout and keeps it in view. onActivityCreated binds the grid, sets the click
 * handler and starts FetchDownloadScreenImagesAsync, which later calls sendHomeScreenImages to
 * replace the list and attach a new adapter. The grid cells load the small images, while the
 * viewer gets the big ones.
 */
package com.wi.kkr.slidingmenu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wi.kkr.AD;
import com.wi.kkr.CommonMethods;
import com.wi.kkr.R;
import com.wi.kkr.asyncktask.FetchDownloadScreenImagesAsync;
import com.wi.kkr.dataobject.DownlaodImages;
import com.wi.kkr.slidingmenu.activity.DownLoadActivity;

import java.util.ArrayList;

/**
 * Grid of the small download images from FetchDownloadScreenImagesAsync. A tap opens
 * DownLoadActivity on the big images, at the tapped position.
 */
public class FanZoneDownlaodFragment extends SherlockFragment {

	private View view;
	private GridView gvFanZoneDownload;
	private ImageLoader imageLoader;
	/**
	 * Starts as an empty list rather than null, so the list is never null, even before the fetch
	 * returns.
	 */
	private ArrayList<DownlaodImages> downlaodImagesList = new ArrayList<DownlaodImages>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.frag_fanzone_download, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gvFanZoneDownload = (GridView) view.findViewById(R.id.gvFanZoneDownload);
		imageLoader = ImageLoader.getInstance();
		gvFanZoneDownload.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The big image of every item goes to the viewer, not only the tapped one, so
				// DownLoadActivity can page through them all starting at IMAGE_POSITION. For
				// example, tapping the third of five cells passes five URLs and position 2.
				String[] imageUrl = new String[downlaodImagesList.size()];
				for (int i = 0; i < imageUrl.length; i++) {
					imageUrl[i] = downlaodImagesList.get(i).image_big;
				}
				Intent intent = new Intent(getSherlockActivity(), DownLoadActivity.class);
				intent.putExtra("IMAGE_URL", imageUrl);
				intent.putExtra(AD.IMAGE_POSITION, position);
				startActivity(intent);
			}
		});
		new FetchDownloadScreenImagesAsync(this).execute();
	}

	/**
	 * Called by FetchDownloadScreenImagesAsync with the fetched images, possibly an empty list.
	 */
	public void sendHomeScreenImages(ArrayList<DownlaodImages> downlaodImages) {
		downlaodImagesList = downlaodImages;
		// A new adapter is set instead of notifying an old one, since the grid has no adapter
		// before the first result.
		gvFanZoneDownload.setAdapter(new ImageAdapter());
	}

	public class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return downlaodImagesList.size();
		}

		@Override
		public Object getItem(int position) {
			return downlaodImagesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			final ViewHolder holder;

			// View holder pattern: a recycled cell reuses the ImageView found once at inflation.
			if (convertView == null) {
				view = getSherlockActivity().getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Runs for recycled cells too, so a reused cell gets the small image of its new
			// position rather than the old one.
			CommonMethods.populateImageFromUrl(imageLoader, downlaodImagesList.get(position).image_small, holder.imageView, null);

			return view;
		}

		class ViewHolder {
			ImageView imageView;
		}

	}
}
