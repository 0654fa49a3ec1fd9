package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

/**
 * True enters the session, and false does nothing. Failure and exception are both handled as a
 * remote hang-up.
 */
class Activity11BooleanCallback implements RTSCallback {
    final RTSActivity11 activity;

    Activity11BooleanCallback(RTSActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // A null result throws NullPointerException when unboxed.
        handleResult((Boolean) obj);
    }

    public void handleResult(Boolean bool) {
        if (bool.booleanValue()) {
            this.activity.enterSession();
        }
    }

    @Override
    public void onFailed(int i) {
        this.activity.onRemoteHangUp();
    }

    @Override
    public void onException(Throwable th) {
        this.activity.onRemoteHangUp();
    }
}
