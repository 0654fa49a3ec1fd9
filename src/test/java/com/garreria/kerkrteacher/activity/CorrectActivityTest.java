/*
 * Robolectric tests that drive the marking screens from start to finish against ServerStandIn,
 * then check the task record the server keeps or the screen's own fields. Each screen is opened
 * the same way: a real Volley request with code 1014 returns a PhotoRecord, and that record goes
 * into the launch intent. After that the tests feed touches, pinches and clicks into the screen.
 * setUp writes the login values before any screen exists. open must run before touch, tap, surface
 * or fingers, because they all act on the shared screen field. left, top and markRight read the
 * activity field, so they need takeTask first. Replies arrive on Volley threads and are posted to
 * the main looper, so every wait goes through waitFor.
 */
package com.garreria.kerkrteacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.model.PhotoRecord;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.network.RequestFactory;
import com.garreria.kerkrteacher.server.ServerData;
import com.garreria.kerkrteacher.server.ServerStandIn;
import com.garreria.kerkrteacher.storage.KeyValueStorage;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Function;

/**
 * Marking a task in CorrectActivity against the server stand-in, as a teacher who is logged in
 * and has taken a task on the main screen; and the other marking screens, each in its own form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CorrectActivityTest.DrawnSurface.class)
public class CorrectActivityTest {

    /** A surface that can be drawn on, which Robolectric's own does not give. */
    @Implements(SurfaceView.class)
    public static class DrawnSurface extends ShadowSurfaceView {
        /**
         * lockCanvas returns a new canvas over a fresh 720x1280 bitmap on each call, so drawing
         * code always has somewhere to draw. The size follows the qualifiers: 360dp by 640dp at
         * xhdpi (2x) is 720 by 1280 px. Every other holder method behaves as FakeSurfaceHolder
         * does.
         */
        private final SurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
            }
        };

        /**
         * Every SurfaceView under this shadow hands out the same holder, so each lockCanvas call a
         * screen makes goes through the override above.
         */
        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    private ServerStandIn server;
    private CorrectActivity activity;
    /** The screen that touches go to. */
    private Activity screen;
    private Object reply;

    /**
     * A new server is started for every test, so task states such as P102's never carry over from
     * one test to the next. The stored user id T1001 is the teacher that the requests and the
     * expected account values are built from.
     */
    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
        // What a login stores.
        KeyValueStorage store = new KeyValueStorage(RuntimeEnvironment.getApplication());
        store.putString(PrefKey.USER_ID, "T1001");
        store.putString(PrefKey.USER_SUBJECT_CODE, "02");
        store.putBoolean(PrefKey.IS_LOGIN, true);
    }

    /**
     * The loop checks the condition before each round and stops as soon as it holds. Otherwise it
     * runs at most 500 rounds, each a 10 ms sleep followed by a main-looper idle, which is about 5
     * s. The final call decides pass or fail, so a condition that turns true only on the last idle
     * still passes.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /** Takes a task as the main screen does (1014) and opens it as MainMessageHandler does. */
    private void takeTask() throws Exception {
        // A non-null baseBitmap means the photo has been fetched and decoded, so marks can be
        // placed from here on.
        activity = open(CorrectActivity.class);
        waitFor(() -> activity.baseBitmap != null);
    }

    /**
     * reply is cleared first so that a reply left from an earlier open cannot end the wait early.
     * The same main-looper handler is passed in both handler positions of createRequest. Whatever
     * message arrives, its obj is kept and then cast to PhotoRecord. The queue is stopped once the
     * reply is in. CorrectActivity builds its intent with createIntent, while the other screens
     * get a plain intent carrying the same "MyData" bundle. The result is stored in screen so the
     * touch helpers act on it.
     */
    private <T extends Activity> T open(Class<T> screenClass) throws Exception {
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        reply = null;
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                reply = msg.obj;
                return true;
            }
        });
        queue.add(RequestFactory.createRequest(ApiConfig.BASE_URL + "getPhotoTeaSub.jspx",
                ApiParams.teacherIdParams("T1001"), handler, 1014, false, "work", handler));
        waitFor(() -> reply != null);
        queue.stop();
        Bundle data = new Bundle();
        data.putSerializable("MyData", (PhotoRecord) reply);
        Intent intent = screenClass == CorrectActivity.class
                ? CorrectActivity.createIntent(RuntimeEnvironment.getApplication(), data)
                : new Intent(RuntimeEnvironment.getApplication(), screenClass).putExtras(data);
        T opened = Robolectric.buildActivity(screenClass, intent).setup().windowFocusChanged(true).get();
        screen = opened;
        return opened;
    }

    /**
     * Returns the most recent PopupWindow shown anywhere in the application, or null if none has
     * been shown.
     */
    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private View surface() {
        return screen.findViewById(R.id.sur_view);
    }

    /** One finger on the surface at (x, y) and off again, through the activity's window. */
    private void touch(int action, float x, float y) {
        int[] at = new int[2];
        surface().getLocationInWindow(at);
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x + at[0], y + at[1], 0);
        screen.dispatchTouchEvent(event);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * The tap opens labelSelector at the point. The 600 ms idle clears the 500 ms guard before the
     * correct tag is clicked.
     */
    private void markRight(float x, float y) {
        tap(x, y);
        // BaseActivity swallows a second click on a view within 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.labelSelector.findViewById(R.id.iv_tag_correct).performClick();
    }

    /**
     * Idling afterwards runs whatever the click posted, such as a dismiss or a request, before the
     * test checks anything.
     */
    private void clickDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The photo's left edge and width on the surface, at the current zoom. */
    private float left() {
        // The photo is drawn centred on imageCenter, so its left edge sits half the scaled width
        // to the left. For example, centre x 360, width 600 and zoom 1 give 360 - 300 = 60.
        return activity.imageCenter.x - activity.baseBitmap.getWidth() * activity.zoomScale / 2;
    }

    private float top() {
        return activity.imageCenter.y - activity.baseBitmap.getHeight() * activity.zoomScale / 2;
    }

    private ServerData.Task task(String photoId) {
        return server.data.task(photoId);
    }

    @Test
    public void marksSubmitsCommentsAndGoesOnToTheNextTaskUntilTheQueueIsEmpty() throws Exception {
        // Four taps in this flow: right at (200, 300), right at (400, 500), a wrong mark at (300,
        // 700) with the third reason, then a long press that removes the second right mark. The
        // screen then submits, the task is commented and the next one loads, and finally the last
        // task closes the screen.
        takeTask();
        assertEquals("P102", activity.workId);

        markRight(200, 300);
        markRight(400, 500);
        tap(300, 700);
        activity.labelSelector.findViewById(R.id.iv_tag_wrong).performClick();
        PopupWindow reasons = latestPopup();
        ListView list = (ListView) reasons.getContentView().findViewById(R.id.myList);
        list.performItemClick(null, 2, 2);
        assertEquals(3, activity.stepRecords.size());

        // A long press on the second right mark, and yes to deleting it.
        touch(MotionEvent.ACTION_DOWN, 420, 500);
        // The press lands 20 px to the right of the mark at (400, 500) and still hits it. The 250
        // ms held between down and up is what turns it into a long press and brings up the delete
        // dialog.
        Thread.sleep(250);
        touch(MotionEvent.ACTION_UP, 420, 500);
        clickDialogButton(R.id.negativeButton);
        assertEquals(2, activity.stepRecords.size());

        // After the deletion, the submitted points are the first right mark and the wrong mark, in
        // the order they were made.
        activity.findViewById(R.id.btn_complete).performClick();
        waitFor(() -> "corrected".equals(task("P102").status));
        JsonArray points = JsonParser.parseString(task("P102").points).getAsJsonArray();
        assertEquals(2, points.size());
        float width = activity.baseBitmap.getWidth(), height = activity.baseBitmap.getHeight();
        float iconHalf = activity.leftIcon.getHeight() / activity.iconDivisor / 2;
        JsonObject right = points.get(0).getAsJsonObject();
        // Each expected ratio is the tap's offset from the photo edge, less the icon offset,
        // divided by the photo size: 6 px across, and half the drawn icon height down. For
        // example, left 60 and width 600 give (200 - 60 - 6) / 600 = 134 / 600. The comparison is
        // with strings, so the float must print exactly as the server stored it.
        assertEquals("" + (200 - left() - 6) / width, right.get("pointx").getAsString());
        assertEquals("" + (300 - top() - iconHalf) / height, right.get("pointy").getAsString());
        assertEquals(1, right.get("result").getAsInt());
        assertEquals(0, right.get("direction").getAsInt());
        assertEquals("正确", right.get("content").getAsString());
        JsonObject wrong = points.get(1).getAsJsonObject();
        assertEquals("" + (300 - left() - 6) / width, wrong.get("pointx").getAsString());
        assertEquals(0, wrong.get("result").getAsInt());
        assertEquals("抄错题目", wrong.get("content").getAsString());

        // The comment dialog refuses an empty or short comment, then sends it and goes on.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_word) != null);
        Dialog complete = ShadowDialog.getLatestDialog();
        EditText comment = (EditText) complete.findViewById(R.id.et_word);
        clickDialogButton(R.id.positiveButton);
        assertEquals("请输入评语", ShadowToast.getTextOfLatestToast());
        comment.setText("写得很好");
        clickDialogButton(R.id.positiveButton);
        assertEquals("评语不能少于7个字", ShadowToast.getTextOfLatestToast());
        assertTrue(complete.isShowing());
        comment.setText("字迹工整，计算仔细！");
        clickDialogButton(R.id.positiveButton);
        // A valid comment does not close the screen here. The same activity loads the next queued
        // task, P201, in its place.
        waitFor(() -> "P201".equals(activity.workId));
        assertEquals("done", task("P102").status);
        assertEquals("字迹工整，计算仔细！", task("P102").comment);
        assertEquals("1", task("P102").score);
        assertEquals(1, activity.labelList.size());
        // Once the next task has loaded, the stored cloud account is expected to be "tea" followed
        // by the user id.
        waitFor(() -> "teaT1001".equals(new KeyValueStorage(activity).getString(PrefKey.YUN_ACCOUNT)));

        // The last task of the queue: the comment closes the screen.
        waitFor(() -> activity.baseBitmap != null && activity.progressDialog != null && !activity.progressDialog.isShowing());
        markRight(300, 300);
        activity.findViewById(R.id.btn_complete).performClick();
        waitFor(() -> "corrected".equals(task("P201").status));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_word) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_word)).setText("很认真，继续保持哦");
        // The comment is sent with the dialog's other button this time. P201 was the last task in
        // the queue, so the screen finishes.
        clickDialogButton(R.id.negativeButton);
        waitFor(() -> activity.isFinishing());
        assertEquals("0", task("P201").score);
    }

    /**
     * Builds one event carrying count pointers, with ids 0 to count-1, taken from consecutive x, y
     * pairs. Unlike touch, it is dispatched straight to the surface in the surface's own
     * coordinates. If xy has an odd length, the last value is dropped by the integer division.
     */
    private void fingers(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        surface().dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void aTapIsPlacedOnThePhotoAtItsZoomAndNearTheRightEdgeTurnsTheLabel() throws Exception {
        // A mark at x 690 is 30 px from the right edge of the 720 px surface. Its submitted
        // direction of 1 below shows the label was turned.
        takeTask();
        markRight(690, 400);

        // Two fingers from 100 px apart to 200 px apart: twice the zoom, about the same centre.
        fingers(MotionEvent.ACTION_DOWN, 300, 400);
        // Pointer index 1 is shifted into the action bits, so the event reports the second finger
        // going down.
        fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 400, 400, 400);
        fingers(MotionEvent.ACTION_MOVE, 250, 400, 450, 400);
        fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250, 400, 450, 400);
        Thread.sleep(250);
        fingers(MotionEvent.ACTION_UP, 250, 400);
        // The fingers started 100 px apart and ended 200 px apart, so the zoom is 200 / 100 = 2.
        assertEquals(2f, activity.zoomScale, 0.001f);

        markRight(100, 600);
        float width = activity.baseBitmap.getWidth() * 2f;
        // At zoom 2, the stored ratio divides the offset by twice the bitmap width. That keeps the
        // point in the photo's own proportions, whatever the zoom.
        assertEquals((100 - left() - 6) / width, activity.stepRecords.get(1).getRatioX(), 1e-6);
        MediaInfo label = activity.labelList.get(2);
        // The label keeps its whole-pixel offset from the photo's left edge on the surface,
        // together with the zoom it was placed at.
        assertEquals((int) (100 - left()), label.getX());
        assertEquals(2f, label.getScale(), 0f);

        activity.findViewById(R.id.btn_complete).performClick();
        waitFor(() -> "corrected".equals(task("P102").status));
        JsonArray points = JsonParser.parseString(task("P102").points).getAsJsonArray();
        // Only the mark near the right edge is submitted with direction 1. The mark placed after
        // the pinch keeps direction 0.
        assertEquals(1, points.get(0).getAsJsonObject().get("direction").getAsInt());
        assertEquals(0, points.get(1).getAsJsonObject().get("direction").getAsInt());
    }

    @Test
    public void theCountdownsEndGivesTheTaskUpAndSoDoesAMinuteOfStalledLoading() throws Exception {
        // Two ways of giving the task up are checked. The first is the countdown: at 14 minutes
        // the task is still taken, and one more minute returns it to waiting. The screen stays
        // open until the dialog that follows is confirmed.
        takeTask();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertEquals("taken", task("P102").status);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> "waiting".equals(task("P102").status));
        assertFalse(activity.isFinishing());
        clickDialogButton(R.id.positiveButton);
        assertTrue(activity.isFinishing());

        // The same server is still running, and P102 is waiting again, so it can be taken a second
        // time.
        takeTask();
        // A photo that loaded in full has stopped the idle timer; one that stalls gives up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("taken", task("P102").status);
        // Reporting 100 of 400 as loaded marks the photo as stalled again. A further 61 s then
        // gives the task up.
        new CorrectImageProgressListener(activity).onProgressUpdate(activity.workRecord.photoUrl, null, 100, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> "waiting".equals(task("P102").status));
    }

    @Test
    public void theOtherMarkingScreensMarkAndSubmitInTheirOwnForm() throws Exception {
        // Each screen gets a fresh server, so P102 is waiting again for every one of them. The
        // progress dialog being dismissed is the sign that the photo has loaded. A tap at the
        // surface centre with the correct tag must submit exactly one point whose result is 1.
        for (Class<? extends Activity> sibling : Arrays.asList(CorrectActivity2.class, CorrectActivity3.class,
                CorrectActivity4.class, CorrectActivity5.class, CorrectActivity6.class, CorrectActivity7.class)) {
            server = ServerStandIn.start();
            open(sibling);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
            tap(360, 400);
            screen.findViewById(R.id.iv_tag_correct).performClick();
            screen.findViewById(R.id.btn_complete).performClick();
            waitFor(() -> "corrected".equals(task("P102").status));
            JsonArray points = JsonParser.parseString(task("P102").points).getAsJsonArray();
            assertEquals(sibling.getSimpleName(), 1, points.size());
            assertEquals(1, points.get(0).getAsJsonObject().get("result").getAsInt());
        }
    }

    @Test
    public void aPinchGoesOnFromItsZoomWhenASecondFingerComesBack() throws Exception {
        // Each screen keeps its zoom in a field with a different name, so each entry maps the
        // screen to a reader for its own field. LinkedHashMap runs them in the order they were put
        // in.
        Map<Class<? extends Activity>, Function<Activity, Float>> zooms = new LinkedHashMap<>();
        zooms.put(CorrectActivity.class, a -> ((CorrectActivity) a).zoomScale);
        zooms.put(CorrectActivity2.class, a -> ((CorrectActivity2) a).zoomScale);
        zooms.put(CorrectActivity3.class, a -> ((CorrectActivity3) a).scale);
        zooms.put(CorrectActivity4.class, a -> ((CorrectActivity4) a).scale);
        zooms.put(CorrectActivity5.class, a -> ((CorrectActivity5) a).scaleFactor);
        zooms.put(CorrectActivity6.class, a -> ((CorrectActivity6) a).scaleX);
        zooms.put(CorrectActivity7.class, a -> ((CorrectActivity7) a).scaleX);
        zooms.put(DrawLableActivity.class, a -> ((DrawLableActivity) a).scale);
        for (Map.Entry<Class<? extends Activity>, Function<Activity, Float>> zoom : zooms.entrySet()) {
            server = ServerStandIn.start();
            open(zoom.getKey());
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
            // Twice the zoom, one finger off and on again 100 px away, then 150 px: three times.
            fingers(MotionEvent.ACTION_DOWN, 300, 400);
            // Trace: 100 px apart growing to 200 px gives zoom 2. The second finger lifts, then
            // comes back 100 px away (250 to 350) and moves to 150 px (250 to 400). That gives 2 ×
            // 150 / 100 = 3, which only holds if the pinch goes on from the zoom it had reached.
            fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 400, 400, 400);
            fingers(MotionEvent.ACTION_MOVE, 250, 400, 450, 400);
            fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250, 400, 450, 400);
            fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250, 400, 350, 400);
            fingers(MotionEvent.ACTION_MOVE, 250, 400, 400, 400);
            assertEquals(zoom.getKey().getSimpleName(), 3f, zoom.getValue().apply(screen), 0.001f);
        }
    }

    @Test
    public void aWrongMarkIsDrawnWithNoToast() throws Exception {
        // For CorrectActivity3 and CorrectActivity6, a wrong mark with the third reason must
        // complete without showing a single toast during the whole test.
        for (Class<? extends Activity> sibling : Arrays.asList(CorrectActivity3.class, CorrectActivity6.class)) {
            server = ServerStandIn.start();
            open(sibling);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
            tap(360, 400);
            screen.findViewById(R.id.iv_tag_wrong).performClick();
            ((ListView) latestPopup().getContentView().findViewById(R.id.myList)).performItemClick(null, 2, 2);
            assertEquals(sibling.getSimpleName(), 0, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void theCommentDialogsEndButtonEndsTheMarkingThoughTasksWait() throws Exception {
        // The comment here is long enough to be accepted, so the only thing that can end the
        // marking is the dialog's other button. P201 stays waiting, which shows the screen closed
        // without taking the next task.
        open(CorrectActivity4.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        tap(360, 400);
        screen.findViewById(R.id.iv_tag_correct).performClick();
        screen.findViewById(R.id.btn_complete).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_word) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_word)).setText("字迹工整，计算仔细！");
        // 结束批改, while P201 waits in the queue.
        clickDialogButton(R.id.negativeButton);
        waitFor(() -> screen.isFinishing());
        assertEquals("0", task("P102").score);
        assertEquals("waiting", task("P201").status);
    }

    @Test
    public void aTapPutsALabelOnThePhotoInDrawLableActivityAndAPressOnItDragsIt() throws Exception {
        DrawLableActivity lable = open(DrawLableActivity.class);
        waitFor(() -> lable.baseBitmap != null);
        // A tap adds a second entry to labelList. Its position is the tap's offset from the
        // photo's top-left corner, computed from the unscaled bitmap size around imageCenter.
        tap(300, 350);
        assertEquals(2, lable.labelList.size());
        MediaInfo label = lable.labelList.get(1);
        assertEquals((int) (300 - (lable.imageCenter.x - lable.baseBitmap.getWidth() / 2f)), label.getX());
        assertEquals((int) (350 - (lable.imageCenter.y - lable.baseBitmap.getHeight() / 2f)), label.getY());

        // Pressed on, the label is dragged alone: the photo stays, and no move shows a toast.
        PointF centre = new PointF(lable.imageCenter.x, lable.imageCenter.y);
        touch(MotionEvent.ACTION_DOWN, 300, 350);
        touch(MotionEvent.ACTION_MOVE, 350, 300);
        touch(MotionEvent.ACTION_UP, 350, 300);
        // The press starts on the label, so the move of (+50, -50) shifts only the label. PointF
        // equality confirms the photo centre did not move at all.
        assertEquals(centre, lable.imageCenter);
        assertEquals(2, lable.labelList.size());
        assertEquals((int) (350 - (lable.imageCenter.x - lable.baseBitmap.getWidth() / 2f)), lable.labelList.get(1).getX());
        assertEquals((int) (300 - (lable.imageCenter.y - lable.baseBitmap.getHeight() / 2f)), lable.labelList.get(1).getY());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aCalculatorPackageWithoutAScreenToOpenIsNotStarted() throws Exception {
        // The installed package has a name but no activity. The menu's third text entry therefore
        // finds a calculator package but cannot start it, and shows a toast instead.
        PackageInfo widget = new PackageInfo();
        widget.packageName = "com.example.calculator.widget";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(widget);
        takeTask();
        activity.findViewById(R.id.btn_more).performClick();
        // The one-second idles let the menu fragment appear, and later let the click's work run,
        // before its views are looked up or the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View menu = activity.getSupportFragmentManager().findFragmentByTag("ContextMenuDialogFragment").getView();
        ((android.view.ViewGroup) menu.findViewById(R.id.wrapper_text)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("未找到计算器", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previousShowsTheGroupsLastPhoto() throws Exception {
        takeTask();
        // The previous button shows a popup. The group's other photo, P101, must then end up in
        // the image loader's disk cache under its URL.
        activity.findViewById(R.id.btn_last).performClick();
        waitFor(() -> latestPopup() != null);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        waitFor(() -> ImageLoader.getInstance().getDiskCache().get(ApiConfig.BASE_URL + "photo/P101.png") != null);
    }

    @Test
    public void givingUpPutsTheTaskBackAndReturningKeepsTheReason() throws Exception {
        // Backing out and choosing the negative button gives the task up. The task returns to
        // waiting with no teacher, so the next takeTask gets P102 again.
        takeTask();
        activity.onBackPressed();
        clickDialogButton(R.id.negativeButton);
        waitFor(() -> activity.isFinishing());
        assertEquals("waiting", task("P102").status);
        assertNull(task("P102").teacherId);

        takeTask();
        assertEquals("P102", activity.workId);
        activity.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View menu = activity.getSupportFragmentManager().findFragmentByTag("ContextMenuDialogFragment").getView();
        ((android.view.ViewGroup) menu.findViewById(R.id.wrapper_text)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clickDialogButton(R.id.negativeButton);
        assertEquals("请选择退回原因", ShadowToast.getTextOfLatestToast());
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rb_not_work)).setChecked(true);
        clickDialogButton(R.id.negativeButton);
        waitFor(() -> activity.isFinishing());
        assertEquals("returned", task("P102").status);
        assertEquals("照片不是作业", task("P102").reason);
    }
}
