/*
 * Result callback for the NetEase IM login. Every outcome clears the activity's loginFuture, and
 * only success also saves the returned account and token in the store.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.storage.PrefKey;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

class YunLoginCallback3 implements RequestCallback<LoginInfo> {
    final CorrectActivity6 activity;

    YunLoginCallback3(CorrectActivity6 activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(LoginInfo info) {
        saveLoginInfo(info);
    }

    // 将登录信息保存到本地
    public void saveLoginInfo(final LoginInfo info) {
        activity.loginFuture = null;
        activity.store.putString(PrefKey.YUN_ACCOUNT, info.getAccount());
        activity.store.putString(PrefKey.YUN_TOKEN, info.getToken());
    }

    @Override
    public void onFailed(int code) {
        // The failure code is discarded, and clearing loginFuture is the only effect.
        activity.loginFuture = null;
    }

    @Override
    public void onException(Throwable exception) {
        activity.loginFuture = null;
    }
}
