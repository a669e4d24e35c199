// Stand-in for simple-fb 2's OnProfileListener.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

/**
 * Callbacks reporting a profile request.
 */
public interface OnProfileListener {

	void onThinking();

	void onException(Throwable throwable);

	void onFail(String reason);

	void onComplete(Profile response);
}
