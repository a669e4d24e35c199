/*
 * Plain holder for one tweet's id, text, image and post URLs, user names, profile image URL and
 * post date.
 */
package com.wi.kkr.dataobject;

import java.util.Date;

public class TwitterPost {

	public long id;
	public String tweetText;
	public String postImageUrl;
	public String postUrl;
	public String userName;
	public String userNameRetweetBy;
	public String userNamePostAt;
	public String profileImageUrl;
	public Date postDate;
	
	
	
}
