package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

class CommonEventObserver3 implements Observer<RTSCommonEvent> {
    final RTSActivity7 activity;

    CommonEventObserver3(RTSActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSCommonEvent param) {
        handleCommonEvent(param);
    }

    /**
     * Every common event closes the session, whatever it contains.
     */
    public void handleCommonEvent(RTSCommonEvent param) {
        this.activity.closeSession();
    }
}
