/*
 * Watches the RTS tunnel state of RTSActivity10's session. Establishing the audio tunnel turns the
 * speaker on for sessionId. A server disconnect ends the call when it is on TCP, and rebuilds
 * audio when it is on audio. An error on any tunnel hangs up. Connect results, network status
 * changes and record info make no call on the activity.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTunType;

class Activity10ChannelObserver implements RTSChannelStateObserver {
    final RTSActivity10 activity;

    Activity10ChannelObserver(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectResult(RTSTunType tunType, int code) {
    }

    @Override
    public void onChannelEstablished(RTSTunType tunType) {
        if (tunType == RTSTunType.AUDIO) {
            // The speaker is enabled only once the audio tunnel exists, keyed by the activity's
            // sessionId.
            RTSManager.getInstance().setSpeaker(this.activity.sessionId, true);
        }
    }

    @Override
    public void onDisconnectServer(RTSTunType tunType) {
        if (tunType == RTSTunType.TCP) {
            CommonUtils.showToast("TCP通道断开，自动结束会话");
            this.activity.reportCallEnd();
            // After the toast and reportCallEnd(), mMediaPlayer is released on a new thread rather
            // than on the thread delivering this callback.
            new Thread(new Activity10DisconnectReleaseTask(this)).start();
        } else if (tunType == RTSTunType.AUDIO) {
            // Losing only the audio tunnel keeps the session and re-runs setupAudio() instead of
            // ending it.
            this.activity.setupAudio();
        }
    }

    @Override
    public void onError(RTSTunType tunType, int code) {
        // hangUp() runs whatever the tunnel type or error code, so an audio-only error also ends
        // the call.
        this.activity.hangUp();
    }

    @Override
    public void onNetworkStatusChange(RTSTunType tunType, int value) {
    }

    @Override
    public void onRecordInfo(RTSTunType tunType, String str) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onRecordInfo, tunType=");
        stringBuilder.append(tunType.toString());
        stringBuilder.append(", file=");
        stringBuilder.append(str);
        String info = stringBuilder.toString();
    }
}
