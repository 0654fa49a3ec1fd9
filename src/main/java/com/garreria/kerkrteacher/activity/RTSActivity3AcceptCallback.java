/*
 * Handles the outcome of accepting an incoming RTSActivity3 session. A true result connects the
 * call, and a false result only shows a toast and leaves the call open. Any failure or exception
 * shows a toast and ends the call locally.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.rts.RTSCallback;

class RTSActivity3AcceptCallback implements RTSCallback<Boolean> {

    final RTSActivity3 activity;

    RTSActivity3AcceptCallback(RTSActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        onAcceptResult(result);
    }

    public void onAcceptResult(Boolean result) {
        if (result) {
            activity.onCallConnected();
        } else {
            CommonUtils.showToast("通道开启失败!请查看LOG");
        }
    }

    @Override
    public void onFailed(int code) {
        if (code == -1) {
            // 音频通道同时只能有一个会话开启
            CommonUtils.showToast("接受会话失败,音频通道同时只能有一个会话开启");
        } else {
            CommonUtils.showToast("接受会话失败, code=" + code);
        }

        // Runs for every failure code, after the code-specific toast.
        activity.endCallLocally();
    }

    @Override
    public void onException(Throwable throwable) {
        CommonUtils.showToast("接受会话异常, e=" + throwable.toString());
        activity.endCallLocally();
    }
}
