/*
 * Accepts the call on RTSActivity10 when a control event's command text equals "okMove" exactly
 * and the activity's accepted flag is still false. Other commands, and any event that arrives
 * while accepted is true, are ignored.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;

class Activity10ControlObserver implements Observer<RTSControlEvent> {
    final RTSActivity10 activity;

    Activity10ControlObserver(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSControlEvent controlEvent) {
        handleControlEvent(controlEvent);
    }

    public void handleControlEvent(RTSControlEvent controlEvent) {
        if (!this.activity.accepted && controlEvent.getCommandInfo().equals("okMove")) {
            this.activity.acceptCall();
        }
    }
}
