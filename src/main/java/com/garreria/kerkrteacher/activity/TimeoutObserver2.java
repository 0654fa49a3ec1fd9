/*
 * Ends RTSActivity9's call with finishCall(false) on any RTS timeout event, without inspecting the
 * event.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;

class TimeoutObserver2 implements Observer<RTSTimeOutEvent> {
    final RTSActivity9 activity;

    TimeoutObserver2(RTSActivity9 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSTimeOutEvent rtsTimeOutEvent) {
        activity.finishCall(false);
    }
}
