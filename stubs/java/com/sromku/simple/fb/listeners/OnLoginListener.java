// Stand-in for simple-fb 2's OnLoginListener.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

/**
 * Callbacks reporting a login attempt.
 */
public interface OnLoginListener {

	void onThinking();

	void onException(Throwable throwable);

	void onFail(String reason);

	void onLogin();

	void onNotAcceptingPermissions(Permission.Type type);
}
