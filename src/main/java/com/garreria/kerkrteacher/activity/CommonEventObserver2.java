/*
 * On any RTS common event, whatever its content, sets the activity's call status to 3 and reports
 * it through sendCallStatus.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

class CommonEventObserver2 implements Observer<RTSCommonEvent> {
    final RTSActivity5 activity;

    CommonEventObserver2(RTSActivity5 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSCommonEvent event) {
        activity.callStatus = 3;
        // The status is assigned first, so sendCallStatus sees the value 3.
        activity.sendCallStatus();
    }
}
