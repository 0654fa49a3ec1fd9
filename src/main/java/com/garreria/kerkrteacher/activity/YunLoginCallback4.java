/*
 * Receives the result of an IM login made for the activity. Every outcome clears
 * activity.loginFuture; only success also saves the account and token into the activity's store.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.storage.PrefKey;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

class YunLoginCallback4 implements RequestCallback<LoginInfo> {

    final CorrectActivity7 activity;

    YunLoginCallback4(CorrectActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginInfo info) {
        // The account and token are stored under YUN_ACCOUNT and YUN_TOKEN.
        saveLoginInfo(info);
    }

    public void saveLoginInfo(final LoginInfo info) {
        // Success clears loginFuture too, so all three callbacks leave it null.
        activity.loginFuture = null;
        activity.store.putString(PrefKey.YUN_ACCOUNT, info.getAccount());
        activity.store.putString(PrefKey.YUN_TOKEN, info.getToken());
    }

    @Override
    public void onFailed(int code) {
        activity.loginFuture = null;
    }

    @Override
    public void onException(Throwable exception) {
        activity.loginFuture = null;
    }
}
