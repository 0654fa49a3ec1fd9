/* Stand-in for the NetEase IM SDK's message attachment. */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
