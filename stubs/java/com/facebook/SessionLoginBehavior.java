// Stand-in for Facebook SDK 3's SessionLoginBehavior.
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK
}
