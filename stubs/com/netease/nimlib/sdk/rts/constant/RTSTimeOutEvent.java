/*
 * Stand-in for the NetEase IM SDK's session time-outs: a session this side started was not
 * answered, or one it was offered was not handled, in time.
 */
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTimeOutEvent {
    OUTGOING_TIMEOUT, INCOMING_TIMEOUT
}
