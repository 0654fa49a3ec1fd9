/*
 * Handles the notice that the whiteboard call was answered on another of the user's clients, for
 * RTSActivity2. It names the Windows or Web client that agreed or rejected, and then ends the
 * local session.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

class OnlineAckActivityObserver implements Observer<RTSOnlineAckEvent> {
	final RTSActivity2 activity;

	OnlineAckActivityObserver(RTSActivity2 activity) {
		this.activity = activity;
	}

	public void handleOnlineAck(RTSOnlineAckEvent event) {
		// Client type 1 is ignored, so an answer from that type neither shows a toast nor ends the
		// session.
		if (event.getClientType() != 1) {
			String type = null;
			// client type 4 is Windows, 16 is Web
			switch (event.getClientType()) {
			case 4:
				type = "Windows";
				break;
			case 16:
				type = "Web";
				break;
			}
			// Unknown types get a generic "handled on another client" toast. Agree is told apart
			// from every other event type, and anything that is not agree is shown as a reject.
			if (type != null) {
				CommonUtils.showToast("白板演示已在" + type + "端被"
						+ (event.getEvent() == RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "接受" : "拒绝"));
			} else {
				CommonUtils.showToast("白板演示已在其他端处理");
			}
			// Every type other than 1 ends the session, whether the other client agreed or
			// rejected.
			activity.endSession();
		}
	}

    @Override
    public void onEvent(RTSOnlineAckEvent event) {
        handleOnlineAck(event);
    }
}
