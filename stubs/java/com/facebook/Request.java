// Stand-in for Facebook SDK 3's Request: a Graph call that answers at once with a Response without an error.
package com.facebook;

import android.os.Bundle;

public class Request {

	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.callback = callback;
	}

	public Response executeAndWait() {
		Response response = new Response();
		if (callback != null) {
			callback.onCompleted(response);
		}
		return response;
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}
