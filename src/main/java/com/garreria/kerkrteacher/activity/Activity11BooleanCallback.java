/*
 * Handles the Boolean result of an RTS SDK call for RTSActivity11. A true result enters the
 * session and false does nothing. A failure code or exception is handled as the remote side
 * hanging up, via onRemoteHangUp().
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

class Activity11BooleanCallback implements RTSCallback<Boolean> {
    final RTSActivity11 activity;

    Activity11BooleanCallback(RTSActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        handleResult(result);
    }

    public void handleResult(Boolean bool) {
        if (bool.booleanValue()) {
            this.activity.enterSession();
        }
    }

    @Override
    public void onFailed(int code) {
        this.activity.onRemoteHangUp();
    }

    @Override
    public void onException(Throwable exception) {
        this.activity.onRemoteHangUp();
    }
}
