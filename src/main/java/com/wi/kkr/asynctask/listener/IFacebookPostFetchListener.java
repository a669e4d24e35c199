/*
 * Callback interface with one method that receives a list of FacebookPost objects.
 */
package com.wi.kkr.asynctask.listener;

import com.wi.kkr.dataobject.FacebookPost;

import java.util.ArrayList;

public interface IFacebookPostFetchListener {
	void onCompleteFacebookPostFetchRead(ArrayList<FacebookPost> facebookPostsList);
}
