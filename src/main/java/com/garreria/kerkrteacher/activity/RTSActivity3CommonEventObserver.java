/*
 * Treats any common event for an RTSActivity3 session as the peer leaving: it sets callState to 3
 * and then reports the call status. On a 1000 reply, RTSActivity3Handler answers state 3 with a
 * toast and the end message.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

class RTSActivity3CommonEventObserver implements Observer<RTSCommonEvent> {

    final RTSActivity3 activity;

    RTSActivity3CommonEventObserver(RTSActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSCommonEvent event) {
        handleCommonEvent(event);
    }

    public void handleCommonEvent(RTSCommonEvent event) {
        // 对方正常离开
        activity.callState = 3;
        activity.reportCallStatus();
    }
}
