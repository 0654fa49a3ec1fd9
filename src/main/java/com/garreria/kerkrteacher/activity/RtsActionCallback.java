/*
 * Result callback for an RTS call made by an RTSActivity8. Success does nothing, while a failure
 * code or an exception both make the activity run sendMoveCommand.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

class RtsActionCallback implements RTSCallback<Void> {
    final RTSActivity8 activity;

    RtsActionCallback(RTSActivity8 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
        handleSuccess(result);
    }

    public void handleSuccess(Void result) {
    }

    @Override
    public void onFailed(int code) {
        this.activity.sendMoveCommand();
    }

    @Override
    public void onException(Throwable exception) {
        this.activity.sendMoveCommand();
    }
}
