/*
 * Drives the wallet, record list and withdrawal screens under Robolectric against a ServerStandIn
 * started anew before each test, with the stored session set to the logged-in user T1001. Server
 * replies arrive off the main thread, so await polls a condition while draining the main looper.
 * tap advances the looper's clock a second before each click so consecutive clicks all count. text
 * flattens a view tree into its space-joined texts, the form every assertion compares. nextStarted
 * takes the oldest started intent off the application shadow's queue, so each tap's intent must be
 * read before the next tap queues another.
 */
package com.garreria.kerkrteacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.adapter.RecordAdapter;
import com.garreria.kerkrteacher.model.RecordListResponse;
import com.garreria.kerkrteacher.server.ServerStandIn;
import com.garreria.kerkrteacher.storage.KeyValueStorage;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * The wallet of the seeded teacher T1001, who marked homework and answered sessions in May and
 * June 2024 (127.50 earned, 21.00 withdrawn), with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletActivityTest {
    /**
     * Tests read its data to check what a request stored on the server side.
     */
    private ServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // the session as login leaves it
        KeyValueStorage store = new KeyValueStorage(app);
        // T1001 is the account whose balance and records the assertions below expect.
        store.putString(PrefKey.USER_ID, "T1001");
        store.putBoolean(PrefKey.IS_LOGIN, true);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and makes the activity visible, so its views can be
        // found and clicked as soon as this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void await(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each round so
        // results posted from the network thread get delivered; if time runs out, the final assert
        // fails with no message of its own.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** A tap at a person's pace: BaseActivity swallows a second tap within 500 ms. */
    private void tap(View view) {
        // Moving the clock a full second puts each click past the previous one's window and also
        // runs any delayed task due within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static String text(View view) {
        // Depth-first: a TextView leaf (buttons and edit fields included) gives its text, any
        // other leaf gives empty, and a group joins its children with single spaces. trim only
        // strips the ends, so an empty child in the middle leaves a double space, e.g. "A", "",
        // "B" gives "A  B".
        if (!(view instanceof ViewGroup)) {
            return view instanceof TextView ? ((TextView) view).getText().toString() : "";
        }
        String all = "";
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            all += " " + text(((ViewGroup) view).getChildAt(i));
        }
        return all.trim();
    }

    private WalletActivity openWallet() throws Exception {
        WalletActivity wallet = open(WalletActivity.class, WalletActivity.createIntent(app));
        // Returns only once the balance text is non-empty, so callers read the screen after the
        // server's reply has landed, not the bare layout.
        await(() -> text(wallet.findViewById(R.id.wallet_account)).length() > 0);
        return wallet;
    }

    private Intent nextStarted() {
        // Null when no activity was started since the last read.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theWalletShowsTheIncomeAndBalanceTheServerComputedAndLeadsOn() throws Exception {
        WalletActivity wallet = openWallet();
        // 106.50 is the 127.50 earned less the 21.00 withdrawn.
        assertEquals("106.50", text(wallet.findViewById(R.id.wallet_account)));
        assertEquals("127.50", text(wallet.findViewById(R.id.wallet_total_money)));
        assertEquals("0.00", text(wallet.findViewById(R.id.wallet_will)));

        tap(wallet.findViewById(R.id.title_right));
        assertEquals(RecordActivity.class.getName(), nextStarted().getComponent().getClassName());

        tap(wallet.findViewById(R.id.btn_withdraw));
        Intent next = nextStarted();
        // The screen moves on to withdrawing only on a Friday in GMT+8; on any other day it starts
        // nothing and shows a dialog, so the expected outcome depends on the day the test runs.
        if (Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            // The balance travels to the withdrawal screen as the account extra.
            assertEquals("106.50", next.getStringExtra("account"));
        } else {
            assertNull(next);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** The row at the position, scrolled to the top as far as the list goes. */
    private static String row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // ListView holds children only for rows on screen, so the child index is the position less
        // the first visible position; for example, if row 7 is asked for and the list can only
        // scroll to first visible 4, child 3 is read.
        return text(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    @Test
    @Config(qualifiers = "w360dp-h300dp-xhdpi")
    public void theRecordsShowBothMonthsUnderAPinnedHeader() throws Exception {
        RecordActivity records = open(RecordActivity.class, RecordActivity.newIntent(app));
        ListView list = (ListView) records.findViewById(R.id.record_list);
        // Eight rows: June's header at 0 with its records at 1 and 2, May's header at 3 with its
        // records at 4 to 7.
        await(() -> list.getCount() == 8);
        assertEquals("2024-06", row(list, 0));
        // Within a month the newest entry comes first (06-05 at 1, 06-03 at 2); the first
        // character tells an income row (收) from the withdrawal row (取).
        assertEquals("收 在线答疑R402 2024-06-03 20:00:00 60.00", row(list, 2));
        // Read last so the list is left with position 1 at the top, the state the header check
        // below relies on.
        assertEquals("收 批改作业P101 2024-06-05 08:15:00 2.50", row(list, 1));

        // scrolled to June's first entry, June's header stays drawn at the top
        assertEquals(1, list.getFirstVisiblePosition());
        // With a record at the top of the list, only a header drawn over it gives the header
        // background colour at the pixel two in from the top right corner.
        Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        assertEquals(app.getResources().getColor(R.color.record_header_bg), bitmap.getPixel(list.getWidth() - 2, 2));

        assertEquals("2024-05", row(list, 3));
        assertEquals("取 提现取出 2024-05-20 09:00:00 21.00", row(list, 4));
        assertEquals("收 批改作业P001 2024-05-08 08:10:00 2.50", row(list, 7));
    }

    @Test
    public void aMonthSentWithoutItsRecordsShowsJustItsHeader() {
        // The month arrives with no records field at all, and the adapter still gives one row for
        // its header.
        RecordListResponse reply = new Gson().fromJson("{\"code\":0,\"teaList\":[{\"month\":\"2024-07\"}]}",
                RecordListResponse.class);
        RecordAdapter adapter = new RecordAdapter(app);
        adapter.refresh(reply.months);
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void aWithdrawalWithTheRightPasswordLowersTheBalance() throws Exception {
        WithdrawActivity withdraw = open(WithdrawActivity.class, WithdrawActivity.createIntent(app, "106.50"));
        ((TextView) withdraw.findViewById(R.id.et_withdraw_money)).setText("20");
        tap(withdraw.findViewById(R.id.btn_withdraw));
        assertTrue(withdraw.isFinishing());

        // Robolectric does not launch started activities itself, so the intent WithdrawActivity
        // started is opened here by hand.
        WithdrawPwdActivity pwd = open(WithdrawPwdActivity.class, nextStarted());
        // The payee fields are filled from the server's reply, so the test waits for them before
        // reading the name.
        await(() -> text(pwd.findViewById(R.id.et_zfb_account)).length() > 0);
        assertEquals("王芳", text(pwd.findViewById(R.id.et_zfb_name)));
        ((TextView) pwd.findViewById(R.id.et_zfb_account)).setText("fang@example.com");
        tap(pwd.findViewById(R.id.btn_withdraw));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_zfb_pwd)).setText("123456");
        tap(dialog.findViewById(R.id.positiveButton));
        await(pwd::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // the payee account goes to the server as the account, the name as the name
        assertEquals("fang@example.com", server.data.account("T1001").toAccount);

        // 86.50 is 106.50 less the 20 withdrawn; the wallet is opened anew so the balance is
        // fetched again from the server.
        assertEquals("86.50", text(openWallet().findViewById(R.id.wallet_account)));
    }

    @Test
    public void amountsUnderTenOrAboveTheBalanceOrEmptyGoNoFurther() {
        WithdrawActivity withdraw = open(WithdrawActivity.class, WithdrawActivity.createIntent(app, "106.50"));
        TextView amount = (TextView) withdraw.findViewById(R.id.et_withdraw_money);
        View button = withdraw.findViewById(R.id.btn_withdraw);
        // One cent under the minimum of 10.
        amount.setText("9.99");
        tap(button);
        assertEquals(app.getString(R.string.label_withdraw_10), text(withdraw.findViewById(R.id.tv_error)));
        // One cent over the balance passed in the intent.
        amount.setText("106.51");
        tap(button);
        assertEquals(app.getString(R.string.label_withdraw_out), text(withdraw.findViewById(R.id.tv_error)));
        assertNull(nextStarted());

        // a decimal point typed first, after an amount that could go
        amount.setText("106.50");
        amount.setText(".");
        tap(button);
        assertEquals(app.getString(R.string.label_withdraw_10), text(withdraw.findViewById(R.id.tv_error)));
        assertNull(nextStarted());

        amount.setText("106.50");
        amount.setText("");
        // An empty field is refused with a toast rather than the inline error.
        tap(button);
        assertEquals(app.getString(R.string.label_hint_money), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void anEmptyPayeeOrPasswordGoesNoFurtherAndAWrongPasswordIsRefused() throws Exception {
        // Opened directly with an amount of 20, skipping WithdrawActivity.
        WithdrawPwdActivity pwd = open(WithdrawPwdActivity.class, WithdrawPwdActivity.newIntent(app, "20"));
        await(() -> text(pwd.findViewById(R.id.et_zfb_account)).length() > 0);
        ((TextView) pwd.findViewById(R.id.et_zfb_name)).setText("");
        tap(pwd.findViewById(R.id.btn_withdraw));
        assertEquals(app.getString(R.string.label_hint_name), ShadowToast.getTextOfLatestToast());
        // Robolectric clears its dialog record between tests, so null means no dialog was shown.
        assertNull(ShadowDialog.getLatestDialog());

        ((TextView) pwd.findViewById(R.id.et_zfb_name)).setText("王芳");
        tap(pwd.findViewById(R.id.btn_withdraw));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView error = (TextView) dialog.findViewById(R.id.tv_error);
        // Confirming with no password typed leaves the dialog open with an inline error.
        tap(dialog.findViewById(R.id.positiveButton));
        assertEquals(app.getString(R.string.label_hint_pwd), text(error));
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.et_zfb_pwd)).setText("654321");
        // Typing a password clears the earlier error.
        assertEquals("", text(error));
        tap(dialog.findViewById(R.id.positiveButton));
        await(pwd::isFinishing);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The account still holds a single record after the refused request, so the wrong password
        // recorded nothing.
        assertEquals(1, server.data.account("T1001").records.size());
    }
}
