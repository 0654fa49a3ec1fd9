/* Stand-in for the NetEase IM SDK's answer of the called side to a session this side started. */
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSCalleeAckEvent {
    private final RTSEventType event;
    private final boolean tunReady;

    public RTSCalleeAckEvent(RTSEventType event, boolean tunReady) {
        this.event = event;
        this.tunReady = tunReady;
    }

    public RTSEventType getEvent() {
        return event;
    }

    public boolean isTunReady() {
        return tunReady;
    }
}
