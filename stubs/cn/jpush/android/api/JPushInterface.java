/*
 * Stand-in for the JPush push service. It keeps whether push is stopped; sendMessage, for a run or
 * a test only, delivers a custom message as the service would: a broadcast of
 * ACTION_MESSAGE_RECEIVED to the app, unless push is stopped.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    private static final String TAG = "JPush";

    private static boolean debugMode;
    private static boolean stopped;
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** A started service delivers until it is stopped. */
    public static void init(Context context) {
        stopped = false;
        log("init");
    }

    public static void stopPush(Context context) {
        stopped = true;
        log("stopped");
    }

    public static void resumePush(Context context) {
        stopped = false;
        log("resumed");
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        // Builders are only stored here and never read, since this stub shows no notifications,
        // unlike JPush, which styles the notifications it shows with the builder for the id.
        builders.put(id, builder);
    }

    /** Delivers a custom message to the app; false when push is stopped. */
    public static boolean sendMessage(Context context, String title, String message) {
        if (stopped) {
            log("stopped, message dropped: " + title);
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
        log("message delivered: " + title);
        return true;
    }

    private static void log(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }
}
