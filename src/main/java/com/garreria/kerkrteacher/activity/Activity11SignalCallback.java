/*
 * Handles the outcome of an RTS SDK call for RTSActivity11. Success does nothing. A failure code
 * starts Activity11SignalFailedTask on a new thread, and an exception starts
 * Activity11SignalErrorTask; each task receives this callback.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

class Activity11SignalCallback implements RTSCallback<Void> {
    final RTSActivity11 activity;

    Activity11SignalCallback(RTSActivity11 activity) {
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
        new Thread(new Activity11SignalFailedTask(this)).start();
    }

    @Override
    public void onException(Throwable exception) {
        new Thread(new Activity11SignalErrorTask(this)).start();
    }
}
