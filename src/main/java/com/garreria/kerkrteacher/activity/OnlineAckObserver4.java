/*
 * Reacts to an RTSOnlineAckEvent for an RTSActivity7. An event with client type 1 is ignored. An
 * event with any other client type leads to endSessionLocally, whether or not the event is an
 * agree.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

class OnlineAckObserver4 implements Observer<RTSOnlineAckEvent> {
    final RTSActivity7 activity;

    OnlineAckObserver4(RTSActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSOnlineAckEvent event) {
        handleOnlineAck(event);
    }

    public void handleOnlineAck(RTSOnlineAckEvent event) {
        if (event.getClientType() != 1) {
            String client = null;
            switch (event.getClientType()) {
                case 4:
                    client = "Windows";
                    break;
                case 16:
                    client = "Web";
                    break;
            }
            if (client != null && event.getEvent() != RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE) {
            }
            this.activity.endSessionLocally();
        }
    }
}
