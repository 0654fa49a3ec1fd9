/*
 * Reacts to the callee's answer to an outgoing session on RTSActivity4. An agreement with a ready
 * tunnel switches to landscape and calls onCallAccepted. An agreement without a tunnel only shows
 * a toast. A rejection shows a toast and calls finishWithSave(false). Other event types are
 * ignored.
 */
package com.garreria.kerkrteacher.activity;

import android.content.pm.ActivityInfo;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;

class CalleeAckObserver2 implements Observer<RTSCalleeAckEvent> {
    final RTSActivity4 activity;

    CalleeAckObserver2(RTSActivity4 activity) {
        this.activity = activity;
    }

   

	public void handleCalleeAck(RTSCalleeAckEvent event) {
        if (event.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {
            if (event.isTunReady()) {
            	 // Orientation is requested before onCallAccepted runs, so the accepted session
            	 // begins in landscape.
            	 activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.onCallAccepted();
            } else {
                CommonUtils.showToast("通道开启失败!请查看LOG");
            }
        } else if (event.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
            CommonUtils.showToast(activity.getString(R.string.callee_reject));
            activity.finishWithSave(false);
        }
	}

	@Override
	public void onEvent(RTSCalleeAckEvent event) {
		handleCalleeAck(event);
	}

}
