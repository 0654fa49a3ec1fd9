/*
 * RTS callback for RTSActivity11 that ignores its outcome. Success, failure codes and exceptions
 * all do nothing, so no caller learns whether the request worked.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

class VoidCallback implements RTSCallback<Void> {
    final RTSActivity11 activity;

    VoidCallback(RTSActivity11 activity) {
        this.activity = activity;
    }

    public void handleSuccess(Void result) {
    }

    @Override
    public void onSuccess(Void result) {
        handleSuccess(result);
    }

    @Override
    public void onFailed(int code) {
    }

    @Override
    public void onException(Throwable exception) {

    }
}
