/*
 * Result callback for an IM login. On success it saves the returned account and token under
 * YUN_ACCOUNT and YUN_TOKEN. On success, failure and exception alike it clears the activity's
 * loginFuture.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.storage.PrefKey;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

class YunLoginCallback implements RequestCallback<LoginInfo> {


    final CorrectActivity3 activity;

    YunLoginCallback(CorrectActivity3 activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(LoginInfo info) {
        saveYunAccount(info);
    }

    public void saveYunAccount(LoginInfo info) {

        this.activity.loginFuture = null;
        this.activity.store.putString(PrefKey.YUN_ACCOUNT, info.getAccount());
        this.activity.store.putString(PrefKey.YUN_TOKEN, info.getToken());
    }

    @Override
    public void onFailed(int code) {
        // Failure and exception only clear loginFuture, so previously stored credentials stay
        // untouched.
        this.activity.loginFuture = null;
    }

    @Override
    public void onException(Throwable exception) {
        this.activity.loginFuture = null;
    }
}
