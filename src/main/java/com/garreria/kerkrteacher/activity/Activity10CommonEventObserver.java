package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

/**
 * Any common event hangs up, whatever its content.
 */
class Activity10CommonEventObserver implements Observer {
    final RTSActivity10 activity;

    Activity10CommonEventObserver(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object obj) {
        // An event of another type throws ClassCastException.
        handleCommonEvent((RTSCommonEvent) obj);
    }

    public void handleCommonEvent(RTSCommonEvent commonEvent) {
        this.activity.hangUp();
    }
}
