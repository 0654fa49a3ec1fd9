/*
 * Completes a login request for the messaging account started by the correction activity. Every
 * outcome (success, failure code or exception) clears the activity's loginFuture. Only a success
 * writes the returned account and token to the activity's store under YUN_ACCOUNT and YUN_TOKEN.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.storage.PrefKey;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

/** 云信账户登录回调 */
class LoginRequestCallback implements RequestCallback<LoginInfo> {
    final CorrectActivity activity;

    LoginRequestCallback(CorrectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginInfo loginInfo) {
        activity.loginFuture = null;
        activity.store.putString(PrefKey.YUN_ACCOUNT, loginInfo.getAccount());
        activity.store.putString(PrefKey.YUN_TOKEN, loginInfo.getToken());
    }

    @Override
    public void onFailed(int code) {
        activity.loginFuture = null;
    }

    @Override
    public void onException(Throwable throwable) {
        activity.loginFuture = null;
    }
}
