/*
 * Drives the app's start and main screens (splash, guide, main screen and menu, login, settings,
 * update) through Robolectric against the server from ServerStandIn.start(). pass() moves real
 * time and the main looper's clock together, so both the server's replies on background threads
 * and the screens' delayed messages come through. The tests share the app's preference store, and
 * nextStarted() takes started intents off the application's queue one at a time, returning null
 * once the queue is empty.
 */
package com.garreria.kerkrteacher.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.adapter.GuidePagerAdapter;
import com.garreria.kerkrteacher.base.MyApplication;
import com.garreria.kerkrteacher.server.ServerStandIn;
import com.garreria.kerkrteacher.storage.KeyValueStorage;
import com.garreria.kerkrteacher.storage.PrefKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's start and main shell, with the server stand-in: splash, guide, the main screen and
 * its menu, login and logout, the push switch and the update.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private ServerStandIn server;
    private Application app;
    private KeyValueStorage store;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
        app = RuntimeEnvironment.getApplication();
        store = new KeyValueStorage(app);
    }

    /** Lets the clock, the screens' messages and the server's replies run. */
    private static void pass(long millis) throws Exception {
        // Steps of 20 ms, so a duration that is not a multiple of 20 is rounded up to one.
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Writes the two preferences the screens read for a logged-in teacher.
     */
    private void logIn(String teacherId) {
        store.putString(PrefKey.USER_ID, teacherId);
        store.putBoolean(PrefKey.IS_LOGIN, true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aFirstRunGoesThroughTheGuideToMainAndALaterOneStraightToMain() throws Exception {
        // A fresh store has no IS_FIRST_SETUP, so after its 1.6 s wait the splash opens the guide.
        Robolectric.buildActivity(SplashActivity.class).setup();
        pass(1600);
        Intent guideIntent = nextStarted();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(3);
        // currentIndex follows the pager's selected page.
        assertEquals(3, guide.currentIndex);
        // the entry button takes taps once it has faded in
        guide.findViewById(R.id.btn_entry).performClick();
        // A tap before the button has faded in starts nothing; 1.1 s later the same tap opens the
        // main screen and finishes the guide.
        assertNull(nextStarted());
        pass(1100);
        guide.findViewById(R.id.btn_entry).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        store.putInt(PrefKey.IS_FIRST_SETUP, 2);
        Robolectric.buildActivity(SplashActivity.class).setup();
        pass(1600);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedOutTheMenuShowsNotLoggedInAndLeadsToLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pass(1000);
        // counts without a teacher: none answered, the two waiting tasks
        assertEquals("0", main.onlineCountView.getText().toString());
        assertEquals("2", main.taskCountView.getText().toString());

        // The title's back button opens the sliding menu.
        main.findViewById(R.id.title_back).performClick();
        assertTrue(main.slidingMenu.isMenuShowing());
        assertEquals("未登录", text(main, R.id.tv_name));
        // The wallet entry needs a login, so it opens LoginActivity.
        main.findViewById(R.id.tv_wallet).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginRefusesAWrongPasswordAndWithTheRightOneReturnsToTheMainScreen() throws Exception {
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        pass(1000);
        mainScreen.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        pass(1000);
        // The server refuses the password; a toast shows and the login screen stays open.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        pass(1000);
        assertTrue(login.isFinishing());
        assertEquals(2, store.getInt(PrefKey.IS_FIRST_SETUP));

        // Back on the main screen, it refetches with the logged-in teacher: her answered sessions,
        // her subject's waiting tasks and her name in the menu.
        MainActivity main = mainScreen.restart().resume().get();
        pass(1000);
        // her two sessions answered, and the waiting tasks of her subject
        assertEquals("2", main.onlineCountView.getText().toString());
        assertEquals("1", main.taskCountView.getText().toString());
        assertEquals("王芳老师", text(main, R.id.tv_name));
    }

    @Test
    public void aTeacherWithoutCertificateIsSentToCompleteTheProfile() throws Exception {
        logIn("T1002");
        Robolectric.buildActivity(MainActivity.class).setup();
        pass(1000);
        // The server has no certificate for T1002, so the main screen sends her to
        // ModifyInfoActivity.
        assertEquals(ModifyInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theMenuOpensOnASwipeToTheRightAndClosesOnATapBesideIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = main.slidingMenu;
        long now = SystemClock.uptimeMillis();
        // A 20 px move to the right does not open the menu; one to x = 200 does.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 30, 300, 0));
        assertFalse(main.slidingMenu.isMenuShowing());
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 300, 0));
        assertTrue(main.slidingMenu.isMenuShowing());
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 300, 0));
        // Gives the menu's settle animation time to finish before the next tap.
        pass(300);

        // A down near the right edge, beside the open menu, closes it.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, content.getWidth() - 5, 300, 0));
        assertFalse(main.slidingMenu.isMenuShowing());
    }

    @Test
    public void thePushSwitchFlipsPushAndItsIcon() throws Exception {
        logIn("T1001");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView icon = (ImageView) settings.findViewById(R.id.iv_push);
        assertEquals(R.mipmap.push_on, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // One tap stops JPush, swaps the icon and stores PUSH_STATUS false.
        settings.findViewById(R.id.btn_push).performClick();
        assertTrue(JPushInterface.isPushStopped(app));
        assertEquals(R.mipmap.push_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(store.getBoolean(PrefKey.PUSH_STATUS));

        // The 600 ms wait lets the next tap through; the following test shows a tap right after
        // another is ignored.
        pass(600);
        settings.findViewById(R.id.btn_push).performClick();
        assertFalse(JPushInterface.isPushStopped(app));
        assertEquals(R.mipmap.push_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aDoubleTapAfterASlowerTapTurnsTheSwitchOnce() throws Exception {
        logIn("T1001");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View push = settings.findViewById(R.id.btn_push);
        push.performClick();
        pass(600);
        push.performClick();
        // First tap turns push off, the tap after the wait turns it back on, and this quick third
        // tap is ignored, so push ends on.
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(app));
    }

    @Test
    public void aDestroyedScreenIsNoLongerFinishedWithTheOthers() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Destroying removes the screen from the app's list, so finishAllActivities() does not
        // reach it.
        main.pause().stop().destroy();
        MyApplication.getInstance().finishAllActivities();
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void aGuidePagerWithoutPagesIsEmpty() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = new ViewPager(guide);
        // A GuidePagerAdapter built with only a fragment manager has no pages.
        pager.setAdapter(new GuidePagerAdapter(guide.getSupportFragmentManager()));
        assertEquals(0, pager.getAdapter().getCount());
    }

    @Test
    public void logoutConfirmsClearsTheSessionAndOpensLogin() throws Exception {
        logIn("T1001");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Confirming logout clears IS_LOGIN, sets USER_ID to "nil", opens LoginActivity and
        // finishes the settings screen.
        dialog.findViewById(R.id.positiveButton).performClick();

        assertFalse(store.getBoolean(PrefKey.IS_LOGIN));
        assertEquals("nil", store.getString(PrefKey.USER_ID));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndItsApkDownloaded() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        pass(1000);
        // With the server's default version no update dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());

        // A higher version on the server makes the main screen offer the update with the server's
        // release notes.
        server.data.versionNo = "1.1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pass(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("批改页面更流畅\n修复已知问题\n", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.positiveButton).performClick();
        Intent install = null;
        // The APK downloads in the background; the install intent is polled for, up to 100 rounds
        // of 20 ms.
        for (int i = 0; i < 100 && install == null; i++) {
            pass(20);
            install = nextStarted();
        }

        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] served = new URL(server.data.baseUrl + "upload/kkTeacher-1.1.apk").openStream().readAllBytes();
        // The downloaded file must be byte for byte what the server serves at that path.
        assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // the download's progress notification goes with it
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Once the download is done, its progress notification has been removed.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
