/*
 * Ends the RTSActivity7 session on any common RTS event. The event's contents are never read, so
 * every delivery calls closeSession.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

class CommonEventObserver3 implements Observer<RTSCommonEvent> {
    final RTSActivity7 activity;

    CommonEventObserver3(RTSActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSCommonEvent event) {
        handleCommonEvent(event);
    }

    public void handleCommonEvent(RTSCommonEvent event) {
        this.activity.closeSession();
    }
}
