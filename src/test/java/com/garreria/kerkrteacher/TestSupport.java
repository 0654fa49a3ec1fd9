package com.garreria.kerkrteacher;

import com.garreria.kerkrteacher.storage.KeyValueStorage;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric keeps one class loader for all tests of a run, and a new application for each test.
 * KeyValueStorage keeps its preferences and cache in static fields, which would otherwise point at
 * the previous test's application. TestMyApplication calls this before each test's application
 * starts.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void resetStorage() {
        try {
            Field preferences = KeyValueStorage.class.getDeclaredField("preferences");
            preferences.setAccessible(true);
            preferences.set(null, null);
            Field cache = KeyValueStorage.class.getDeclaredField("cache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
