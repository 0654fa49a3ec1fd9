/*
 * Ends an RTSActivity8 session on any RTS timeout event by calling finishSession(false). The
 * event's contents are not read, so every kind of timeout is treated alike.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;

class TimeOutObserver2 implements Observer<RTSTimeOutEvent> {
    final RTSActivity8 activity;

    TimeOutObserver2(RTSActivity8 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSTimeOutEvent event) {
        handleTimeOut(event);
    }

    public void handleTimeOut(RTSTimeOutEvent event) {
        this.activity.finishSession(false);
    }
}
