/*
 * Holds the views of one tweet row, filled by a single findViewById pass in TwitterAdapter, which
 * stores the holder as the row's tag.
 */
package com.wi.kkr.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TwitterHolder {
	TextView tvSocialBuzzTwPostReTweetBy ;
	TextView tvSocialBuzzTwUser;
	TextView tvSocialBuzzTwDate;
	TextView tvSocialBuzzTwPost;
	ImageView ivSocialBuzzTwPostImage;
	ImageView ivSocialBuzzTwProfile;
	ImageView ivSocialBuzzTwReTweet;
	RelativeLayout rlSocialBuzzTwPostRow;
	LinearLayout llSocialBuzzTwPostReTweet;
}
