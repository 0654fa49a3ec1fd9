/*
 * Receives the Boolean result of an RTS call for an RTSActivity8. A true result leads to
 * startSession and a false one does nothing. A failure code or an exception both lead to
 * closeSessionRemote.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.rts.RTSCallback;

class BooleanCallback implements RTSCallback<Boolean> {
    final RTSActivity8 activity;

    BooleanCallback(RTSActivity8 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        handleResult(result);
    }

    public void handleResult(Boolean result) {
        if (result.booleanValue()) {
            this.activity.startSession();
        }
    }

    @Override
    public void onFailed(int code) {
        this.activity.closeSessionRemote();
    }

    @Override
    public void onException(Throwable exception) {
        this.activity.closeSessionRemote();
    }
}
