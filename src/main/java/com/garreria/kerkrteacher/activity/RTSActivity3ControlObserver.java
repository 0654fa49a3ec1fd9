/*
 * Shows each control command received during an RTSActivity3 session as a toast, and accepts the
 * call when the command text is exactly okMove.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;

class RTSActivity3ControlObserver implements Observer<RTSControlEvent> {

    final RTSActivity3 activity;

    RTSActivity3ControlObserver(RTSActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSControlEvent event) {
        handleControlEvent(event);
    }

    public void handleControlEvent(RTSControlEvent event) {
        CommonUtils.showToast(event.getCommandInfo());
        // The match is case-sensitive; any other command is only displayed.
        if (event.getCommandInfo().equals("okMove")) {
            activity.acceptCall();
        }
    }
}
