// Stand-in for Facebook SDK 3's SessionDefaultAudience.
package com.facebook;

public enum SessionDefaultAudience {
	FRIENDS
}
