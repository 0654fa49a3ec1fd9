/*
 * Hangs up RTSActivity10's call on any RTS common event. handleCommonEvent never looks at the
 * event's contents, so every kind leads to the same hangUp() call.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

class Activity10CommonEventObserver implements Observer<RTSCommonEvent> {
    final RTSActivity10 activity;

    Activity10CommonEventObserver(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSCommonEvent commonEvent) {
        handleCommonEvent(commonEvent);
    }

    public void handleCommonEvent(RTSCommonEvent commonEvent) {
        this.activity.hangUp();
    }
}
