/*
 * Stand-in for the NetEase IM SDK's message service: messages are kept locally in memory, and
 * incoming messages pass the registered filters. receiveMessage and getLocalMessages are for a
 * run or a test only: a message arriving from the other side, and the local messages read back.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.ArrayList;
import java.util.List;

public class MsgService {
    private final List<IMMessageFilter> filters = new ArrayList<>();
    private final List<IMMessage> localMessages = new ArrayList<>();

    /** notify would tell message observers; none can be registered here. */
    public synchronized void saveMessageToLocal(IMMessage message, boolean notify) {
        localMessages.add(message);
    }

    public synchronized void registerIMMessageFilter(IMMessageFilter filter) {
        filters.add(filter);
    }

    /** Keeps the message unless a filter ignores it; true when kept. */
    public synchronized boolean receiveMessage(IMMessage message) {
        for (IMMessageFilter filter : filters) {
            if (filter.shouldIgnore(message)) {
                return false;
            }
        }
        localMessages.add(message);
        return true;
    }

    public synchronized List<IMMessage> getLocalMessages() {
        return new ArrayList<>(localMessages);
    }
}
