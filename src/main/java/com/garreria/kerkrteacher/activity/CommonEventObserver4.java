/*
 * Hangs up RTSActivity8 on every common RTS event, whatever it carries, since the event object is
 * never read.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

class CommonEventObserver4 implements Observer<RTSCommonEvent> {
    final RTSActivity8 activity;

    CommonEventObserver4(RTSActivity8 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSCommonEvent rtsCommonEvent) {
        activity.hangUp();
    }
}
