/*
 * Reacts to the callee's answer to an outgoing session. An agreement with the tunnel ready
 * switches the screen to landscape and marks the call connected. A rejection shows a toast and
 * ends the call. An agreement whose tunnel is not ready, or any other event type, changes nothing.
 */
package com.garreria.kerkrteacher.activity;

import android.content.pm.ActivityInfo;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;

/** 被叫方接听回执通知器 */
class CalleeAckObserver7 implements Observer<RTSCalleeAckEvent> {
    final RTSActivity9 activity;

    CalleeAckObserver7(RTSActivity9 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSCalleeAckEvent rtsCalleeAckEvent) {
        if (rtsCalleeAckEvent.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {
            // 对方同意
            if (rtsCalleeAckEvent.isTunReady()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.onCallConnected();

            }
        } else if (rtsCalleeAckEvent.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
            CommonUtils.showToast(activity.getString(R.string.callee_reject));
            activity.finishCall(false);
        }
    }
}
