/*
 * Channel state listener for RTSActivity5. It toasts connect results and record info, and turns
 * the speaker on when the audio channel is established. It ends the call on any error or when the
 * TCP channel disconnects, and calls enableAudio when the audio channel disconnects.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTunType;

class RtsChannelStateObserver implements RTSChannelStateObserver {
    final RTSActivity5 activity;

    RtsChannelStateObserver(RTSActivity5 activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectResult(RTSTunType tunType, int code) {
        CommonUtils.showToast("onConnectResult, tunType=" + tunType.toString() + ", code="
                + code);
    }

    @Override
    public void onChannelEstablished(RTSTunType tunType) {
        if (tunType == RTSTunType.AUDIO) {
            RTSManager.getInstance().setSpeaker(activity.sessionId, true);
        }
    }

    @Override
    public void onDisconnectServer(RTSTunType tunType) {
        // Losing the TCP channel ends the whole call after a toast. Disconnects of tunnel types
        // other than TCP and audio are ignored.
        if (tunType == RTSTunType.TCP) {
            CommonUtils.showToast("TCP通道断开，自动结束会话");
            activity.endCall();
        } else if (tunType == RTSTunType.AUDIO) {
            activity.enableAudio();
        }
    }

    @Override
    public void onNetworkStatusChange(RTSTunType tunType, int quality) {
    }

    @Override
    public void onError(RTSTunType tunType, int code) {
        // Errors end the call without a toast, whatever the tunnel type or code.
        activity.endCall();
    }

    @Override
    public void onRecordInfo(RTSTunType tunType, String recordFile) {
        CommonUtils.showToast("onRecordInfo, tunType=" + tunType.toString() + ", file="
                + recordFile);
    }
}
