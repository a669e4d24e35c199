/*
 * Holder of one post's text fields, all null until set; it is not Serializable.
 */
package com.wi.kkr.dataobject;

public class FacebookPost {
	public String id;
	public String from;
	public String message;
	public String postDate;
	public String postPicUrl;
	public String object_id;
	public String postLink;
	
	public FacebookPost() {

	}
}
