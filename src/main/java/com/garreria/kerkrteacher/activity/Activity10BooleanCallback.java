/*
 * Handles the Boolean result of an RTS SDK call for RTSActivity10. A true result shows the photo
 * and false does nothing. Any failure code or exception is handled as the peer hanging up, through
 * onPeerHangUp().
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

class Activity10BooleanCallback implements RTSCallback<Boolean> {
    final RTSActivity10 activity;

    Activity10BooleanCallback(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        handleResult(result);
    }

    public void handleResult(Boolean bool) {
        if (bool.booleanValue()) {
            this.activity.showPhoto();
        }
    }

    @Override
    public void onFailed(int code) {
        this.activity.onPeerHangUp();
    }

    @Override
    public void onException(Throwable exception) {
        this.activity.onPeerHangUp();
    }
}
