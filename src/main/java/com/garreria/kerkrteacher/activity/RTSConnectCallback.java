/*
 * Callback for the session connect request. A true result shows photo mode. A failure or an
 * exception calls onHangUpRemote on the activity.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

/**
 * 连接回调
 */
class RTSConnectCallback implements RTSCallback<Boolean> {
    final RTSActivity activity;

    RTSConnectCallback(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {

        handleResult(result);
    }

    public void handleResult(Boolean result) {
        // A false result does nothing at all: the screen stays as it was and there is no hang-up.
        if (result) {
            activity.showPhotoMode();
        }
    }

    @Override
    public void onFailed(int code) {
        activity.onHangUpRemote();
    }

    @Override
    public void onException(Throwable throwable) {
        activity.onHangUpRemote();
    }
}
