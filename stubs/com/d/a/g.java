/*
 * Stand-in for the analytics SDK, under the shortened name that the app calls (com.d.a.g). It
 * times pages and screens and counts events in memory, sending nothing; f turns logging of what it
 * measures on, e the timing of each screen as a page.
 */
package com.d.a;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class g {
    /** Kinds of app for the analytics; the app is a normal one. */
    public enum a_2 {
        E_UM_NORMAL
    }

    private static final String TAG = "analytics";
    private static boolean logging;
    private static boolean screensAsPages;
    private static a_2 scenario;
    private static final Map<String, Long> started = new HashMap<>();
    private static final Map<String, Integer> eventCounts = new HashMap<>();

    public static void f(boolean on) {
        logging = on;
    }

    public static void e(boolean on) {
        screensAsPages = on;
    }

    public static void a(Context context, a_2 type) {
        scenario = type;
        log("scenario " + type);
    }

    /** A page is shown. */
    public static synchronized void a(String page) {
        started.put("page " + page, SystemClock.uptimeMillis());
    }

    /** A page is hidden. */
    public static synchronized void b(String page) {
        end("page " + page);
    }

    /** A screen comes to the front. */
    public static synchronized void b(Context context) {
        started.put("screen " + context.getClass().getName(), SystemClock.uptimeMillis());
        if (screensAsPages) {
            a(context.getClass().getSimpleName());
        }
    }

    /** A screen leaves the front. */
    public static synchronized void a(Context context) {
        end("screen " + context.getClass().getName());
        if (screensAsPages) {
            b(context.getClass().getSimpleName());
        }
    }

    /** An event happened. */
    public static synchronized void c(Context context, String event) {
        Integer count = eventCounts.get(event);
        eventCounts.put(event, count == null ? 1 : count + 1);
        log("event " + event + " #" + eventCounts.get(event));
    }

    private static void end(String name) {
        Long start = started.remove(name);
        if (start != null) {
            log(name + " " + (SystemClock.uptimeMillis() - start) + " ms");
        }
    }

    private static void log(String text) {
        if (logging) {
            Log.d(TAG, text);
        }
    }
}
