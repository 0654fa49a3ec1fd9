/*
 * RTS callback for RTSActivity8 that ignores every outcome: success, failure codes and exceptions
 * all return without touching the activity.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

class RTSActivity8VoidCallback implements RTSCallback<Void> {
    final RTSActivity8 activity;

    RTSActivity8VoidCallback(RTSActivity8 activity) {
        super();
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
