/*
 * Shows a list of fetched Facebook posts and lets the user share one of them to Facebook. After
 * the activity is created, the fragment finds its views, shows a spinner and starts a background
 * fetch. That fetch calls back with the posts, which are bound to the list. A share dialog builds
 * a Feed into a field; publishing runs at once if the host activity's SimpleFacebook session is
 * logged in, otherwise after login through the login listener. Progress and results are reported
 * through a progress dialog, toasts and the log.
 */
package com.wi.kkr.slidingmenu.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.wi.kkr.MenuChangeActivity;
import com.wi.kkr.R;
import com.wi.kkr.adapter.FacebookAdapter;
import com.wi.kkr.asyncktask.FacebookPostFetchAsyncTask;
import com.wi.kkr.asynctask.listener.IFacebookPostFetchListener;
import com.wi.kkr.dataobject.FacebookPost;

import java.util.ArrayList;

public class FacebookFragment extends SherlockListFragment implements
		IFacebookPostFetchListener {

	/**
	 * Set in onCreateView; init reads its child views from it, so it must be non-null before init
	 * runs.
	 */
	private View view;
	private ListView lvFragSocialMediaFacebook;
	private ProgressBar pbLoadingFacebook;
	private TextView tvViewMore;
	protected static final String TAG = "FacebookFragment";

	/**
	 * Kept as a field so the login listener can publish the same feed that the share button built
	 * before login was needed.
	 */
	private Feed feed;
	private FacebookAdapter facebookAdapter;
	private ProgressDialog mProgress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater
				.inflate(R.layout.frag_social_media_facebook, container, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs before the task starts, because the fetch callback uses the list, spinner and "view
		// more" views that init looks up.
		init();
		FacebookPostFetchAsyncTask asyncTask = new FacebookPostFetchAsyncTask(
				getSherlockActivity());
		asyncTask.execute(this);

	}

	private void init() {
		pbLoadingFacebook = (ProgressBar) view
				.findViewById(R.id.pbLoadingFacebook);
		tvViewMore = (TextView) view.findViewById(R.id.tvFacebookViewMore);
		tvViewMore.setVisibility(View.GONE);
		lvFragSocialMediaFacebook = getListView();
		pbLoadingFacebook.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCompleteFacebookPostFetchRead(
			ArrayList<FacebookPost> facebookPostsList) {
		// If building or binding the adapter throws (for example a null list), the catch hides
		// only the spinner, so the "view more" link stays hidden.
		try {
			facebookAdapter = new FacebookAdapter(this,
					R.layout.social_buzz_fb_row, facebookPostsList);
			lvFragSocialMediaFacebook.setAdapter(facebookAdapter);
			pbLoadingFacebook.setVisibility(View.GONE);
			tvViewMore.setVisibility(View.VISIBLE);
			tvViewMore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent openFacebookIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://www.facebook.com/SampleTeamPage"));
					startActivity(openFacebookIntent);
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "Facebook posts not shown", e);
			pbLoadingFacebook.setVisibility(View.GONE);
		}
	}

	/**
	 * textToShare is only displayed in the dialog; the published feed is built from message, from,
	 * postPicUrl and postLink alone.
	 */
	public void createFacebookShareAlert(String textToShare, final String message,
			final String from, final String postPicUrl, final String postLink) {

		AlertDialog.Builder alert = new AlertDialog.Builder(
				getSherlockActivity());
		alert.setTitle("Share on facebook");

		LinearLayout layout = new LinearLayout(getSherlockActivity());
		layout.setBackgroundColor(getResources().getColor(R.color.white));
		layout.setOrientation(LinearLayout.VERTICAL);
		final TextView input = new TextView(getSherlockActivity());
		input.setSingleLine(false);
		input.setTextColor(getResources().getColor(R.color.black));
		input.setLines(5);
		input.setWidth(LayoutParams.FILL_PARENT);
		input.setGravity(Gravity.TOP);
		layout.setPadding(10, 0, 10, 0);
		layout.addView(input);

		// A null text shows an empty box instead of being passed to setText.
		if (textToShare == null) {
			input.setText("");
		} else {
			input.setText(textToShare);
		}

		alert.setView(layout)
				.setIcon(R.drawable.facebook_logo)
				.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						})
				.setPositiveButton("SHARE",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Built only when SHARE is pressed, so the feed field reflects the
								// latest share.
								feed = new Feed.Builder().setName(from)
										.setDescription(message)
										.setPicture(postPicUrl)
										.setLink(postLink).build();

								// Requires the host activity to be a MenuChangeActivity; the cast
								// fails for any other host.
								if (((MenuChangeActivity) getSherlockActivity()).mSimpleFacebook
										.isLogin()) {
									((MenuChangeActivity) getSherlockActivity()).mSimpleFacebook
											.publish(feed, true, onPublishListener);
								} else {
									((MenuChangeActivity) getSherlockActivity()).mSimpleFacebook
											.login(mOnLoginListener);
								}
							}
						});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
		// Resized after show(), once the dialog's window holds its content, so it fills the screen
		// width.
		alertDialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Every outcome except onThinking dismisses the progress dialog before reporting.
	 */
	final OnPublishListener onPublishListener = new OnPublishListener() {

		@Override
		public void onException(Throwable throwable) {

			// Matches only this exact error text, ignoring case; any other exception text falls
			// through to the toast and log.
			hideDialog();
			// An unauthorized-application error means the user must log in again
			if (throwable
					.toString()
					.equalsIgnoreCase(
							"{FacebookServiceException: httpResponseCode: 400, facebookErrorCode: 190, facebookErrorType: OAuthException, message: Error validating access token: The user has not authorized application YOUR_FACEBOOK_APP_ID.}")) {
				((MenuChangeActivity) getSherlockActivity()).mSimpleFacebook
						.login(mOnLoginListener);
			} else {
				toast("An error occured while connecting to facebook");
				Log.e(TAG, "Bad thing happened", throwable);
			}
		}

		@Override
		public void onFail(String reason) {
			// Only a warning is logged here; the reason string and the user see nothing.
			hideDialog();
			Log.w(TAG, "Failed to publish");
		}

		@Override
		public void onThinking() {
			showDialog("sharing...");
		}

		@Override
		public void onComplete(String id) {
			hideDialog();
			toast("Shared successfully.");
		}
	};

	/**
	 * On a successful login, onLogin publishes the pending feed, which completes a share that
	 * started while logged out.
	 */
	private OnLoginListener mOnLoginListener = new OnLoginListener() {
		// Shows no progress dialog while login is in progress.
		@Override
		public void onThinking() {
		}

		@Override
		public void onException(Throwable throwable) {
			Log.e(TAG, "Bad thing happened", throwable);
		}

		@Override
		public void onFail(String reason) {
			Log.w(TAG, "Failed to login");
		}

		@Override
		public void onLogin() {

			((MenuChangeActivity) getSherlockActivity()).mSimpleFacebook
					.publish(feed, true, onPublishListener);
		}

		@Override
		public void onNotAcceptingPermissions(Permission.Type type) {
			// Reports which permission type the user refused, using the enum constant's name.
			toast(String.format("You didn't accept %s permissions", type.name()));
		}
	};

	private void showDialog(String message) {
		// Not cancelable, so the dialog stays up until a publish callback dismisses it.
		mProgress = ProgressDialog.show(getSherlockActivity(), "", message,
				true);
	}

	private void hideDialog() {
		// The null check covers a dismiss request that comes before any dialog has been shown.
		if (mProgress != null) {
			// Dismissed, not hidden, since the next showDialog replaces mProgress with a new one.
			mProgress.dismiss();
		}
	}

	private void toast(String message) {
		Toast.makeText(getSherlockActivity(), message, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the SimpleFacebook instance so that a login started from this
		// fragment can finish and reach mOnLoginListener.
		SimpleFacebook.getInstance(getSherlockActivity()).onActivityResult(
				getSherlockActivity(), requestCode, resultCode, data);
	}

}
