/*
 * Ends the session on the owning activity for every common session event it receives, without
 * reading the event's contents.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

/**
 * 通话过程中公共事件通知处理
 */
class CommonEventObserver6 implements Observer<RTSCommonEvent> {
	final RTSActivity6 activity;

	CommonEventObserver6(RTSActivity6 activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(RTSCommonEvent event) {
		onCommonEvent(event);
	}

	public void onCommonEvent(RTSCommonEvent rtsCommonEvent) {
		activity.endSession();
	}
}
