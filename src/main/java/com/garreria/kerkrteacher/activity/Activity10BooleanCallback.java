package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

/**
 * True shows the photo, and false does nothing. Failure and exception are both handled as the peer
 * hanging up.
 */
class Activity10BooleanCallback implements RTSCallback {
    final RTSActivity10 activity;

    Activity10BooleanCallback(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // A null result throws NullPointerException when unboxed.
        handleResult((Boolean) obj);
    }

    public void handleResult(Boolean bool) {
        if (bool.booleanValue()) {
            this.activity.showPhoto();
        }
    }

    @Override
    public void onFailed(int i) {
        this.activity.onPeerHangUp();
    }

    @Override
    public void onException(Throwable th) {
        this.activity.onPeerHangUp();
    }
}
