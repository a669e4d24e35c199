// Stand-in for simple-fb 2's Permission.
package com.sromku.simple.fb;

public enum Permission {
	USER_FRIENDS;

	public enum Type {
		READ, PUBLISH
	}
}
