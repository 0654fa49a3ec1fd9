/*
 * Checks KeyValueStorage's two kinds of key. A PrefKey entry brings its own default and type,
 * while a plain string key uses the default the caller passes. Saved values land in the
 * key_value_storage preferences under "PrefKey" followed by the enum name. Reading a PrefKey with
 * a getter whose type differs from its default's throws IllegalArgumentException.
 */
package com.garreria.kerkrteacher.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStorageTest {

    @Test
    public void defaultsComeFromPrefKeyAndSavedValuesAreKeptUnderTheEnumName() {
        Context context = RuntimeEnvironment.getApplication();
        KeyValueStorage store = new KeyValueStorage(context);

        // Read before anything is saved, so these values are PrefKey's own defaults.
        assertEquals(0, store.getInt(PrefKey.IS_FIRST_SETUP));
        assertEquals("910000", store.getString(PrefKey.PROVINCE_CODE));
        assertTrue(store.getBoolean(PrefKey.PUSH_STATUS));
        assertEquals(Long.valueOf(0L), store.getLong(PrefKey.LAST_ACTIVITY_STOP_TIME));

        store.putInt(PrefKey.IS_FIRST_SETUP, 2);
        store.putBoolean(PrefKey.PUSH_STATUS, false);
        SharedPreferences saved = context.getSharedPreferences("key_value_storage", Context.MODE_PRIVATE);
        // The fallbacks -1 and true differ from what was saved, so a value stored under another
        // name would fail here.
        assertEquals(2, saved.getInt("PrefKeyIS_FIRST_SETUP", -1));
        assertFalse(saved.getBoolean("PrefKeyPUSH_STATUS", true));
        assertEquals(2, store.getInt(PrefKey.IS_FIRST_SETUP));
    }

    @Test
    public void aPlainKeyNeverSavedGivesTheCallersDefault() {
        KeyValueStorage store = new KeyValueStorage(RuntimeEnvironment.getApplication());
        // T1009 has never been saved, so each call gives back the default it passed.
        assertTrue(store.getBoolean("T1009", true));
        assertEquals("none", store.getString("T1009", "none"));
        assertNull(store.getString("T1009", null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aGetterOfAnotherTypeThanTheDefaultIsRefused() {
        // IS_ALIAS's default is not a String, so getString is refused.
        new KeyValueStorage(RuntimeEnvironment.getApplication()).getString(PrefKey.IS_ALIAS);
    }
}
