// Stand-in for simple-fb 2's SimpleFacebookConfiguration: the settings are taken and not used.
package com.sromku.simple.fb;

import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;

public class SimpleFacebookConfiguration {

	public static class Builder {

		public Builder setAppId(String appId) {
			return this;
		}

		public Builder setNamespace(String namespace) {
			return this;
		}

		public Builder setDefaultAudience(SessionDefaultAudience defaultAudience) {
			return this;
		}

		public Builder setAskForAllPermissionsAtOnce(boolean askForAllPermissionsAtOnce) {
			return this;
		}

		public Builder setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}

		/**
		 * Every setting is dropped; simple-fb's configuration keeps the app ID and permissions
		 * set.
		 */
		public SimpleFacebookConfiguration build() {
			return new SimpleFacebookConfiguration();
		}
	}
}
