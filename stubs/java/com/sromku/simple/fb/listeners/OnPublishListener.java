// Stand-in for simple-fb 2's OnPublishListener.
package com.sromku.simple.fb.listeners;

public interface OnPublishListener {

	void onThinking();

	void onException(Throwable throwable);

	void onFail(String reason);

	void onComplete(String postId);
}
