/*
 * Stand-in for the NetEase IM SDK's entry point. init starts the SDK afresh, as a new process
 * would: new services with no sessions, observers or local messages.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.rts.RTSManager;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static Map<Class<?>, Object> services = startServices();
    private static boolean notificationOn = true;

    private static Map<Class<?>, Object> startServices() {
        Map<Class<?>, Object> started = new HashMap<>();
        started.put(AuthService.class, new AuthService());
        started.put(MsgService.class, new MsgService());
        started.put(RTSManager.class, new RTSManager());
        return started;
    }

    /**
     * Nothing here logs in automatically: the given login is used when the app logs in itself.
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        services = startServices();
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(services.get(service));
    }

    /**
     * The flag is only kept here and nothing reads it, so no notification is shown either way,
     * unlike the SDK, where this switches the status bar notifications for new messages on or off.
     */
    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }
}
