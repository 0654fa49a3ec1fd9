/*
 * Result callback for a hang-up request. Only a failure is reported, as a toast carrying the error
 * code; success and exceptions are left silent.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.rts.RTSCallback;

class HangupCallback3 implements RTSCallback<Void> {
    final RTSActivity5 activity;

    HangupCallback3(RTSActivity5 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
    }

    @Override
    public void onFailed(int code) {
        CommonUtils.showToast("挂断请求错误，code：" + code);
    }

    @Override
    public void onException(Throwable exception) {
    }
}
