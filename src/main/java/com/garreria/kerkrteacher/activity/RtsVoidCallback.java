/*
 * Result callback for an RTS call made by an RTSActivity7 that reacts to nothing: success, a
 * failure code and an exception all return without touching the activity.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

class RtsVoidCallback implements RTSCallback<Void> {
    final RTSActivity7 activity;

    RtsVoidCallback(RTSActivity7 activity) {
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
