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
    public void onSuccess(Boolean aBoolean) {

        handleResult(aBoolean);
    }

    public void handleResult(Boolean aBoolean) {
        if (aBoolean) {
            activity.showPhotoMode();
        }
    }

    @Override
    public void onFailed(int i) {
        activity.onHangUpRemote();
    }

    @Override
    public void onException(Throwable throwable) {
        activity.onHangUpRemote();
    }
}
