/*
 * On a session timeout event it asks the owning RTSActivity6 to send its end message with false,
 * the same call made after a rejection.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;

/**
 * 超时通知处理
 */
class RtsTimeoutObserver6 implements Observer<RTSTimeOutEvent> {
	final RTSActivity6 activity;

	RtsTimeoutObserver6(RTSActivity6 activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(RTSTimeOutEvent event) {
		onTimeout(event);
	}

	public void onTimeout(RTSTimeOutEvent event) {
		activity.sendEndMessage(false);
	}
}
