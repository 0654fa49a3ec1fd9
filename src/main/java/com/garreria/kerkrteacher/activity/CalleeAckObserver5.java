/*
 * Reacts to the callee's answer to an outgoing RTS session on RTSActivity8. On agreement with the
 * tunnel ready, it locks the screen to landscape and starts the session. On rejection, it shows a
 * toast and finishes the session with false. Other event types are ignored.
 */
package com.garreria.kerkrteacher.activity;

import android.content.pm.ActivityInfo;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;

class CalleeAckObserver5 implements Observer<RTSCalleeAckEvent> {
    final RTSActivity8 activity;

    CalleeAckObserver5(RTSActivity8 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSCalleeAckEvent rtsCalleeAckEvent) {
        if (rtsCalleeAckEvent.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {
            // An agree event whose tunnel is not ready does nothing here, so the session does not
            // start from this event.
            if (rtsCalleeAckEvent.isTunReady()) {
                // 强制横屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.startSession();
            }
        } else if (rtsCalleeAckEvent.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
            CommonUtils.showToast(activity.getString(R.string.callee_reject));
            activity.finishSession(false);
        }
    }
}
