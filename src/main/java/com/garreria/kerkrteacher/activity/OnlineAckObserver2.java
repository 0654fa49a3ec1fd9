/*
 * Handles an online-ack event for RTSActivity4's session: unless the client type is 1, it shows
 * which client handled the session and how, then ends the call with finishCall.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

class OnlineAckObserver2 implements Observer<RTSOnlineAckEvent> {
    final RTSActivity4 activity;

    OnlineAckObserver2(RTSActivity4 activity) {
        this.activity = activity;
    }

    

	public void handleOnlineAck(RTSOnlineAckEvent event) {
        int clientType = event.getClientType();
        // 1: Android
        if (clientType == 1) {
            // Type 1 returns here, so neither a toast nor finishCall happens.
            return;
        }
        String client = null;
        // Type 16 shows as Web and 4 as Windows, and any other type gets the generic message. Only
        // CALLEE_ONLINE_CLIENT_ACK_AGREE reads as accepted; every other event reads as rejected.
        switch (clientType) {
            case 16:
                client = "Web";
                break;
            case 4:
                client = "Windows";
                break;
        }
        if (client != null) {
            CommonUtils.showToast("白板演示已在" + client + "端被" + (event.getEvent() == RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "接受" : "拒绝"));
        } else {
            CommonUtils.showToast("白板演示已在其他端处理");
        }
        activity.finishCall();
	}

	@Override
	public void onEvent(RTSOnlineAckEvent event) {
		handleOnlineAck(event);
	}

}
