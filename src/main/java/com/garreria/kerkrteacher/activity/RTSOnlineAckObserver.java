package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

/**
 * 在线状态应答通知观察者
 */
class RTSOnlineAckObserver implements Observer {
    final RTSActivity activity;

    RTSOnlineAckObserver(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object t) {
        handleOnlineAck((RTSOnlineAckEvent) t);
    }

    public void handleOnlineAck(RTSOnlineAckEvent event) {
    }

}
