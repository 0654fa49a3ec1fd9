/*
 * Follows the channel state of RTSActivity4's session. An established audio channel turns the
 * speaker on, while a dropped TCP channel or an error on any channel hangs up. A dropped audio
 * channel calls setAudioMode. Connect results and record info are only shown as toasts, and
 * network status changes are ignored.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTunType;

class ChannelStateObserver implements RTSChannelStateObserver {
    final RTSActivity4 activity;

    ChannelStateObserver(RTSActivity4 activity) {
        this.activity = activity;
    }

   

	@Override
	public void onConnectResult(RTSTunType tunType, int code) {
        CommonUtils.showToast("onConnectResult, tunType=" + tunType.toString() + ", code=" + code);
	}

	@Override
	public void onChannelEstablished(RTSTunType tunType) {
		if (tunType == RTSTunType.AUDIO) {
            RTSManager.getInstance().setSpeaker(activity.sessionId, true);
        }
	}

	@Override
	public void onDisconnectServer(RTSTunType tunType) {
		 // Losing the TCP tunnel ends the whole session through hangUp, while losing audio keeps
		 // the session and only resets the audio mode.
		 if (tunType == RTSTunType.TCP) {
	            CommonUtils.showToast("TCP通道断开，自动结束会话");
	            activity.hangUp();
	        } else if (tunType == RTSTunType.AUDIO) {
	            activity.setAudioMode();
	        }
	}

	@Override
	public void onError(RTSTunType tunType, int errorCode) {
		activity.hangUp();
	}

	@Override
	public void onNetworkStatusChange(RTSTunType tunType, int level) {
		
	}

	@Override
	public void onRecordInfo(RTSTunType tunType, String recordFile) {
		CommonUtils.showToast("onRecordInfo, tunType=" + tunType.toString() + ", file=" + recordFile);
	}

}
