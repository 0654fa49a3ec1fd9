/* Stand-in for the NetEase IM SDK's incoming session: its id, the caller and the caller's extra. */
package com.netease.nimlib.sdk.rts.model;

import java.io.Serializable;

public class RTSData implements Serializable {
    private final String sessionId;
    private final String account;
    private final String extra;

    public RTSData(String sessionId, String account, String extra) {
        this.sessionId = sessionId;
        this.account = account;
        this.extra = extra;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAccount() {
        return account;
    }

    public String getExtra() {
        return extra;
    }
}
