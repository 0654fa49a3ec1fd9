/*
 * Drives the app by hand through Robolectric controllers kept in a stack, whose top is the screen
 * in front. next and back move between screens the way the system would. Every wait goes through
 * pass, which both sleeps in real time and advances the main looper's clock, so the app's delayed
 * messages and the server's replies on other threads both get through.
 */
package com.garreria.kerkrteacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garreria.kerkrteacher.activity.SplashActivity;
import com.garreria.kerkrteacher.base.MyApplication;
import com.garreria.kerkrteacher.server.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The README's start command: the app in its host, Robolectric, with the server stand-in. It
 * launches SplashActivity with MyApplication and goes on as a new user would: the guide, the
 * main screen, its menu, the login, the main screen again and the statistics. Each screen's
 * activity and visible text are printed, and a PNG of it is saved in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MyApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Top is the screen in front; each entry below it is stopped but not destroyed.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<ActivityController<? extends Activity>>();

    /**
     * Numbers the saved pictures in the order they are taken.
     */
    private int shots;

    /**
     * The toast count at the last print, so each new toast is printed only once.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        ServerStandIn.start();

        // a first run: the splash leads to the guide, whose last page leads to the main screen
        screens.push(Robolectric.buildActivity(SplashActivity.class).setup());
        show();
        // Gives the splash 1500 ms to start its next screen.
        Activity guide = next(1500);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_guide);
        // Pages 1 to 3 are shown without animation and pictured one by one; page 0 was pictured
        // when the guide opened.
        for (int i = 1; i < 4; i++) {
            pages.setCurrentItem(i, false);
            show();
        }
        pass(1000);
        guide.findViewById(R.id.btn_entry).performClick();
        // next follows the started screen whether the guide finished itself or stayed below.
        Activity main = next(0);
        main.findViewById(R.id.title_back).performClick();
        show();

        // logged out, the menu's statistics asks for the login, which returns to the main screen
        main.findViewById(R.id.tv_count).performClick();
        Activity login = next(0);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes itself, which back relies on to return to the main screen.
        back(1000);
        main.findViewById(R.id.tv_count).performClick();
        // The same tap again, now logged in; next pictures whatever screen it starts.
        next(0);
    }

    /** Leaves the screen on top for the one that it has started, after the given time. */
    private Activity next(long millis) throws Exception {
        // Fails with a NullPointerException if no screen was started within the given time,
        // because the intent is then null.
        pass(millis);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity from = screens.peek().get();
        // A screen that finished itself is destroyed; one that stays is only stopped, so back can
        // resume it later.
        if (from.isFinishing()) {
            screens.pop().pause().stop().destroy();
        } else {
            screens.peek().pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup creates, starts and resumes the screen with the real intent, so its extras arrive.
        screens.push(Robolectric.buildActivity(type, intent).setup());
        pass(1000);
        show();
        return screens.peek().get();
    }

    /** Goes back, once the screen on top has finished, to the one below. */
    private void back(long millis) throws Exception {
        pass(millis);
        screens.pop().pause().stop().destroy();
        // restart then resume brings the stopped screen back the way a return from another screen
        // does.
        screens.peek().restart().resume();
        pass(1000);
        show();
    }

    /** Lets the clock, the screens' messages and the server's replies run. */
    private static void pass(long millis) throws Exception {
        // Runs through millis inclusive in 20 ms steps: pass(0) still runs one step, and
        // pass(1000) runs 51 steps, about 1020 ms.
        for (long t = 0; t <= millis; t += 20) {
            // A real sleep, so that replies on other threads can land before the looper runs.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private void show() throws Exception {
        pass(300);
        Activity activity = screens.peek().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An open dialog is pictured and read instead of the screen under it.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
        // drawn first: a page that the pager scrolls to comes in place as it is drawn
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            // A view not yet laid out has zero size and is skipped, because a bitmap cannot be
            // created with zero size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Names such as 01-SplashActivity.png; the counter keeps pictures of the same screen
            // apart.
            File file = new File("target/screens", String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
        // Only a toast shown since the last print is printed, even when its text matches an
        // earlier one.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void collect(View view, List<String> texts) {
        // Skips hidden views and views with no part on screen, such as pager pages scrolled away.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint instead, so empty inputs are still listed.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) texts.add(shown.toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
