/*
 * Reports a session start to RTSActivity7: a true result shows the session layout, false leaves
 * the screen unchanged, and any failure or exception ends the session locally.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

class RtsStartCallback7 implements RTSCallback<Boolean> {
	final RTSActivity7 activity;

	RtsStartCallback7(RTSActivity7 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Boolean success) {
		onStartResult(success);
	}

	public void onStartResult(Boolean success) {
		if (success) {
			activity.showSessionLayout();
		}
	}

	@Override
	public void onFailed(int errorCode) {
		activity.endSessionLocally();
	}

	@Override
	public void onException(Throwable exception) {
		activity.endSessionLocally();
	}
}
