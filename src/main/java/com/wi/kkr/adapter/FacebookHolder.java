package com.wi.kkr.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * This class holds the views of a facebook post row.
 *
 */
class FacebookHolder
{
	/**
	 * Filled once per row in FacebookAdapter.getView and stored as that row's tag.
	 */
	TextView tvSocialBuzzFbDate;
	TextView tvSocialBuzzFbPost;
	TextView tvSocialBuzzFbUser; 
	RelativeLayout rlSocialBuzzFbPostRow;
	ImageView ivSocialBuzzFbProfile;		
	ImageView ivSocialBuzzFbShare;
	ImageView ivSocialBuzzFbPostImage;		
}
