/*
 * Keeps the IM notification settings in one private preferences file, fetched through the
 * application context on each call. The two flags are only read here, and each counts as on until
 * a false is stored under its key. The status bar config is written and read through the same Gson
 * instance, so both directions use the same exclusion rule.
 */
package com.garreria.kerkrteacher.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.garreria.kerkrteacher.base.MyApplication;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The IM notification settings, kept in the app's preferences: whether notifications show,
 * whether the message filter drops team icon changes and call messages (both on unless turned
 * off), and the status bar notification config, saved as JSON without its activity class.
 */
public class NotificationSettings {
    private static final String KEY_NOTIFICATION = "notification_enabled";
    private static final String KEY_FILTER = "filter_enabled";
    private static final String KEY_CONFIG = "status_bar_notification_config";

    /**
     * Any field whose type is Class is skipped on write and on read. The config's activity class
     * therefore never enters the JSON, and a loaded config comes back without it.
     */
    private static final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return clazz == Class.class;
        }
    }).create();

    private static SharedPreferences preferences() {
        return MyApplication.getAppContext().getSharedPreferences("notification_settings", Context.MODE_PRIVATE);
    }

    public static boolean isNotificationEnabled() {
        return preferences().getBoolean(KEY_NOTIFICATION, true);
    }

    public static boolean isFilterEnabled() {
        return preferences().getBoolean(KEY_FILTER, true);
    }

    /**
     * null when none was saved.
     */
    public static StatusBarNotificationConfig loadNotificationConfig() {
        String json = preferences().getString(KEY_CONFIG, null);
        return json == null ? null : gson.fromJson(json, StatusBarNotificationConfig.class);
    }

    public static void saveNotificationConfig(StatusBarNotificationConfig config) {
        // commit writes before it returns, so a load right after this sees the new JSON. Its
        // success result is not checked.
        preferences().edit().putString(KEY_CONFIG, gson.toJson(config)).commit();
    }
}
