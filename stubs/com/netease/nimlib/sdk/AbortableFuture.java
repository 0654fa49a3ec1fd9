/* Stand-in for the NetEase IM SDK's pending request, answered through its callback. */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
    /**
     * Unlike the NetEase SDK's AbortableFuture, this stub declares no abort method.
     */
    void setCallback(RequestCallback<T> callback);
}
