/*
 * RTS SDK callback for RTSActivity11 without effects. onSuccess routes to an empty handleSuccess,
 * and onFailed and onException have empty bodies, so neither the code nor the throwable is looked
 * at.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

/**
 * Every outcome is ignored.
 */
class Activity11SuccessCallback implements RTSCallback<Void> {
    final RTSActivity11 activity;

    Activity11SuccessCallback(RTSActivity11 activity) {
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
