/*
 * RTS callback for RTSActivity9 that ignores success. On a failure code it starts a new thread
 * running CallFailedRunnable, and on an exception a new thread running CallExceptionRunnable.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

class RTSActivity9RetryCallback implements RTSCallback<Void> {
    final RTSActivity9 activity;

    RTSActivity9RetryCallback(RTSActivity9 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void aVoid) {
    }

    @Override
    public void onFailed(int code) {
        new Thread(new CallFailedRunnable(this)).start();
    }

    @Override
    public void onException(Throwable throwable) {
        new Thread(new CallExceptionRunnable(this)).start();
    }
}
