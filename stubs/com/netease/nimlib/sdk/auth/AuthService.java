/*
 * Stand-in for the NetEase IM SDK's login service. A login with an account and a token succeeds,
 * one without either is refused; the answer comes on the main thread.
 */
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class AuthService {
    /** Failure code for a login without an account or token. */
    private static final int CODE_REFUSED = 302;

    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        return new AbortableFuture<LoginInfo>() {
            @Override
            public void setCallback(final RequestCallback<LoginInfo> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
                            callback.onFailed(CODE_REFUSED);
                        } else {
                            callback.onSuccess(info);
                        }
                    }
                });
            }
        };
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
