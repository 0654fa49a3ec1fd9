/* Stand-in for the NetEase IM SDK's notice that another client of this account answered a session. */
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSOnlineAckEvent {
    private final RTSEventType event;
    private final int clientType;

    public RTSOnlineAckEvent(RTSEventType event, int clientType) {
        this.event = event;
        this.clientType = clientType;
    }

    public RTSEventType getEvent() {
        return event;
    }

    public int getClientType() {
        return clientType;
    }
}
