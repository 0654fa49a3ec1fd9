/*
 * Receives online acknowledgements for the session; the body is empty, so these events cause no
 * change.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

/**在线回执*/
class OnlineAckObserver7 implements Observer<RTSOnlineAckEvent> {
    final RTSActivity9 activity;

    OnlineAckObserver7(RTSActivity9 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSOnlineAckEvent rtsOnlineAckEvent) {

    }
}
