package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;

class ControlEventObserver4 implements Observer<RTSControlEvent> {
    final RTSActivity7 activity;

    ControlEventObserver4(RTSActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSControlEvent param) {
        handleControl(param);
    }

    public void handleControl(RTSControlEvent param) {
        // Only the exact command "okMove" accepts the call. Other commands are dropped.
        if (param.getCommandInfo().equals("okMove")) {
            this.activity.acceptCall();
        }
    }
}
