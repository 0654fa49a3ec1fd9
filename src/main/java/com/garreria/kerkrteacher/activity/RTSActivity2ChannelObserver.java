/*
 * Reacts to channel-state callbacks for an RTSActivity2 session. Connect and record results are
 * only shown as toasts, and network status updates are ignored. An established audio channel turns
 * the speaker on. A lost TCP channel or any error ends the session through hangUp, while a lost
 * audio channel calls enableAudio instead.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTunType;

class RTSActivity2ChannelObserver implements RTSChannelStateObserver {

    final RTSActivity2 activity;

    RTSActivity2ChannelObserver(RTSActivity2 activity) {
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
            // Reads the activity's sessionId when the callback fires, so the speaker is switched
            // for whatever session the activity holds at that moment.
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
            activity.hangUp();
        } else if (tunType == RTSTunType.AUDIO) {
            activity.enableAudio();
        }
    }

    @Override
    public void onError(RTSTunType tunType, int code) {
        // Any tunnel type and any error code lead to hangUp; neither argument is inspected.
        activity.hangUp();
    }
}
