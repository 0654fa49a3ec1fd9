package com.garreria.kerkrteacher.base;

import com.garreria.kerkrteacher.TestSupport;

/**
 * Robolectric runs a class named Test + the manifest's application class in its place. This one
 * gives every test's application fresh storage before MyApplication starts on it.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        TestSupport.resetStorage();
        super.onCreate();
    }
}
