/*
 * Calls three helpers directly with inputs built by hand. MessageDbHelper's upgrade is checked to
 * leave the message table empty after a row was inserted. ImageCompressorLegacy is checked to give
 * null for a file that does not decode as a picture. AppUtils.isAppForeground is checked to report
 * false when the app's task is listed behind another on the ActivityManager shadow.
 */
package com.garreria.kerkrteacher.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The media helpers that no screen's test reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {

    @Test
    public void anUpgradeMakesTheMessageTableAfresh() {
        MessageDbHelper helper = new MessageDbHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // A row is stored first so that an empty table afterwards shows the upgrade dropped the
        // old contents.
        db.execSQL("INSERT INTO kkMessage (notificationId, title) VALUES (?, ?)", new Object[]{"1", "作业通知"});
        helper.onUpgrade(db, 1, 2);
        // queryNumEntries fails on a missing table, so this also shows the table exists again
        // after the upgrade.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "kkMessage"));
    }

    @Test
    public void theLegacyCompressorGivesNoBitmapForAFileThatIsNoPicture() throws Exception {
        File file = File.createTempFile("picked", ".jpg");
        // The .jpg suffix does not matter; decoding goes by the bytes, which are plain text.
        Files.write(file.toPath(), "no picture".getBytes());
        assertNull(ImageCompressorLegacy.loadCompressedBitmap(file.getPath()));
        assertNull(ImageCompressorLegacy.loadSampledBitmap(file.getPath(), 100));
    }

    @Test
    public void anAppWhoseTaskIsBehindAnotherIsNotInFront() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = front.baseActivity = new ComponentName("com.example.browser", "Main");
        ActivityManager.RunningTaskInfo behind = new ActivityManager.RunningTaskInfo();
        behind.topActivity = behind.baseActivity = new ComponentName(app.getPackageName(), "Main");
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Running tasks are listed most recent first, so the first entry is the front task and the
        // app's own is second.
        shadowOf(manager).setTasks(Arrays.asList(front, behind));
        assertFalse(AppUtils.isAppForeground(app, app.getPackageName()));
    }
}
