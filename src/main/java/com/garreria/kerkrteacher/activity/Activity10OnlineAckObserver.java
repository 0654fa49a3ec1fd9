package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

/**
 * The cast checks the event type. The event itself is ignored.
 */
class Activity10OnlineAckObserver implements Observer {
    final RTSActivity10 activity;

    Activity10OnlineAckObserver(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object obj) {
        handleOnlineAck((RTSOnlineAckEvent) obj);
    }

    public void handleOnlineAck(RTSOnlineAckEvent onlineAckEvent) {
    }
}
