package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.storage.PrefKey;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

class YunLoginCallback2 implements RequestCallback {

    final CorrectActivity4 activity;

    YunLoginCallback2(CorrectActivity4 activity) {
        this.activity = activity;
    }

    public void onSuccess(Object result) {
        // The result must be a LoginInfo, or the cast throws.
        LoginInfo info = (LoginInfo) result;
        handleLoginInfo(info);
    }


    public void handleLoginInfo(LoginInfo info) {
        // Success, failure and exception all clear loginFuture. Only success stores the account
        // and token.
        activity.loginFuture = null;
        activity.store.putString(PrefKey.YUN_ACCOUNT, info.getAccount());
        activity.store.putString(PrefKey.YUN_TOKEN, info.getToken());
    }


    public void onFailed(int arg0) {
        activity.loginFuture = null;
    }


    public void onException(Throwable arg0) {
        activity.loginFuture = null;
    }
}
