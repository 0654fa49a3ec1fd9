/*
 * Watches online acknowledgement events for the running session and decides from the reporting
 * client type whether the activity hangs up.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

class OnlineAckObserver6 implements Observer<RTSOnlineAckEvent> {
	final RTSActivity6 activity;

	OnlineAckObserver6(RTSActivity6 activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(RTSOnlineAckEvent event) {
		onOnlineAck(event);
	}

	public void onOnlineAck(RTSOnlineAckEvent ackEvent) {
		// Type 1 returns without action; every other type, including unknown ones, leads to the
		// hang-up below whatever the event type is.
		if (ackEvent.getClientType() != 1) {
			String client;
			switch (ackEvent.getClientType()) {
				case 4:
					client = "Windows";
					break;
				case 16:
					client = "Web";
					break;
				default:
					client = null;
					break;
			}
			if (client != null && ackEvent.getEvent() != RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE) {
			}
			// 客户端类型不是 1 时挂断
			activity.handleHangUp();
		}
	}
}
