/*
 * Accepts the call on RTSActivity8 when a control event's command info equals the string okMove;
 * any other command is ignored.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;

class ControlEventObserver5 implements Observer<RTSControlEvent> {
    final RTSActivity8 activity;

    ControlEventObserver5(RTSActivity8 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSControlEvent rtsControlEvent) {
        if (rtsControlEvent.getCommandInfo().equals("okMove")) {
            activity.acceptCall();
        }
    }
}
