/*
 * Handles the notice that the session has ended. After the call was accepted, it toasts that the
 * student ended the session and reports the finish.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

/**
 * 接收方通话终止通知观察者
 */
class RTSCommonEventObserver implements Observer<RTSCommonEvent> {
    final RTSActivity activity;

    RTSCommonEventObserver(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSCommonEvent event) {
        handleCommonEvent(event);
    }

    public void handleCommonEvent(RTSCommonEvent event) {
        // Before acceptance, nothing is reported; the call is simply hung up.
        if (activity.accepted==true) {
            CommonUtils.showToast("学生结束会话");
            activity.reportFinish();
        } else {
            activity.hangUp();
        }
    }

}
