/*
 * Reacts to the callee's answer to a session request: agreement advances the activity only once
 * the tunnel is ready, and refusal shows a toast and ends the call.
 */
package com.garreria.kerkrteacher.activity;

import android.content.pm.ActivityInfo;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;

/**
 * 被叫方回应通知处理
 */
class CalleeAckObserver6 implements Observer<RTSCalleeAckEvent> {
	final RTSActivity6 activity;

	CalleeAckObserver6(RTSActivity6 activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(RTSCalleeAckEvent event) {
		onCalleeAck(event);
	}

	public void onCalleeAck(RTSCalleeAckEvent calleeAckEvent) {
		// Any event type other than agree or reject is ignored, and so is an agree whose tunnel is
		// not ready yet.
		if (calleeAckEvent.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {
			if (calleeAckEvent.isTunReady()) {
				// 被叫方同意且 tun 准备好之后，切换横屏并显示通话界面
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				activity.showCallUi();
			}
		} else if (calleeAckEvent.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
			// 被叫方拒绝
			CommonUtils.showToast(activity.getString(R.string.callee_reject));
			activity.sendEndMessage(false);
		}
	}
}
