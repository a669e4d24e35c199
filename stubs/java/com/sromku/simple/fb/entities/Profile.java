// Stand-in for simple-fb 2's Profile: the signed-in user, whose picture the feed stand-in serves.
package com.sromku.simple.fb.entities;

import com.sromku.simple.fb.utils.Attributes;

public class Profile {

	private final String id;

	public Profile(String id) {
		this.id = id;
	}

	public String getPicture() {
		return "https://graph.facebook.com/" + id + "/picture?type=large";
	}

	/** The fields asked for; the stand-in answers with the same profile whatever they are. */
	public static class Properties {

		public static class Builder {

			public Builder add(String property) {
				return this;
			}

			public Builder add(String property, Attributes attributes) {
				return this;
			}

			public Properties build() {
				return new Properties();
			}
		}
	}
}
