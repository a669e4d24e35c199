// Stand-in for Facebook SDK 3's FacebookRequestError (the Response stand-in never gives one).
package com.facebook;

public class FacebookRequestError {

	private String errorType;
	private int errorCode;

	public String getErrorType() {
		return errorType;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
