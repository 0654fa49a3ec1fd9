/*
 * Shows every incoming control command as a toast, and accepts the call when the command text is
 * "okMove".
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;

class ControlEventObserver3 implements Observer<RTSControlEvent> {
    final RTSActivity5 activity;

    ControlEventObserver3(RTSActivity5 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSControlEvent event) {
        CommonUtils.showToast(event.getCommandInfo());
        // The comparison is exact and case-sensitive.
        if ((event.getCommandInfo()).equals("okMove")) {
            activity.acceptCall();
        }
    }
}
