/*
 * Registered RTS online-ack observer for RTSActivity10. onEvent passes each event to
 * handleOnlineAck, whose body is empty, so the activity is left untouched.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

/**
 * The event is ignored.
 */
class Activity10OnlineAckObserver implements Observer<RTSOnlineAckEvent> {
    final RTSActivity10 activity;

    Activity10OnlineAckObserver(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSOnlineAckEvent onlineAckEvent) {
        handleOnlineAck(onlineAckEvent);
    }

    public void handleOnlineAck(RTSOnlineAckEvent onlineAckEvent) {
    }
}
