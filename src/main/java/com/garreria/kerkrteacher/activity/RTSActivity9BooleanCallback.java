/*
 * Routes a boolean RTS call result to RTSActivity9. True reports the call connected and false does
 * nothing. Any failure code or exception is treated as the peer hanging up.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

class RTSActivity9BooleanCallback implements RTSCallback<Boolean> {
    final RTSActivity9 activity;

    RTSActivity9BooleanCallback(RTSActivity9 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        if (result) {
            activity.onCallConnected();
        }
    }

    @Override
    public void onFailed(int code) {
        activity.onPeerHungUp();
    }

    @Override
    public void onException(Throwable exception) {
        activity.onPeerHungUp();
    }
}
