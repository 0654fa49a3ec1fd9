/*
 * Handles the result of accepting an incoming session for RTSActivity5: a true result starts the
 * session through startSession. A false result only shows a toast. A failure code or an exception
 * shows a toast and ends the call through finishCall.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.rts.RTSCallback;

class AcceptCallback2 implements RTSCallback<Boolean> {
    final RTSActivity5 activity;

    AcceptCallback2(RTSActivity5 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        onAcceptResult(result);
    }

    @Override
    public void onException(Throwable exception) {
        CommonUtils.showToast("接受会话异常, e=" + exception.toString());
        activity.finishCall();
    }

    @Override
    public void onFailed(int code) {
        // A code of -1 gets its own message, and any other code is shown with its number; both
        // paths then end the call.
        if (code == -1) {
            CommonUtils.showToast("接受会话失败,音频通道同时只能有一个会话开启");
        } else {
            CommonUtils.showToast("接受会话失败, code=" + code);
        }
        activity.finishCall();
    }

    public void onAcceptResult(Boolean result) {
        if (result) {
            activity.startSession();
        } else {
            CommonUtils.showToast("通道开启失败!请查看LOG");
        }
    }
}
