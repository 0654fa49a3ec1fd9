package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;

/**
 * 通话超时通知观察者
 */
class RTSTimeoutObserver implements Observer {
    final RTSActivity activity;

    RTSTimeoutObserver(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object t) {
        onTimeout((RTSTimeOutEvent) t);
    }

    public void onTimeout(RTSTimeOutEvent t) {
        activity.sendEndMessage(false);
    }
}
