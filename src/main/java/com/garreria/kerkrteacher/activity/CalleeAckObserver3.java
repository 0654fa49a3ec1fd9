/*
 * Handles the callee's answer to an outgoing RTS call. On agreement with a ready tunnel it turns
 * the screen to landscape and starts the session; on rejection it shows a message and saves a call
 * record.
 */
package com.garreria.kerkrteacher.activity;

import android.content.pm.ActivityInfo;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;

class CalleeAckObserver3 implements Observer<RTSCalleeAckEvent> {
    final RTSActivity5 activity;

    CalleeAckObserver3(RTSActivity5 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSCalleeAckEvent ack) {
        // Only the agree and reject events are handled, and any other ack event does nothing.
        if (ack.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {
            // When the callee agrees but the tunnel is not ready, only a toast is shown, so the
            // session does not start and the orientation stays as it is.
            if (!ack.isTunReady()) {
                CommonUtils.showToast("通道开启失败!请查看LOG");
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.startSession();
            }
        } else if (ack.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
            CommonUtils.showToast(activity.getString(R.string.callee_reject));
            activity.saveCallRecord(false);
        }
    }
}
