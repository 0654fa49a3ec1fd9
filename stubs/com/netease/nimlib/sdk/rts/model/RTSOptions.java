/* Stand-in for the NetEase IM SDK's session options; nothing is recorded here. */
package com.netease.nimlib.sdk.rts.model;

public class RTSOptions {
    private boolean recordAudioTun;
    private boolean recordTCPTun;

    public RTSOptions setRecordAudioTun(boolean record) {
        recordAudioTun = record;
        return this;
    }

    public RTSOptions setRecordTCPTun(boolean record) {
        recordTCPTun = record;
        return this;
    }
}
