/*
 * Receives the IM login result. Success stores the returned account and token in the preference
 * store. Success, failure and exception alike set loginFuture to null.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.storage.PrefKey;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

class LoginCallback implements RequestCallback<LoginInfo> {
    final CorrectActivity2 activity;

    LoginCallback(CorrectActivity2 activity) {
        this.activity = activity;
    }

    public void onSuccess(LoginInfo info) {
        handleLoginInfo(info);
    }

    public void onFailed(int code) {
        this.activity.loginFuture = null;
    }

    public void onException(Throwable exception) {
        this.activity.loginFuture = null;
    }

    public void handleLoginInfo(LoginInfo info) {
        this.activity.loginFuture = null;
        this.activity.store.putString(PrefKey.YUN_ACCOUNT, info.getAccount());
        this.activity.store.putString(PrefKey.YUN_TOKEN, info.getToken());
    }
}
