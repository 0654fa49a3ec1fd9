/*
 * Drives RTSActivity and its numbered variants through a whole tutoring session, with rts()
 * playing the student's side and the server from ServerStandIn answering the app's HTTP calls.
 * rts() injects incoming sessions, control commands, data and time-outs, records what the teacher
 * sent, and reports which sessions are closed; server.data.call(recordId) records each call's
 * callStatus and finished flag. Screens are opened from the intent the app itself started, so
 * ring() or session() must run before any screen is built. Idling the main looper moves
 * Robolectric's clock, which is what lets timers, toasts and posted replies fire. Two @After
 * methods destroy whichever controller, controller or screen, is still open.
 */
package com.garreria.kerkrteacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.model.SessionRecordAttachment;
import com.garreria.kerkrteacher.server.ServerStandIn;
import com.garreria.kerkrteacher.storage.KeyValueStorage;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.rts.RTSManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A student's live session reaching the teacher through MyApplication's observer, with the IM and
 * server stand-ins playing the student's side and the app's server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RTSActivityTest {
    /**
     * Started afresh for every test; its data holds the per-record call state that the assertions
     * read.
     */
    private ServerStandIn server;
    /**
     * Same preference store the activities read, opened on the test application.
     */
    private KeyValueStorage store;
    private ActivityController<RTSActivity> controller;
    private RTSActivity activity;
    private String sessionId;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
        store = new KeyValueStorage(RuntimeEnvironment.getApplication());
        // Every test runs as teacher T1001.
        store.putString(PrefKey.USER_ID, "T1001");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private RTSManager rts() {
        return RTSManager.getInstance();
    }

    /** The student's session arrives; the screen that the app starts for it is opened. */
    private void ring(String extra) {
        // The extra carries caret-separated fields: student id, record id, photo URL.
        sessionId = rts().incomingSession("S3001", extra);
        // Lets MyApplication's observer run on the main thread and start the session screen.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        // The screen is built from the very intent the app started, so its extras are those the
        // app put there.
        controller = Robolectric.buildActivity(RTSActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    private void await(Callable<Boolean> done) throws Exception {
        // Polls at most 750 times, 20 ms apart, about 15 s, sleeping in real time so background
        // threads and the server can reply, and advancing the looper by the same 20 ms so posted
        // work runs; the final assert fails the test if the condition never came true.
        for (int i = 0; i < 750 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.call());
    }

    private void acceptAndConnect() throws Exception {
        // The photo path lies under ApiConfig.BASE_URL, so the photo is fetched from the test
        // server.
        ring("S3001^R501^" + ApiConfig.BASE_URL + "photo/P201.png");
        activity.findViewById(R.id.accept).performClick();
        // Accepting reports callStatus 1 to the server; only then does the student's "okMove"
        // command switch the screen to its session layout.
        await(() -> server.data.call("R501").callStatus == 1);
        rts().receiveControlCommand(sessionId, "okMove");
        await(() -> activity.findViewById(R.id.session_layout).getVisibility() == View.VISIBLE);
    }

    private void touch(View view, int action, float x, float y) {
        // Down time is 0 and meta state 0; x and y reach the view exactly as given.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private int pixel(View view, float x, float y) {
        // Renders the whole view into an ARGB_8888 bitmap and reads one pixel; createBitmap throws
        // if the view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }

    @Test
    public void acceptedSessionSharesThePhotoAndStrokesAndEndsRecorded() throws Exception {
        acceptAndConnect();
        // During connection the teacher's side answers with the "moveYhc" command.
        assertTrue(rts().getSentCommands(sessionId).contains("moveYhc"));
        // The photo is downloaded off the main thread, so the test waits for pageBitmap.
        await(() -> activity.pageBitmap != null);
        // the server's 600 x 800 photo, scaled
        assertEquals(0.75f, (float) activity.pageBitmap.getWidth() / activity.pageBitmap.getHeight(), 0.01f);

        View doodle = activity.findViewById(R.id.doodle_view);
        int[] at = new int[2];
        doodle.getLocationOnScreen(at);
        touch(doodle, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20);
        touch(doodle, MotionEvent.ACTION_MOVE, at[0] + 60, at[1] + 60);
        // Down, move and up make one stroke, sent only once; its 6 numbers are three x,y pairs,
        // one per event.
        touch(doodle, MotionEvent.ACTION_UP, at[0] + 100, at[1] + 100);
        assertEquals(1, rts().getSentData(sessionId).size());
        JSONObject stroke = new JSONObject(new String(rts().getSentData(sessionId).get(0).getData(), "UTF-8"));
        assertEquals("path", stroke.getString("yhc"));
        assertEquals(6, stroke.getJSONArray("points").length());

        // The student's stroke uses the same JSON: a blue line of size 9 from 10% to 90% of the
        // width at half the height, so it runs through the view's centre pixel.
        String student = "{\"yhc\":\"path\",\"type\":1,\"color\":\"#0000FF\",\"size\":9,\"points\":[0.1,0.5,0.9,0.5]}";
        rts().receiveData(sessionId, student.getBytes("UTF-8"));
        // Received data is drawn on the main thread, so the looper has to run before the pixel is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, pixel(doodle, doodle.getWidth() / 2f, doodle.getHeight() / 2f));

        // One tap clears both sides: "clearAll" goes to the student and the local drawing is wiped
        // to transparent.
        activity.findViewById(R.id.doodle_big).performClick();
        assertTrue(rts().getSentCommands(sessionId).contains("clearAll"));
        assertEquals(Color.TRANSPARENT, pixel(doodle, doodle.getWidth() / 2f, doodle.getHeight() / 2f));

        activity.findViewById(R.id.btn_end).performClick();
        // Ending asks for confirmation; only the positive button reports the end to the server,
        // closes the session and saves the record.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> activity.isFinishing());
        assertTrue(server.data.call("R501").finished);
        assertTrue(rts().isClosed(sessionId));
        // The record is kept as one local IM message whose attachment is a
        // SessionRecordAttachment.
        List<IMMessage> saved = NIMClient.getService(MsgService.class).getLocalMessages();
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getAttachment() instanceof SessionRecordAttachment);
    }

    @Test
    public void rejectReportsStatusTwoAndHangsUpOnTheServersReply() throws Exception {
        ring("S3001^R501^" + ApiConfig.BASE_URL + "photo/P201.png");
        // The ring is already playing before the call is answered.
        assertTrue(activity.videoChatPlayer.isPlaying());
        activity.findViewById(R.id.reject).performClick();
        await(() -> activity.isFinishing());
        // Rejecting reports callStatus 2; the screen finishes and the session closes only after
        // the server has replied.
        assertEquals(2, server.data.call("R501").callStatus);
        assertTrue(rts().isClosed(sessionId));
    }

    @Test
    public void timerShowsTheTimeTakenAndTheHoursEndClosesTheSession() throws Exception {
        acceptAndConnect();
        TextView time = (TextView) activity.findViewById(R.id.tv_time);
        // 125 s is shown as hours, minutes and seconds: 0 h, 2 min, 5 s, "00:02:05".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals("00:02:05", time.getText().toString());
        // The next 60 minutes carry the session past its hour, which shows the hour toast and
        // closes the session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        assertEquals("已经答疑60分钟", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(rts().isClosed(sessionId));
    }

    @Test
    public void extraFieldsAreStoredOnlyWhenAllThreeAreThere() {
        // With four fields, the first three are stored as USERID, RECORDID and PHOTOURL.
        ring("S3002^R502^http://photo/a.png^more");
        assertEquals("S3002", store.getString(PrefKey.USERID));
        assertEquals("R502", store.getString(PrefKey.RECORDID));
        assertEquals("http://photo/a.png", store.getString(PrefKey.PHOTOURL));
        // Destroyed here because the next ring() replaces controller, and tearDown would then
        // destroy only the second screen.
        controller.pause().stop().destroy();

        // An empty third field stores nothing, so RECORDID keeps "R502", yet the screen still
        // opens on its start layout.
        ring("S3001^R501^");
        assertNotNull(activity.findViewById(R.id.start_session_layout));
        assertEquals("R502", store.getString(PrefKey.RECORDID));
    }

    @Test
    public void aSecondSessionWhileOneRunsIsClosedAtOnce() {
        ring("S3001^R501^" + ApiConfig.BASE_URL + "photo/P201.png");
        // A second session while the first screen is up is closed at once; the first stays open
        // and no new screen is started.
        String second = rts().incomingSession("S3002", "S3002^R502^x");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rts().isClosed(second));
        assertFalse(rts().isClosed(sessionId));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // RTSActivity7 to RTSActivity11: each opened through its own start with the same session.

    private ActivityController<? extends android.app.Activity> screen;

    @After
    public void destroyScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    /**
     * Calls the activity's own static start or launch with a session from session(), then builds
     * the screen from the intent that call started.
     */
    private <T extends android.app.Activity> T open(Class<T> type,
            java.util.function.BiConsumer<android.content.Context, com.netease.nimlib.sdk.rts.model.RTSData> start) {
        start.accept(RuntimeEnvironment.getApplication(), session("S3001^R501^" + ApiConfig.BASE_URL + "photo/P201.png"));
        return open(type);
    }

    /**
     * Same handshake as acceptAndConnect(), for any session screen: accept, wait for callStatus 1,
     * send "okMove", wait for the session layout.
     */
    private void connect(android.app.Activity session) throws Exception {
        session.findViewById(R.id.accept).performClick();
        await(() -> server.data.call("R501").callStatus == 1);
        rts().receiveControlCommand(sessionId, "okMove");
        await(() -> session.findViewById(R.id.session_layout).getVisibility() == View.VISIBLE);
    }

    /** The system destroys the screen mid-session; its hour must not run on and hang up. */
    private void destroyMidSession(android.app.Activity session) throws Exception {
        connect(session);
        // Destroyed without a hang-up; after 61 virtual minutes neither the hour toast has shown
        // nor the session been closed.
        destroyScreen();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertFalse("已经答疑60分钟".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rts().isClosed(sessionId));
    }

    // RTSActivity to RTSActivity6: their ends, timers, threads and boards

    /** RTSActivity2..6 read the record from the session's extra as JSON. */
    private static final String RECORD = "{\"recordId\":\"R501\",\"userName\":\"S3001\",\"headUrl\":\"\","
            + "\"photoUrl\":\"\",\"userId\":\"S3001\",\"answerTime\":\"3600\"}";

    /** The student's session, for a screen other than the one that MyApplication starts. */
    private com.netease.nimlib.sdk.rts.model.RTSData session(String extra) {
        // Injecting the session lets MyApplication start its own screen; that intent is then taken
        // off the queue, so open() picks up the one started by start or launch. The three
        // preferences are written as the app writes them for a full extra.
        sessionId = rts().incomingSession("S3001", extra);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        store.putString(PrefKey.USERID, "S3001");
        store.putString(PrefKey.RECORDID, "R501");
        store.putString(PrefKey.PHOTOURL, ApiConfig.BASE_URL + "photo/P201.png");
        return new com.netease.nimlib.sdk.rts.model.RTSData(sessionId, "S3001", extra);
    }

    private <T extends android.app.Activity> T open(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the next started intent, so the start or launch call must come first.
        ActivityController<T> opened = Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup();
        screen = opened;
        return opened.get();
    }

    /** The screen is closed without a hang-up; an hour on, its dots and timer have done nothing. */
    private void closeAndWaitAnHour(ActivityController<?> screen, TextView dots) throws Exception {
        // finish() and destroy end the screen without a hang-up; the 600 ms real sleep gives
        // background threads the chance to notice.
        screen.get().finish();
        screen.pause().stop().destroy();
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        // The dots text is blanked, then 1.1 s of real time and a looper run pass; a dot thread
        // still running would have written into it again.
        dots.setText("");
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", dots.getText().toString());
        assertFalse(rts().isClosed(sessionId));
    }

    @Test
    public void aClosedScreenStopsItsTimerAndDots() throws Exception {
        acceptAndConnect();
        // The controller is taken into a local and the field nulled, so tearDown does not destroy
        // it a second time.
        ActivityController<RTSActivity> screen = controller;
        controller = null;
        closeAndWaitAnHour(screen, activity.sessionStepText);
    }

    @Test
    public void draggingTheBoardBeforeItsPhotoIsThereMovesNothing() throws Exception {
        // The photo path differs from the one the other tests use (none.png); the drag comes
        // before any photo is on the board, and nothing is sent.
        ring("S3001^R501^" + ApiConfig.BASE_URL + "photo/none.png");
        connect(activity);
        View board = activity.findViewById(R.id.sur_view);
        touch(board, MotionEvent.ACTION_DOWN, 20, 20);
        touch(board, MotionEvent.ACTION_MOVE, 60, 60);
        touch(board, MotionEvent.ACTION_UP, 60, 60);
        assertTrue(rts().getSentData(sessionId).isEmpty());
    }

    @Test
    public void rts2WithoutASessionLengthConnectsAndEndsRecorded() throws Exception {
        // Blanking "3600" leaves answerTime as an empty string.
        RTSActivity2.start(RuntimeEnvironment.getApplication(), session(RECORD.replace("3600", "")));
        RTSActivity2 two = open(RTSActivity2.class);
        connect(two);
        two.findViewById(R.id.btn_end).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> two.isFinishing());
        assertTrue(server.data.call("R501").finished);
        assertTrue(rts().isClosed(sessionId));
    }

    @Test
    public void rts3EndedWhileRingingIsReportedAndClosed() throws Exception {
        RTSActivity3.launch(RuntimeEnvironment.getApplication(), session(RECORD));
        RTSActivity3 three = open(RTSActivity3.class);
        // Back while still ringing opens the end dialog; confirming reports the end to the server.
        three.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> three.isFinishing());
        assertTrue(server.data.call("R501").finished);
    }

    @Test
    public void rts4BoardStaysWhereDraggedAndTheEndIsReported() throws Exception {
        RTSActivity4.start(RuntimeEnvironment.getApplication(), session(RECORD));
        RTSActivity4 four = open(RTSActivity4.class);
        connect(four);
        await(() -> four.sharedBitmap != null);
        // The offset is read after the photo has loaded; a drag from (100,100) to (150,120) must
        // leave it moved by exactly 50 and 20 once the finger lifts.
        float x = four.translatePoint.x;
        float y = four.translatePoint.y;
        View board = four.findViewById(R.id.sur_view);
        touch(board, MotionEvent.ACTION_DOWN, 100, 100);
        touch(board, MotionEvent.ACTION_MOVE, 150, 120);
        touch(board, MotionEvent.ACTION_UP, 150, 120);
        assertEquals(x + 50, four.translatePoint.x, 0.01f);
        assertEquals(y + 20, four.translatePoint.y, 0.01f);

        four.findViewById(R.id.btn_end).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> four.isFinishing());
        assertTrue(server.data.call("R501").finished);
    }

    @Test
    public void rts5TimerGoesOnWhenTheEndDialogIsCancelled() throws Exception {
        RTSActivity5.start(RuntimeEnvironment.getApplication(), session(RECORD));
        RTSActivity5 five = open(RTSActivity5.class);
        connect(five);
        // Back opens the end dialog; cancelling it must leave the timer running.
        five.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // 65.5 s of looper time shows whole seconds only: "00:01:05".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65500));
        assertEquals("00:01:05", ((TextView) five.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void rts6RingsOnceLoadedAndAClosedScreenStopsItsTimerAndDots() throws Exception {
        RTSActivity6.launch(RuntimeEnvironment.getApplication(), session(RECORD));
        RTSActivity6 six = open(RTSActivity6.class);
        // The ring is not played when the screen opens, only once the SoundPool reports the sound
        // as loaded.
        assertFalse(shadowOf(six.soundPool).wasResourcePlayed(R.raw.video_chat));
        shadowOf(six.soundPool).notifyResourceLoaded(R.raw.video_chat, true);
        assertTrue(shadowOf(six.soundPool).wasResourcePlayed(R.raw.video_chat));
        connect(six);
        // Taken out of the field, so destroyScreen() in @After does not destroy it again after
        // closeAndWaitAnHour.
        ActivityController<?> opened = screen;
        screen = null;
        closeAndWaitAnHour(opened, six.stepText);
    }

    @Test
    public void sessionTimersStopWithTheirScreen() throws Exception {
        // Each open() injects a fresh session and resets sessionId, so the four screens run one
        // after another with their own sessions.
        destroyMidSession(open(RTSActivity8.class, RTSActivity8::launch));
        destroyMidSession(open(RTSActivity9.class, RTSActivity9::launch));
        destroyMidSession(open(RTSActivity10.class, RTSActivity10::launch));
        destroyMidSession(open(RTSActivity11.class, RTSActivity11::launch));
    }

    private void timeOutUnanswered(android.media.MediaPlayer ring) {
        assertTrue(ring.isPlaying());
        // The student's side times out while the ring is still playing; the screen must finish on
        // its own.
        rts().timeOut(sessionId);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        destroyScreen();
        // END is the state ShadowMediaPlayer reaches after release(), so the ring player was
        // released with the screen.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
    }

    @Test
    public void ringIsReleasedWhenTheCallTimesOutUnanswered() {
        timeOutUnanswered(open(RTSActivity8.class, RTSActivity8::launch).ringPlayer);
        timeOutUnanswered(open(RTSActivity9.class, RTSActivity9::launch).ringPlayer);
        // RTSActivity10 keeps its ring player in mMediaPlayer.
        timeOutUnanswered(open(RTSActivity10.class, RTSActivity10::launch).mMediaPlayer);
        timeOutUnanswered(open(RTSActivity11.class, RTSActivity11::launch).ringPlayer);
    }

    private static boolean running(Class<?> task) {
        // Looks through every live thread's stack for a frame of the given class; true while some
        // thread is inside that Runnable's code.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(task.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void endsWithTheScreen(Class<? extends Runnable> task) throws Exception {
        // Waits, up to about 15 s each time, for the thread to start, then destroys the screen and
        // waits for no thread to be left in it.
        await(() -> running(task));
        destroyScreen();
        await(() -> !running(task));
    }

    @Test
    public void waitingTextThreadsEndWithTheirScreen() throws Exception {
        open(RTSActivity8.class, RTSActivity8::launch);
        endsWithTheScreen(DoubtTextAnimator.class);
        open(RTSActivity9.class, RTSActivity9::launch);
        endsWithTheScreen(StatusCycleRunnable.class);
        open(RTSActivity10.class, RTSActivity10::launch);
        endsWithTheScreen(Activity10StatusTicker.class);
        open(RTSActivity11.class, RTSActivity11::launch);
        endsWithTheScreen(StatusCycleTask.class);
    }

    @Test
    public void cancellingTheEndDialogGoesOnTiming() throws Exception {
        // The timer must keep counting through the end dialog being shown and cancelled.
        RTSActivity7 seven = open(RTSActivity7.class, RTSActivity7::launch);
        connect(seven);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        seven.findViewById(R.id.btn_end).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        assertEquals("00:00:20", ((TextView) seven.findViewById(R.id.tv_time)).getText().toString());
    }

    /** Pointers along y = 100 at the given x, the changed one (if any) last. */
    private void fingers(View view, int action, float... xs) {
        // Pointer ids follow the index, all at y = 100.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 100;
        }
        // Down time 0, metaState and buttonState 0, x and y precision 1, device id, edge flags,
        // source and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void aSecondPinchWithoutLiftingEveryFingerGoesOnFromTheFirst() throws Exception {
        RTSActivity11 eleven = open(RTSActivity11.class, RTSActivity11::launch);
        connect(eleven);
        await(() -> eleven.photoBitmap != null);
        View board = eleven.findViewById(R.id.sur_view);
        // Pointer index 1 goes into the action's pointer-index bits, so the POINTER_DOWN and
        // POINTER_UP events name the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(board, MotionEvent.ACTION_DOWN, 100);
        fingers(board, MotionEvent.ACTION_POINTER_DOWN | second, 100, 300);
        fingers(board, MotionEvent.ACTION_MOVE, 100, 400); // 200 to 300 apart: 1.5
        // Lifting only the second finger keeps the scale at 1.5; the next pinch starts from its
        // own distance, 300, and multiplies onto 1.5 instead of starting again from 1.
        fingers(board, MotionEvent.ACTION_POINTER_UP | second, 100, 400);
        fingers(board, MotionEvent.ACTION_POINTER_DOWN | second, 100, 400);
        fingers(board, MotionEvent.ACTION_MOVE, 100, 500); // 300 to 400 apart: 1.5 * 4/3
        assertEquals(2.0f, eleven.pinchScale, 0.01f);
    }
}
