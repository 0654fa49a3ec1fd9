/*
 * Reacts to RTS channel-state callbacks for an RTSActivity7 session. When the audio tunnel is
 * established, it turns the speaker on for the activity's sessionId. A dropped TCP tunnel leads to
 * sendEndCallStatus, a dropped audio tunnel to setAudioOptions, and any tunnel error to
 * closeSession. Connect results, record info and network status changes cause no call on the
 * activity.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTunType;

class ActivityChannelStateObserver implements RTSChannelStateObserver {
    final RTSActivity7 activity;

    ActivityChannelStateObserver(RTSActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectResult(RTSTunType tunType, int resultCode) {
    }

    @Override
    public void onRecordInfo(RTSTunType type, String info) {
        String toastMsg = "onRecordInfo, tunType=" + type.toString() + ", file=" + info;
    }

    @Override
    public void onChannelEstablished(RTSTunType tunType) {
        // Establishing the TCP tunnel leaves the speaker setting alone; only AUDIO switches it on.
        if (tunType == RTSTunType.AUDIO) {
            RTSManager.getInstance().setSpeaker(this.activity.sessionId, true);
        }
    }

    @Override
    public void onDisconnectServer(RTSTunType tunType) {
        if (tunType == RTSTunType.TCP) {
            this.activity.sendEndCallStatus();
        } else if (tunType == RTSTunType.AUDIO) {
            this.activity.setAudioOptions();
        }
    }

    @Override
    public void onError(RTSTunType tunType, int errorCode) {
        this.activity.closeSession();
    }

    @Override
    public void onNetworkStatusChange(RTSTunType tunType, int value) {
    }
}
