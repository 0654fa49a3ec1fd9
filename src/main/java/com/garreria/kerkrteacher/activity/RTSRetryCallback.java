/*
 * Session callback that ignores success. On a failure or an exception it starts a new thread with
 * a task built from this callback, so that work runs off the callback's thread.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

/**
 * RTS 操作回调，失败或异常时在新线程中处理
 */
class RTSRetryCallback implements RTSCallback<Void> {
    final RTSActivity activity;

    RTSRetryCallback(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
    }

    @Override
    public void onFailed(int code) {
        new Thread(new RTSFailureTask(this)).start();
    }

    @Override
    public void onException(Throwable throwable) {
        new Thread(new RTSExceptionTask(this)).start();
    }
}
