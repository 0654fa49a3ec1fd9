/*
 * Reacts to another client's answer to an RTSActivity3 session. Answers from client type 1 are
 * ignored. For any other type it shows which client accepted or rejected, or a generic note for
 * unknown types, and ends the call locally.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

class RTSActivity3OnlineAckObserver implements Observer<RTSOnlineAckEvent> {

    final RTSActivity3 activity;

    RTSActivity3OnlineAckObserver(RTSActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSOnlineAckEvent event) {
        handleOnlineAck(event);
    }

    public void handleOnlineAck(RTSOnlineAckEvent event) {
        // client type 1: Android, 4: Windows, 16: Web
        if (event.getClientType() != 1) {
            String client = null;
            switch (event.getClientType()) {
                case 4:
                    client = "Windows";
                    break;
                case 16:
                    client = "Web";
                    break;
                default:
                    break;
            }
            if (client == null) {
                CommonUtils.showToast("白板演示已在其他端处理");
            } else {
                // Only CALLEE_ONLINE_CLIENT_ACK_AGREE is reported as accepted; every other event
                // type is reported as rejected.
                CommonUtils.showToast("白板演示已在" + client + "端被"
                        + (event.getEvent() == RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "接受" : "拒绝"));
            }
            // Runs for every client type but 1, whether the other client accepted or rejected.
            activity.endCallLocally();
        }
    }
}
