/*
 * Session callback whose success, failure and exception methods all do nothing, so the result of
 * the call is dropped.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

/**
 * 空返回回调
 */
class RTSEmptyVoidCallback implements RTSCallback<Void> {
    final RTSActivity activity;

    RTSEmptyVoidCallback(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {

    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable throwable) {

    }
}
