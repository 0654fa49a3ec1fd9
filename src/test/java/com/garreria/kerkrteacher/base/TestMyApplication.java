/*
 * Empties KeyValueStorage's static preferences handle and cache through reflection before
 * MyApplication's own start-up runs, so no value from a previous test carries over.
 */
package com.garreria.kerkrteacher.base;

import com.garreria.kerkrteacher.storage.KeyValueStorage;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric runs a class named Test + the manifest's application class in its place, with one
 * class loader for all tests of a run and a new application for each test. KeyValueStorage keeps
 * its preferences and cache in static fields, which would still point at the previous test's
 * application: they are emptied before MyApplication starts.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            Field preferences = KeyValueStorage.class.getDeclaredField("preferences");
            preferences.setAccessible(true);
            // A null target is how a static field is set through reflection.
            preferences.set(null, null);
            Field cache = KeyValueStorage.class.getDeclaredField("cache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails every test at start-up instead of letting stale
            // values through.
            throw new AssertionError(e);
        }
        // Called last so MyApplication starts on the emptied storage.
        super.onCreate();
    }
}
