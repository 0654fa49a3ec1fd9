/*
 * Reacts to the callee's answer to an RTS session request on RTSActivity10. An agree event shows
 * the photo in landscape only if the tunnel already reports ready. A reject event shows a toast
 * from a string resource and calls sendEndMessage(false). Every other event type is ignored.
 */
package com.garreria.kerkrteacher.activity;

import android.content.pm.ActivityInfo;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;

class Activity10CalleeAckObserver implements Observer<RTSCalleeAckEvent> {
    final RTSActivity10 activity;

    Activity10CalleeAckObserver(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSCalleeAckEvent calleeAckEvent) {
        handleAckEvent(calleeAckEvent);
    }

    public void handleAckEvent(RTSCalleeAckEvent calleeAckEvent) {
        if (calleeAckEvent.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {
            // An agree event whose isTunReady() is false is dropped here with no retry, so nothing
            // in this class shows the photo for it later.
            if (calleeAckEvent.isTunReady()) {
                // Landscape is set before the photo is shown.
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                this.activity.showPhoto();
            }
        } else if (calleeAckEvent.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
            // This is the same sendEndMessage(false) call that Activity10TimeoutObserver makes on
            // a timeout.
            CommonUtils.showToast(this.activity.getString(R.string.callee_reject));
            this.activity.sendEndMessage(false);
        }
    }
}
