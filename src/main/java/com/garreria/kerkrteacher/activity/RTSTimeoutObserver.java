/*
 * On a session timeout event it calls sendEndMessage(false), the same call a callee reject makes,
 * whatever the event holds.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;

/**
 * 通话超时通知观察者
 */
class RTSTimeoutObserver implements Observer<RTSTimeOutEvent> {
    final RTSActivity activity;

    RTSTimeoutObserver(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSTimeOutEvent event) {
        onTimeout(event);
    }

    public void onTimeout(RTSTimeOutEvent event) {
        activity.sendEndMessage(false);
    }
}
