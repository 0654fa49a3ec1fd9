/*
 * Tests for the statistics and about screens. setUp starts the server, and the statistics test
 * edits the server's records before the screen asks for them. The about test needs no server data:
 * it checks the version line and the dial intent that the phone entry's dialog sends.
 */
package com.garreria.kerkrteacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.server.ServerStandIn;
import com.garreria.kerkrteacher.storage.KeyValueStorage;
import com.garreria.kerkrteacher.storage.PrefKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/** The statistics and about screens that the menu opens. */
@RunWith(RobolectricTestRunner.class)
public class CountAndAboutTest {
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
    }

    @Test
    public void statisticsShowsTheServersCountsWithBarsInProportion() throws Exception {
        // of her three homework marked and two sessions answered: three this month, one the last
        Calendar month = Calendar.getInstance();
        // Both timestamps fall on the first of a month at 10:00, so each is counted in exactly one
        // month. Calendar.add(MONTH, -1) moves January back into the previous year's December.
        String now = String.format("%tY-%<tm-01 10:00:00", month);
        server.data.task("P001").markTime = now;
        server.data.task("P002").markTime = now;
        server.data.task("P101").markTime = now;
        month.add(Calendar.MONTH, -1);
        server.data.call("R401").finishTime = String.format("%tY-%<tm-01 10:00:00", month);
        KeyValueStorage store = new KeyValueStorage(RuntimeEnvironment.getApplication());
        store.putString(PrefKey.USER_ID, "T1001");

        CountActivity activity = Robolectric.buildActivity(CountActivity.class).setup().get();
        // Polls for up to 200 rounds of 20 ms until the second count arrives. A non-zero
        // secondValue shows that the server's reply has been applied.
        for (int i = 0; i < 200 && activity.secondValue == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        assertEquals("5", activity.totalText.getText().toString());
        assertEquals("预计3积分", activity.firstCountText.getText().toString());
        assertEquals("预计1积分", activity.secondCountText.getText().toString());
        int third = store.getInt(PrefKey.SCREEN_WIDTH) / 3;
        // Both bars share a third of the stored screen width, split 3 to 1 like the counts. For
        // example, a width of 720 gives a third of 240, with bars of 180 and 60. Integer division
        // is applied to the third first, then to each share.
        assertEquals(third * 3 / 4, activity.firstBar.getWidth());
        assertEquals(third / 4, activity.secondBar.getWidth());
    }

    @Test
    public void aboutShowsTheVersionAndItsPhoneEntryOpensTheDialer() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("课课老师 1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        activity.findViewById(R.id.tv_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's positive button must start a dial intent for the support number and dismiss
        // the dialog. getNextStartedActivity returns the first activity start recorded since the
        // screen opened.
        dialog.findViewById(R.id.positiveButton).performClick();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        assertFalse(dialog.isShowing());
    }
}
