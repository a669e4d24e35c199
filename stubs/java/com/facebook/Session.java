// Stand-in for Facebook SDK 3's Session: nothing here opens one (sign-in goes through the SimpleFacebook stand-in), so there is no active session.
package com.facebook;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class Session {

	private final List<String> permissions = new ArrayList<String>();

	public static Session getActiveSession() {
		return null;
	}

	public boolean isOpened() {
		return false;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	/** Grants the permissions asked for at once. */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		permissions.addAll(request.permissions);
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {

		private final List<String> permissions;

		public NewPermissionsRequest(Fragment fragment, List<String> permissions) {
			this.permissions = permissions;
		}

		public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
			return this;
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			return this;
		}

		public NewPermissionsRequest setCallback(StatusCallback callback) {
			return this;
		}
	}
}
