/* Stand-in for the NetEase IM SDK's data sent or received on a session's tunnel. */
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.sdk.rts.constant.RTSTunType;

public class RTSTunData {
    private final String sessionId;
    private final RTSTunType tunType;
    private final String account;
    private final byte[] data;
    private final int length;

    public RTSTunData(String sessionId, RTSTunType tunType, String account, byte[] data, int length) {
        this.sessionId = sessionId;
        this.tunType = tunType;
        this.account = account;
        this.data = data;
        this.length = length;
    }

    public String getSessionId() {
        return sessionId;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }
}
