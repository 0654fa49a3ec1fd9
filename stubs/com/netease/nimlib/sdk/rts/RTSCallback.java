/* Stand-in for the NetEase IM SDK's callback of a real-time session request. */
package com.netease.nimlib.sdk.rts;

public interface RTSCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
