/*
 * Routes channel-state callbacks for the RTSActivity3 session to the activity. Connect and record
 * results become toasts, the speaker is enabled once the audio channel is established, and network
 * status updates are ignored.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTunType;

/**
 * Channel-state listener for RTSActivity3. TCP loss or any channel error hangs up, while audio
 * loss only calls enableAudio.
 */
class RTSActivity3ChannelObserver implements RTSChannelStateObserver {

    final RTSActivity3 activity;

    RTSActivity3ChannelObserver(RTSActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectResult(RTSTunType tunType, int code) {
        CommonUtils.showToast("onConnectResult, tunType=" + tunType.toString() + ", code=" + code);
    }

    @Override
    public void onRecordInfo(RTSTunType tunType, String recordFilePath) {
        CommonUtils.showToast("onRecordInfo, tunType=" + tunType.toString() + ", file=" + recordFilePath);
    }

    @Override
    public void onChannelEstablished(RTSTunType tunType) {
        if (tunType == RTSTunType.AUDIO) {
            // Switches the speaker for the activity's current sessionId; other tunnel types leave
            // the speaker state alone.
            RTSManager.getInstance().setSpeaker(activity.sessionId, true);
        }
    }

    @Override
    public void onNetworkStatusChange(RTSTunType tunType, int txLossRate) {
    }

    @Override
    public void onDisconnectServer(RTSTunType tunType) {
        if (tunType == RTSTunType.TCP) {
            CommonUtils.showToast("TCP通道断开，自动结束会话");
            // The toast is shown before hangUp, so the user sees why the session ended.
            activity.hangUp();
        } else if (tunType == RTSTunType.AUDIO) {
            // An audio disconnect keeps the session and only re-runs enableAudio.
            activity.enableAudio();
        }
    }

    @Override
    public void onError(RTSTunType tunType, int code) {
        // Ends the session for every tunnel type and error code; neither argument is read.
        activity.hangUp();
    }
}
