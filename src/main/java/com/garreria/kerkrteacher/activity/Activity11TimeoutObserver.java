/*
 * Ends RTSActivity11's session on any RTS timeout event by calling finishSession(false). The event
 * is not inspected, so every kind of timeout is treated alike.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;

class Activity11TimeoutObserver implements Observer<RTSTimeOutEvent> {
    final RTSActivity11 activity;

    Activity11TimeoutObserver(RTSActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSTimeOutEvent timeOutEvent) {
        handleTimeout(timeOutEvent);
    }

    public void handleTimeout(RTSTimeOutEvent timeOutEvent) {
        this.activity.finishSession(false);
    }
}
