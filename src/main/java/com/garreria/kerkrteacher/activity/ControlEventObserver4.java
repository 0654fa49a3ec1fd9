/*
 * Watches RTS control commands for an RTSActivity7 and calls acceptCall only when the command text
 * is exactly okMove; any other command is ignored.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;

class ControlEventObserver4 implements Observer<RTSControlEvent> {
    final RTSActivity7 activity;

    ControlEventObserver4(RTSActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSControlEvent event) {
        handleControl(event);
    }

    public void handleControl(RTSControlEvent event) {
        // The comparison is exact and case-sensitive.
        if (event.getCommandInfo().equals("okMove")) {
            this.activity.acceptCall();
        }
    }
}
