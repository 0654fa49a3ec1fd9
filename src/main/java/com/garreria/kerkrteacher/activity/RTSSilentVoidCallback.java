/*
 * Session callback that ignores every outcome: success, failure code and exception all return
 * without effect.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

/**
 * 忽略结果的回调
 */
class RTSSilentVoidCallback implements RTSCallback<Void> {
    final RTSActivity activity;

    RTSSilentVoidCallback(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void param) {
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable exception) {

    }
}
