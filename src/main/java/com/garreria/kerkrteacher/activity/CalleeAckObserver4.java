/*
 * Handles the callee's answer to an RTSActivity7 call. An agree event whose tunnel is ready
 * switches the activity to landscape and shows the session layout. A reject event shows the
 * callee_reject string as a toast and calls sendEndMessage(false). Other event types, and an agree
 * that arrives before the tunnel is ready, change nothing.
 */
package com.garreria.kerkrteacher.activity;

import android.content.pm.ActivityInfo;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;

class CalleeAckObserver4 implements Observer<RTSCalleeAckEvent> {
    final RTSActivity7 activity;

    CalleeAckObserver4(RTSActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSCalleeAckEvent event) {
        handleCalleeAck(event);
    }

    public void handleCalleeAck(RTSCalleeAckEvent event) {
        if (event.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {
            if (event.isTunReady()) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                this.activity.showSessionLayout();
            }
        } else if (event.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
            CommonUtils.showToast(this.activity.getString(R.string.callee_reject));
            this.activity.sendEndMessage(false);
        }
    }
}
