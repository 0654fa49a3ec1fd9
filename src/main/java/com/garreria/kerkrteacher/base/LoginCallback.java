/*
 * Receives the result of the NIM login started by MyApplication and sets the application's
 * loginFuture back to null on success, failure and exception alike, so the field is cleared
 * whichever way the attempt ends. Only a failure is shown to the user, as a toast holding the
 * SDK's error code.
 */
package com.garreria.kerkrteacher.base;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

class LoginCallback implements RequestCallback<LoginInfo> {
    final MyApplication application;

    LoginCallback(MyApplication application) {
        this.application = application;
    }

    //登录成功
    @Override
    public void onSuccess(LoginInfo loginInfo) {
        clearLoginFuture(loginInfo);
    }

    /**
     * 清除登录状态
     */
    public void clearLoginFuture(LoginInfo loginInfo) {
        application.loginFuture = null;
    }

    //登录失败
    @Override
    public void onFailed(int code) {
        application.loginFuture = null;
        CommonUtils.showToast("onFailed" + code);
    }

    //登录异常
    @Override
    public void onException(Throwable e) {
        application.loginFuture = null;
    }
}
