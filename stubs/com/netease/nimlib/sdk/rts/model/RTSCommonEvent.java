/* Stand-in for the NetEase IM SDK's notice that the other side ended a session. */
package com.netease.nimlib.sdk.rts.model;

public class RTSCommonEvent {
    private final String sessionId;

    public RTSCommonEvent(String sessionId) {
        this.sessionId = sessionId;
    }
}
