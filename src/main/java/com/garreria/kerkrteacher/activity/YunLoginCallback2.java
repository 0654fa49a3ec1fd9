/*
 * Callback for an IM SDK login request. On success it saves the returned account and token to the
 * store under YUN_ACCOUNT and YUN_TOKEN. Every outcome, whether success, failure or exception,
 * sets the activity's loginFuture back to null.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.storage.PrefKey;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

class YunLoginCallback2 implements RequestCallback<LoginInfo> {

    final CorrectActivity4 activity;

    YunLoginCallback2(CorrectActivity4 activity) {
        this.activity = activity;
    }

    public void onSuccess(LoginInfo info) {
        saveLoginInfo(info);
    }


    public void saveLoginInfo(LoginInfo info) {
        activity.loginFuture = null;
        activity.store.putString(PrefKey.YUN_ACCOUNT, info.getAccount());
        activity.store.putString(PrefKey.YUN_TOKEN, info.getToken());
    }


    public void onFailed(int code) {
        activity.loginFuture = null;
    }


    public void onException(Throwable exception) {
        activity.loginFuture = null;
    }
}
