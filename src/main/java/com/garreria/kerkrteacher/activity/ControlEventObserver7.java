/*
 * Accepts the call when a custom control command equal to "okMove" arrives. The check on the
 * activity's accepted flag skips the command once that flag is set.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;

/** 控制消息（自定义）通知器 */
class ControlEventObserver7 implements Observer<RTSControlEvent> {
    final RTSActivity9 activity;

    ControlEventObserver7(RTSActivity9 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSControlEvent rtsControlEvent) {
        if (!activity.accepted && rtsControlEvent.getCommandInfo().equals("okMove")) {
            activity.acceptCall();
        }
    }
}
