/*
 * Callback for session SDK calls whose result is not needed; success, failure codes and exceptions
 * are all ignored.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

/**
 * rts sdk 回调（空实现）
 */
class VoidCallback2 implements RTSCallback<Void> {
    final RTSActivity9 activity;

    VoidCallback2(RTSActivity9 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
    }

    @Override
    public void onFailed(int code) {
    }

    @Override
    public void onException(Throwable exception) {
    }
}
