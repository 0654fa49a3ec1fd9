package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

/**
 * Success is ignored. Failure and exception each start a separate thread with a task that receives
 * this callback.
 */
class Activity11SignalCallback implements RTSCallback {
    final RTSActivity11 activity;

    Activity11SignalCallback(RTSActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // Void has no instances, so only null passes this cast.
        handleSuccess((Void) obj);
    }

    public void handleSuccess(Void result) {
    }

    @Override
    public void onFailed(int i) {
        new Thread(new Activity11SignalFailedTask(this)).start();
    }

    @Override
    public void onException(Throwable th) {
        new Thread(new Activity11SignalErrorTask(this)).start();
    }
}
