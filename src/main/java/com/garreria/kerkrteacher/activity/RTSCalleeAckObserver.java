/*
 * Observer for the callee's reply to a session call. When the callee agrees and the tunnel is
 * ready, the activity switches to landscape and shows photo mode. A reject shows a toast and calls
 * sendEndMessage(false). Any other event type is ignored.
 */
package com.garreria.kerkrteacher.activity;

import android.content.pm.ActivityInfo;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;

/**
 * 被叫端应答通知观察者
 */
class RTSCalleeAckObserver implements Observer<RTSCalleeAckEvent> {
    final RTSActivity activity;

    RTSCalleeAckObserver(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSCalleeAckEvent event) {
        handleCalleeAck(event);
    }

    public void handleCalleeAck(RTSCalleeAckEvent event) {
        if (event.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {
            if (event.isTunReady()) {
                // An agree without isTunReady does nothing here, so the screen stays as it was
                // until some other path shows photo mode.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.showPhotoMode();
            }

        } else if (event.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
            CommonUtils.showToast(activity.getString(R.string.callee_reject));
            // The reject toast is shown before the end message is sent.
            activity.sendEndMessage(false);
        }
    }

}
