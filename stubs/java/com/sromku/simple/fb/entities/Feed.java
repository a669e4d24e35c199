// Stand-in for simple-fb 2's Feed: the fields of a post, kept in a Bundle.
package com.sromku.simple.fb.entities;

import android.os.Bundle;

/**
 * Collects post fields in one Bundle; build wraps that Bundle, not a copy.
 */
public class Feed {

	private final Bundle bundle;

	private Feed(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public static class Builder {

		private final Bundle bundle = new Bundle();

		public Builder setName(String name) {
			bundle.putString("name", name);
			return this;
		}

		public Builder setDescription(String description) {
			bundle.putString("description", description);
			return this;
		}

		public Builder setPicture(String picture) {
			bundle.putString("picture", picture);
			return this;
		}

		public Builder setLink(String link) {
			bundle.putString("link", link);
			return this;
		}

		public Feed build() {
			return new Feed(bundle);
		}
	}
}
