/*
 * Handles the online acknowledgement event for RTSActivity8: any client type other than 1 closes
 * the session remotely, while type 1 is ignored.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

class OnlineAckObserver5 implements Observer<RTSOnlineAckEvent> {
    final RTSActivity8 activity;

    OnlineAckObserver5(RTSActivity8 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSOnlineAckEvent rtsOnlineAckEvent) {
        if (rtsOnlineAckEvent.getClientType() != 1) {
            String client = null;
            // The name picked here does not change the outcome: closeSessionRemote runs for every
            // type other than 1, whether it is 4, 16 or unnamed.
            switch (rtsOnlineAckEvent.getClientType()) {
                case 4:
                    client = "Windows";
                    break;
                case 16:
                    client = "Web";
                    break;
                default:
                    break;
            }

            if (client != null && rtsOnlineAckEvent.getEvent() != RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE) {
            }
            activity.closeSessionRemote();
        }
    }
}
