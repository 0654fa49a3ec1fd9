/*
 * Maps RTS channel-state callbacks to RTSActivity8 actions. An established audio tunnel switches
 * the speaker on for sessionId. A dropped TCP tunnel releases ringPlayer and then calls
 * reportFinish, and a dropped audio tunnel calls enableAudio. Any tunnel error calls hangUp.
 * Connect results, record info and network changes lead to no call on the activity.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTunType;

class SecondActivityChannelStateObserver implements RTSChannelStateObserver {
    final RTSActivity8 activity;

    SecondActivityChannelStateObserver(RTSActivity8 activity) {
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
        if (tunType == RTSTunType.AUDIO) {
            RTSManager.getInstance().setSpeaker(this.activity.sessionId, true);
        }
    }

    @Override
    public void onDisconnectServer(RTSTunType tunType) {
        if (tunType == RTSTunType.TCP) {
            // ringPlayer is used without a null check, so it must exist by the time TCP
            // disconnects; it is released before reportFinish runs.
            this.activity.ringPlayer.release();
            this.activity.reportFinish();
        } else if (tunType == RTSTunType.AUDIO) {
            this.activity.enableAudio();
        }
    }

    @Override
    public void onError(RTSTunType tunType, int errorCode) {
        this.activity.hangUp();
    }

    @Override
    public void onNetworkStatusChange(RTSTunType tunType, int value) {
    }
}
