// Stand-in for Facebook SDK 3's Response: the answer to a Request, here never an error.
package com.facebook;

public class Response {

	public FacebookRequestError getError() {
		return null;
	}
}
