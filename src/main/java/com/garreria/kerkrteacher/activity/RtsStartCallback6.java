/*
 * Handles the result of starting a session: a true result shows the call UI, false does nothing,
 * and a failure code or an exception hangs up through the activity.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

class RtsStartCallback6 implements RTSCallback<Boolean> {
	final RTSActivity6 activity;

	RtsStartCallback6(RTSActivity6 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Boolean success) {
		onStartResult(success);
	}

	public void onStartResult(Boolean success) {
		if (success) {
			activity.showCallUi();
		}
	}

	@Override
	public void onFailed(int errorCode) {
		activity.handleHangUp();
	}

	@Override
	public void onException(Throwable exception) {
		activity.handleHangUp();
	}
}
