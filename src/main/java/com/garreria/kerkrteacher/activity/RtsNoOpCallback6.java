/*
 * Callback for session SDK calls whose outcome is ignored: success, failure codes and exceptions
 * all return without action.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

/**
 * 空实现的回调
 */
class RtsNoOpCallback6 implements RTSCallback<Void> {
	final RTSActivity6 activity;

	RtsNoOpCallback6(RTSActivity6 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Void result) {
		onResult(result);
	}

	public void onResult(Void result) {
	}

	@Override
	public void onFailed(int code) {
	}

	@Override
	public void onException(Throwable exception) {
	}
}
