/*
 * RTS SDK callback for RTSActivity10 with no effects. onSuccess routes to an empty handleSuccess,
 * and onFailed and onException have empty bodies, so neither the code nor the throwable is
 * examined.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

/**
 * Every outcome is ignored.
 */
class Activity10SuccessCallback implements RTSCallback<Void> {
    final RTSActivity10 activity;

    Activity10SuccessCallback(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
        handleSuccess(result);
    }

    public void handleSuccess(Void result) {
    }

    @Override
    public void onFailed(int code) {
    }

    @Override
    public void onException(Throwable exception) {
    }
}
