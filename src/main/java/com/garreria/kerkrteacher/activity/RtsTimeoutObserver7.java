/*
 * Forwards every session timeout event to RTSActivity7 by calling sendEndMessage(false); the
 * event's contents are not read.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;

/**
 * 超时通知处理
 */
class RtsTimeoutObserver7 implements Observer<RTSTimeOutEvent> {
	final RTSActivity7 activity;

	RtsTimeoutObserver7(RTSActivity7 activity) {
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
