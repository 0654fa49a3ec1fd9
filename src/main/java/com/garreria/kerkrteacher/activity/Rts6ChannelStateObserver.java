/*
 * Channel state listener for RTSActivity6. It turns the speaker on once the audio channel is up,
 * reports the call finished when the TCP channel drops, resets the audio route when the audio
 * channel drops, and ends the session on any channel error. Connect results, network quality
 * changes and record info have no visible effect.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTunType;

class Rts6ChannelStateObserver implements RTSChannelStateObserver {
    final RTSActivity6 activity;

    Rts6ChannelStateObserver(RTSActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectResult(RTSTunType tunType, int code) {
    }

    @Override
    public void onChannelEstablished(RTSTunType tunType) {
        if (tunType == RTSTunType.AUDIO) {
            RTSManager.getInstance().setSpeaker(activity.sessionId, true);
        }
    }

    @Override
    public void onDisconnectServer(RTSTunType tunType) {
        if (tunType == RTSTunType.TCP) {
            activity.reportCallFinished();
        } else if (tunType == RTSTunType.AUDIO) {
            activity.setAudioRoute();
        }
    }

    @Override
    public void onNetworkStatusChange(RTSTunType tunType, int quality) {
    }

    @Override
    public void onError(RTSTunType tunType, int code) {
        // Any error ends the session, whatever the tunnel type or code.
        activity.endSession();
    }

    @Override
    public void onRecordInfo(RTSTunType tunType, String recordFile) {
        String message = "onRecordInfo, tunType=" + tunType.toString() + ", file="
                + recordFile;
    }
}
