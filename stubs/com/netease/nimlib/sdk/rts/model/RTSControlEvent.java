/* Stand-in for the NetEase IM SDK's control command from the other side of a session. */
package com.netease.nimlib.sdk.rts.model;

public class RTSControlEvent {
    private final String sessionId;
    private final String commandInfo;

    public RTSControlEvent(String sessionId, String commandInfo) {
        this.sessionId = sessionId;
        this.commandInfo = commandInfo;
    }

    public String getCommandInfo() {
        return commandInfo;
    }
}
