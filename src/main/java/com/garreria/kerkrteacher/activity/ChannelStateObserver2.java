/*
 * Handles RTS channel state changes for RTSActivity9: any channel error hangs up, an established
 * audio channel turns the speaker on for the activity's session, and a server disconnect is
 * handled by tunnel type. Connect results, network status and record info change nothing on the
 * activity.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTunType;

class ChannelStateObserver2 implements RTSChannelStateObserver {
    final RTSActivity9 activity;

    ChannelStateObserver2(RTSActivity9 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onConnectResult(RTSTunType rtsTunType, int code) {
    }

    @Override
    public void onError(RTSTunType rtsTunType, int code) {
        activity.hangUp();
    }

    @Override
    public void onChannelEstablished(RTSTunType rtsTunType) {
        if (rtsTunType == RTSTunType.AUDIO) {
            RTSManager.getInstance().setSpeaker(activity.sessionId, true); // 打开扬声器
        }
    }

    @Override
    public void onNetworkStatusChange(RTSTunType rtsTunType, int value) {
    }

    @Override
    public void onRecordInfo(RTSTunType rtsTunType, String file) {
        String info = "onRecordInfo, tunType=" + rtsTunType.toString() + ", file=" + file;
    }

    @Override
    public void onDisconnectServer(RTSTunType type) {
        // A TCP disconnect releases the ring player before the call finish is reported. An AUDIO
        // disconnect only restores the audio settings, and other tunnel types are ignored.
        if (type == RTSTunType.TCP) { // TCP通道断开
            activity.ringPlayer.release();
            activity.reportCallFinish();
        } else if (type == RTSTunType.AUDIO) { // 音频通道断开，恢复音频模式
            activity.setAudioConfig();
        }
    }
}
