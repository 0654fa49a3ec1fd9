/*
 * Registered for online-ack events on RTSActivity11 but does nothing with them.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

class OnlineAckObserver implements Observer<RTSOnlineAckEvent> {
    final RTSActivity11 activity;
    
    OnlineAckObserver(RTSActivity11 activity)
    {
        this.activity = activity;
    }
    /**
     * Intentionally empty: whatever another client answers, this activity does not react.
     */
    public void handleOnlineAck(RTSOnlineAckEvent event) {
    }

	@Override
	public void onEvent(RTSOnlineAckEvent onlineAck) {
		handleOnlineAck(onlineAck);
	}
}
