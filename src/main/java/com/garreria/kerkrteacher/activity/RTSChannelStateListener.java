/*
 * Channel observer for the real-time session. Only two callbacks act. When the AUDIO tunnel is
 * established, the speaker is turned on for the activity's sessionId. Any channel error hangs the
 * call up. Network status, connect results, server disconnects and record info are received but
 * change nothing.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTunType;

/**
 * 实时会话通道状态监听
 */
class RTSChannelStateListener implements RTSChannelStateObserver {
    final RTSActivity activity;

    RTSChannelStateListener(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkStatusChange(RTSTunType tunType, int status) {
    }

    @Override
    public void onConnectResult(RTSTunType tunType, int code) {
    }

    @Override
    public void onDisconnectServer(RTSTunType tunType) {
    }

    @Override
    public void onChannelEstablished(RTSTunType tunType) {
        if (tunType == RTSTunType.AUDIO) {
            // Only the AUDIO tunnel switches the speaker on; other tunnel types leave it
            // unchanged.
            RTSManager.getInstance().setSpeaker(activity.sessionId, true);
        }
    }

    @Override
    public void onError(RTSTunType tunType, int code) {
        // Every error code on every tunnel type ends the call the same way.
        activity.hangUp();
    }

    @Override
    public void onRecordInfo(RTSTunType tunType, String file) {
        String message = "onRecordInfo, tunType=" + tunType.toString()
                + ", file=" + file;
    }
}
