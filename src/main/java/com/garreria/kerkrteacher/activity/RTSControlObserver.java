/*
 * Watches control commands on the session, and uses them only to accept the call while it has not
 * yet been accepted.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;

/**
 * 会话控制通知观察者
 */
class RTSControlObserver implements Observer<RTSControlEvent> {
    final RTSActivity activity;

    RTSControlObserver(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSControlEvent event) {
        handleControlEvent(event);
    }

    public void handleControlEvent(RTSControlEvent event) {
        if (!activity.accepted) {
            // Only the exact command text "okMove" accepts the call. Once accepted is true, every
            // later command is ignored.
            if (event.getCommandInfo().equals("okMove")) {
                activity.acceptCall();
            }
        }
    }

}
