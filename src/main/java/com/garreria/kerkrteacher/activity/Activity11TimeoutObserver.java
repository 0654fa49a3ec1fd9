package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;

/**
 * Ends the session whenever the SDK reports a timeout.
 */
class Activity11TimeoutObserver implements Observer {
    final RTSActivity11 activity;

    Activity11TimeoutObserver(RTSActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object obj) {
        // An event of another type throws ClassCastException.
        handleTimeout((RTSTimeOutEvent) obj);
    }

    public void handleTimeout(RTSTimeOutEvent timeOutEvent) {
        this.activity.finishSession(false);
    }
}
