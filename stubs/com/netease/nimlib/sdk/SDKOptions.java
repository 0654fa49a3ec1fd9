/* Stand-in for the NetEase IM SDK's start options; the stand-in keeps them and reads none. */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String sdkStorageRootPath;
    public String databaseEncryptKey;
    public boolean preloadAttach;
    public MessageNotifierCustomization messageNotifierCustomization;
}
