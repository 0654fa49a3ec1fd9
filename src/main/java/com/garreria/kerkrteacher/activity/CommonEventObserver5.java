/*
 * Hangs up the activity's session on any common session event; the event's content is never read.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

/** 通用事件通知器，收到事件即挂断 */
class CommonEventObserver5 implements Observer<RTSCommonEvent> {
    final RTSActivity9 activity;

    CommonEventObserver5(RTSActivity9 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSCommonEvent rtsCommonEvent) {
        activity.hangUp();
    }
}
