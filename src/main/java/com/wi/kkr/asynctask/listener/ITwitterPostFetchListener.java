/*
 * Callback interface with one method that receives a list of TwitterPost objects.
 */
package com.wi.kkr.asynctask.listener;

import com.wi.kkr.dataobject.TwitterPost;

import java.util.ArrayList;

public interface ITwitterPostFetchListener {
	void onCompleteTwitterPostFetchRead(ArrayList<TwitterPost> twitterPostsList);
}
