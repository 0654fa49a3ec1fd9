/* Stand-in for the NetEase IM SDK's observer of one kind of event. */
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
