/* Stand-in for the NetEase IM SDK's session tunnels: voice and data. */
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTunType {
    AUDIO, TCP
}
