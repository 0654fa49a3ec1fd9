/* Stand-in for the NetEase IM SDK's observer of a session's tunnels. */
package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.sdk.rts.constant.RTSTunType;

public interface RTSChannelStateObserver {
    void onConnectResult(RTSTunType tunType, int code);

    void onChannelEstablished(RTSTunType tunType);

    void onNetworkStatusChange(RTSTunType tunType, int value);

    void onDisconnectServer(RTSTunType tunType);

    void onError(RTSTunType tunType, int code);

    void onRecordInfo(RTSTunType tunType, String file);
}
