package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

/**
 * Every outcome is ignored. A non-null success value would throw on the Void cast.
 */
class Activity10VoidCallback implements RTSCallback {
    final RTSActivity10 activity;

    Activity10VoidCallback(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        handleSuccess((Void) obj);
    }

    public void handleSuccess(Void result) {
    }

    @Override
    public void onFailed(int i) {
    }

    @Override
    public void onException(Throwable th) {
    }
}
