/*
 * Callback for a hang-up request in RTSActivity3. A failure shows its code in a toast, while
 * success and exceptions are ignored, so this callback changes nothing in the activity.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.rts.RTSCallback;

class RTSActivity3HangupCallback implements RTSCallback<Void> {

    final RTSActivity3 activity;

    RTSActivity3HangupCallback(RTSActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
        onHangupSuccess(result);
    }

    public void onHangupSuccess(Void result) {
    }

    @Override
    public void onFailed(int code) {
        CommonUtils.showToast("挂断请求错误，code：" + code);
    }

    @Override
    public void onException(Throwable throwable) {
    }
}
