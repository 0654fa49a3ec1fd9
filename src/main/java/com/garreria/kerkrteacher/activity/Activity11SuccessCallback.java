package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

/**
 * Every outcome is ignored. A non-null success value would throw on the Void cast.
 */
class Activity11SuccessCallback implements RTSCallback {
    final RTSActivity11 activity;

    Activity11SuccessCallback(RTSActivity11 activity) {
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
