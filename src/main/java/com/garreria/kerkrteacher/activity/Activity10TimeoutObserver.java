/*
 * Ends RTSActivity10's session on any RTS timeout event by calling sendEndMessage(false). The
 * event itself is never inspected, so every kind of timeout is handled the same way.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;

class Activity10TimeoutObserver implements Observer<RTSTimeOutEvent> {
    final RTSActivity10 activity;

    Activity10TimeoutObserver(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSTimeOutEvent timeOutEvent) {
        onTimeout(timeOutEvent);
    }

    public void onTimeout(RTSTimeOutEvent timeOutEvent) {
        this.activity.sendEndMessage(false);
    }
}
