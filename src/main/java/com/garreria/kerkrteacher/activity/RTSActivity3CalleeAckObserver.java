/*
 * Handles the callee's answer to an outgoing RTSActivity3 session. Agreement with a ready tunnel
 * switches the screen to landscape and connects the call, while agreement without a ready tunnel
 * only shows a toast. Rejection shows a toast and sends the end message, and other event types are
 * ignored.
 */
package com.garreria.kerkrteacher.activity;

import android.content.pm.ActivityInfo;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;

class RTSActivity3CalleeAckObserver implements Observer<RTSCalleeAckEvent> {

    final RTSActivity3 activity;

    RTSActivity3CalleeAckObserver(RTSActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSCalleeAckEvent event) {
        handleCalleeAck(event);
    }

    public void handleCalleeAck(RTSCalleeAckEvent event) {
        if (event.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {
            if (!event.isTunReady()) {
                CommonUtils.showToast("通道开启失败!请查看LOG");
            } else {
                // Orientation is set before onCallConnected, so the connected state starts in
                // landscape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.onCallConnected();
            }
        } else if (event.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
            // 被叫方拒绝接受
            CommonUtils.showToast(activity.getString(R.string.callee_reject));
            activity.sendEndMessage(false);
        }
    }
}
