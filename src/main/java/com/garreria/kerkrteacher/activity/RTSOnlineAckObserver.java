/*
 * Registered for online-acknowledge events on the session; its handler is empty, so every such
 * event is received and ignored.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

/**
 * 在线状态应答通知观察者
 */
class RTSOnlineAckObserver implements Observer<RTSOnlineAckEvent> {
    final RTSActivity activity;

    RTSOnlineAckObserver(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSOnlineAckEvent event) {
        handleOnlineAck(event);
    }

    public void handleOnlineAck(RTSOnlineAckEvent event) {
    }

}
