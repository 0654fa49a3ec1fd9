/*
 * Watches RTS tunnel state for RTSActivity11. Establishing the audio tunnel turns the speaker on
 * for sessionId, and an error on any tunnel hangs up. Connect results, server disconnects, network
 * status changes and record info make no call on the activity. Unlike Activity10ChannelObserver, a
 * TCP disconnect here does not end the call.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTunType;

class Activity11ChannelObserver implements RTSChannelStateObserver {
    final RTSActivity11 activity;

    Activity11ChannelObserver(RTSActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectResult(RTSTunType tunType, int code) {
    }

    @Override
    public void onChannelEstablished(RTSTunType tunType) {
        if (tunType == RTSTunType.AUDIO) {
            RTSManager.getInstance().setSpeaker(this.activity.sessionId, true);
        }
    }

    @Override
    public void onDisconnectServer(RTSTunType tunType) {
    }

    @Override
    public void onError(RTSTunType tunType, int code) {
        // hangUp() runs for every tunnel type and error code, so a failure on the audio tunnel
        // alone also ends the call.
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
