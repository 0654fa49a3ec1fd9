/*
 * Handles the notice that the callee answered the call on another of its clients. Unless the
 * answering client type is 1, it shows where and how the call was handled and then finishes the
 * call here.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

class OnlineAckObserver3 implements Observer<RTSOnlineAckEvent> {
    final RTSActivity5 activity;

    OnlineAckObserver3(RTSActivity5 rtsActivity) {
        this.activity = rtsActivity;

    }

    @Override
    public void onEvent(RTSOnlineAckEvent ackEvent) {
        // Acks from client type 1 are skipped completely: no toast and no finish.
        if (ackEvent.getClientType() != 1) {
            String clientString = null;
            switch (ackEvent.getClientType()) {
                case 4:
                    clientString = "Windows";
                    break;
                case 16:
                    clientString = "Web";
                    break;
            }
            if (clientString != null) {
                // The toast says the call was accepted when the event is
                // CALLEE_ONLINE_CLIENT_ACK_AGREE and rejected for any other event. Only types 4
                // and 16 get a named client.
                CommonUtils.showToast("白板演示已在" + clientString + "端被" + ((ackEvent.getEvent() == RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE) ? "接受" : "拒绝"));
            } else {
                CommonUtils.showToast("白板演示已在其他端处理");
            }

            activity.finishCall();
        }
    }
}
