/*
 * RTS callback for RTSActivity9 whose success, failure and exception handlers are all empty, so
 * the call's result never reaches the activity.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

class RTSActivity9VoidCallback implements RTSCallback<Void> {
    final RTSActivity9 activity;

    RTSActivity9VoidCallback(RTSActivity9 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void aVoid) {
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable throwable) {

    }
}
