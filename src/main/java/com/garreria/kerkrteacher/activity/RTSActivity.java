/*
 * Runs one incoming real-time session of the NIM RTS service: a ringing screen, then an audio
 * channel with a shared doodle board over a pannable page image. The static launch gate and the
 * sIdle and sRunning flags allow only one session screen at a time; onCreate loads the intent's
 * RTSData, registers the session observers and loops a ring sound. Accept sends the "moveYhc"
 * control command and reports status 1 to the server, while reject reports status 2; server
 * replies come back on handler. showPhotoMode swaps to the session layout and starts a one-hour
 * timer. Hang-up, remote hang-up or the timer's end go through sendEndMessage, which saves a local
 * end record and finishes; onDestroy unregisters observers and resets the flags.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.ImageLoaderConfig;
import com.garreria.kerkrteacher.media.JsonHelper;
import com.garreria.kerkrteacher.model.SessionRecordAttachment;
import com.garreria.kerkrteacher.model.TextFields;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.weight.CountDownTimerBase;
import com.garreria.kerkrteacher.weight.CustomDialog;
import de.hdodenhof.circleimageview.CircleImageView;
import com.garreria.kerkrteacher.weight.doodle.DoodleManager;
import com.garreria.kerkrteacher.weight.doodle.DoodleType;
import com.garreria.kerkrteacher.weight.doodle.DoodleView;
import com.garreria.kerkrteacher.weight.doodle.paint.PathPaint;
import com.garreria.kerkrteacher.weight.photoview.PhotoView;
import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.util.HashMap;

public class RTSActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static so launch can set it before the activity exists: launch clears it, onDestroy sets it
     * back, and onCreate finishes at once while it is still true.
     */
    private static boolean sIdle = true;
    /**
     * True from a proceeding onCreate until onDestroy; while true, launch closes each newly
     * offered session instead of opening a second screen.
     */
    private static boolean sRunning = false;
    private static final String EXTRA_RTS_DATA_KEY = "KEY_RTS_DATA";
    /**
     * Values stored in callStatus and sent by reportCallStatus; the accept path sends 1 and the
     * reject path 2.
     */
    private static final int STATUS_PENDING = 0;
    private static final int STATUS_ACCEPTED = 1;
    private static final int STATUS_REJECTED = 2;
    //channel id
    String sessionId;
    //the other side
    String account;
    //view
    private View startSessionLayout;
    private View sessionLayout;
    private CircleImageView headImage;
    private TextView nameView;
    private TextView timeView;
    TextView sessionStepText;
    DoodleView doodleView;
    private Button penButton;
    private Button bigButton;
    private PhotoView photoView;
    private TextFields extraInfo;
    /**
     * Makes sendEndMessage save the end record and call finish only once, even when a local and a
     * remote hang-up both arrive.
     */
    private boolean finishing = false;
    private boolean enabled = true;
    /**
     * Whole seconds since the timer started, as a decimal string, rewritten on every tick.
     */
    private String elapsedSeconds;
    private SessionTimer countDownTimer;
    private boolean initialized;
    private RelativeLayout rootLayout;
    private boolean ready;
    private PhotoViewAttacher photoViewHelper;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    private Canvas canvas;
    private Matrix matrix;
    float screenWidth;
    float screenHeight;

    /**
     * Pan and zoom state for the page bitmap; drawFrame reads scale, imageOrigin, currentMidPoint
     * and startTouchPoint to place the page.
     */
    float scale = 1f;
    float baseScale = 1f;
    int touchMode = 0;

    PointF startMidPoint = new PointF();
    PointF startTouchPoint = new PointF();

    PointF currentMidPoint = new PointF();
    PointF lastTouchPoint = new PointF();

    PointF imageOrigin = new PointF();
    float oldDist = 1f;

    /**
     * Stays null until something sets it; drawFrame reads its size without a check, so drawFrame
     * must not run before then.
     */
    Bitmap pageBitmap = null;
    int currentStep = 1;

    /**
     * Looping ring sound started in onCreate; the accept path and sendEndMessage each hand the
     * activity to a runnable on a new thread that is named for releasing it.
     */
    MediaPlayer videoChatPlayer = null;
    boolean accepted = false;
    int callStatus;

    /**
     * Entry point for an incoming session: either refuses it, when a screen is already running, or
     * clears sIdle and starts this activity with the RTSData as an extra.
     */
    public static void launch(Context ctx, RTSData rtsData) {
        if (sRunning) {
            // A session is already running, close the new one.
            RTSManager.getInstance().close(rtsData.getSessionId(), null);
            return;
        }

        //launch RTSActivity
        sIdle = false;
        Intent intent = new Intent();
        intent.setClass(ctx, RTSActivity.class);
        // NEW_TASK lets a non-Activity context start this screen; SINGLE_TOP hands the intent to
        // an instance already on top rather than stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_RTS_DATA_KEY, rtsData);
        ctx.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any creation not preceded by launch, or coming after onDestroy has set the flag again,
        // ends here before views or observers are set up.
        if (sIdle) {
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sRunning = true;
        setContentView(R.layout.rts_activity);
        // initViews must run first, because loadIntentData inside initData sets visibility on the
        // layouts found there.
        initViews();
        initData();
        surfaceView = (SurfaceView) findViewById(R.id.sur_view);
        surfaceHolder = surfaceView.getHolder();
        // Sizes come from stored preferences, not from the display; the DisplayMetrics filled
        // below is not read in the shown code.
        screenHeight = store.getInt(PrefKey.SCREEN_HEIGHT);
        screenWidth = store.getInt(PrefKey.SCREEN_WIDTH);
        // Each SurfaceCallback method is empty, so surface lifecycle events never trigger drawing.
        surfaceHolder.addCallback(new SurfaceCallback());
        surfaceView.setOnTouchListener(touchListener);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        new Thread(new RTSLoadingDotsRunnable(this)).start();

        // Keeps ringing until one of the release runnables handles the player.
        videoChatPlayer = MediaPlayer.create(this, R.raw.video_chat);
        videoChatPlayer.setLooping(true);
        videoChatPlayer.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        doodleView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Checked because onCreate can finish before initViews has assigned the view.
        if (doodleView != null) {
            doodleView.end();
        }
        // Ends that skip hangUp (onHangUpRemote, a destroy by the system) would leave the
        // one-hour timer running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();

        // Unregistering uses the same observer instances and the sessionId that initData
        // registered them with.
        observeOnlineAck(false);
        observeCalleeAck(false);
        observeRtsEvents(false);

        // Reopens the launch gate for the next incoming session.
        sIdle = true;
        sRunning = false;
    }

    //on back pressed, do same thing as close
    @Override
    public void onBackPressed() {
        // Back does not close directly; it asks through the same dialog as the end button.
        showEndDialog();
    }


    /**
     * The positive button goes to RTSDismissAndHangUpListener and the negative to
     * RTSDismissListener, both built with this activity.
     */
    private void showEndDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.label_tips)

                .setMessage(R.string.end_session_tip_content)
                .setPositiveButton(R.string.label_sure_end,

                        new RTSDismissAndHangUpListener(this))

                .setNegativeButton(R.string.label_cancel, new RTSDismissListener(this));
        builder.create().show();
    }

    @Override
    public void initViews() {
        hideTitleBar();
        startSessionLayout = findViewById(R.id.start_session_layout);
        sessionLayout = findViewById(R.id.session_layout);
        headImage = (CircleImageView) findViewById(R.id.head_image);
        nameView = (TextView) findViewById(R.id.name);
        timeView = (TextView) findViewById(R.id.tv_time);
        sessionStepText = (TextView) findViewById(R.id.session_step_text);
        doodleView = (DoodleView) findViewById(R.id.doodle_view);
        photoView = (PhotoView) findViewById(R.id.iv_photo);
        penButton = (Button) findViewById(R.id.doodle_pen);
        bigButton = (Button) findViewById(R.id.doodle_big);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // Must come first: every observer below is keyed by the sessionId it reads from the
        // intent.
        loadIntentData();
        observeOnlineAck(true);
        enableAudio();
        observeRtsEvents(true);
        observeCalleeAck(true);
    }


    private void loadIntentData() {
        RTSData rtsData = (RTSData) getIntent().getSerializableExtra(EXTRA_RTS_DATA_KEY);
        account = rtsData.getAccount();
        sessionId = rtsData.getSessionId();
        // Parses the session's extra string into the record fields held in extraInfo.
        extraInfo = JsonHelper.parseRecord(rtsData.getExtra());
        // here let sessionLayout be invisible, startSessionLayout be visible
        startSessionLayout.setVisibility(View.VISIBLE);
        sessionLayout.setVisibility(View.GONE);
        // Counts 3,600,000 ms in 1000 ms ticks; it is only created here and is started in
        // showPhotoMode.
        countDownTimer = new SessionTimer(1000 * 60 * 60, 1000);
    }


    /**
     * The same method both registers and unregisters, so the observer objects are kept in fields
     * to unregister exactly what was registered.
     */
    private void observeCalleeAck(boolean register) {
        RTSManager.getInstance().observeCalleeAckNotification(sessionId, calleeAckObserver, register);
    }

    private void observeOnlineAck(boolean register) {
        RTSManager.getInstance().observeOnlineAckNotification(sessionId, onlineAckObserver, register);
    }

    /**
     * Covers channel state, hang-up, incoming tunnel data, timeout and control commands for this
     * session.
     */
    private void observeRtsEvents(boolean register) {
        RTSManager.getInstance().observeChannelState(sessionId, channelStateObserver, register);
        RTSManager.getInstance().observeHangUpNotification(sessionId, hangUpObserver, register);
        RTSManager.getInstance().observeReceiveData(sessionId, receiveDataObserver, register);
        RTSManager.getInstance().observeTimeoutNotification(sessionId, timeoutObserver, register);
        RTSManager.getInstance().observeControlNotification(sessionId, controlObserver, register);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //how to response accept and reject requests
            case R.id.accept: {
                // Disabled at once so a second tap cannot send the command and the status report
                // twice.
                view.setClickable(false);
                sendMoveCommand();
                new Thread(new RTSPlayerReleaseRunnable(this)).start();
                // Set before reportCallStatus, which reads the field rather than taking a
                // parameter.
                callStatus = STATUS_ACCEPTED;
                reportCallStatus();
            }
            break;
            case R.id.reject: {
                view.setClickable(false);
                callStatus = STATUS_REJECTED;
                reportCallStatus();
            }
            break;
            case R.id.doodle_pen:
                doodleView.setClick(true);
                penButton.setBackgroundResource(R.mipmap.ic_red_pen);
                bigButton.setBackgroundResource(R.mipmap.doodle_big_b);
                break;
            case R.id.doodle_big:
                // The peer is told to clear before the local board clears, so both sides end
                // blank.
                sendClearCommand();
                doodleView.clear();
                doodleView.setClick(false);
                penButton.setBackgroundResource(R.mipmap.ic_black_pen);
                bigButton.setBackgroundResource(R.mipmap.doodle_big_g);
                break;
            case R.id.doodle_eraser:
                sendClearCommand();
                doodleView.clear();
                break;
            case R.id.btn_end:
                showEndDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The control command's outcome goes to RTSRetryCallback, which gets this activity.
     */
    final void sendMoveCommand() {
        RTSManager.getInstance().sendControlCommand(sessionId, "moveYhc",
                new RTSRetryCallback(this)
        );
    }

    /**
     * Results of the clear command go to RTSSilentVoidCallback.
     */
    final void sendClearCommand() {
        RTSManager.getInstance().sendControlCommand(sessionId, "clearAll",
                new RTSSilentVoidCallback(this)
        );
    }


    /**
     * Sends the teacher's id, the stored user and record ids and the current callStatus to the
     * call-status endpoint.
     */
    private void reportCallStatus() {
        String teacherId = getUserSession().getUserId();
        String userId = store.getString(PrefKey.USERID);
        String recordId = store.getString(PrefKey.RECORDID);
        HashMap<String, String> params = ApiParams.recordFlagParams(teacherId, userId, callStatus, recordId);
        // Replies arrive on handler under code 1024 here and 1025 for reportFinish.
        sendRequest(ApiConfig.BASE_URL + "callStatusNetease.jspx", params, handler, 1024, false, "callStatusCode");
    }


    final void reportFinish() {
        String teacherId = getUserSession().getUserId();
        String userId = store.getString(PrefKey.USERID);
        String recordId = store.getString(PrefKey.RECORDID);
        // Sends empty strings for the two time fields, with the same ids as reportCallStatus.
        HashMap<String, String> params = ApiParams.recordTimeParams(teacherId, userId, "", "", recordId);
        sendRequest(ApiConfig.BASE_URL + "finishNetease.jspx", params, handler, 1025, false, "endCallCode");
    }

    /**
     * Marks the call accepted before asking RTS to join; the options turn on recording of both the
     * audio tunnel and the TCP tunnel, and the join result goes to RTSConnectCallback.
     */
    final void acceptCall() {
        accepted = true;
        // set rts options
        RTSOptions options = new RTSOptions().setRecordAudioTun(true).setRecordTCPTun(true);
        // accept request
        RTSManager.getInstance().accept(sessionId, options, new RTSConnectCallback(this));
    }

    /**
     * Switches to the session screen in landscape, starts the hour timer, attaches zoom handling
     * to the photo view, loads the stored photo URL and sets up the doodle board.
     */
    final void showPhotoMode() {
        startSessionLayout.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        sessionLayout.setVisibility(View.VISIBLE);
        countDownTimer.start();
        photoViewHelper = new PhotoViewAttacher(photoView);
        // The loaded bitmap is delivered to RTSBitmapLoadListener, not returned here.
        ImageLoader.getInstance().loadImage(store.getString(PrefKey.PHOTOURL), ImageLoaderConfig.createContentOptions(), new RTSBitmapLoadListener(this));
        initDoodle();
        doodleView.setFocusable(true);
    }

    /**
     * Created when the activity object is built, before onCreate; RTSMessageHandler gets message 0
     * from initDoodle and the request replies under 1024 and 1025.
     */
    Handler handler = new Handler(new RTSMessageHandler(this));

    /**
     * Draws one frame of the page on the SurfaceView; when lockCanvas returns null the frame is
     * retried from a new thread instead of being dropped.
     */
    final void drawFrame() {
        canvas = surfaceHolder.lockCanvas();
        matrix = new Matrix();
        if (canvas != null) {
            canvas.drawColor(Color.WHITE);
            // A default Paint fills opaque black, so this paints a black block from the left edge,
            // as wide as 527/667 of the stored screen height (667 gives 527) and as tall as the
            // page bitmap.
            canvas.drawRect(0, 0, (store.getInt(PrefKey.SCREEN_HEIGHT) * 527f / 667), pageBitmap.getHeight(), new Paint());

            // Scale about the bitmap centre, then move that centre to imageOrigin plus the drift
            // of the current drag. Example: an 800x600 page with imageOrigin (400,300), no drift and
            // scale 1 is drawn at (0,0).
            matrix.setScale(scale, scale, pageBitmap.getWidth() / 2, pageBitmap.getHeight() / 2);
            matrix.postTranslate(imageOrigin.x + (currentMidPoint.x - startTouchPoint.x) - pageBitmap.getWidth() / 2,
                    imageOrigin.y + (currentMidPoint.y - startTouchPoint.y) - pageBitmap.getHeight() / 2);
            canvas.drawBitmap(pageBitmap, matrix, new Paint());
            // Each successful lockCanvas has to be paired with this post, or the surface stays
            // locked for later frames.
            surfaceHolder.unlockCanvasAndPost(canvas);
        } else {
            //surface被占用,稍后重试
            new Thread(new RTSDrawFrameRetryRunnable(this)).start();
        }
    }

    /**
     * Starts RTSCanvasWaitRunnable when the surface is still being created, but locks straight
     * away; the caller may get null and must unlock any canvas it receives.
     */
    final Canvas getCanvas() {
        if (surfaceHolder.isCreating()) {
            new Thread(new RTSCanvasWaitRunnable(this)).start();
        }
        return surfaceHolder.lockCanvas();
    }


    class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    /**
     * Distance between the first two pointers; the event must hold at least two. Example: (0,0)
     * and (3,4) give 5.
     */
    float pointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes into the given point rather than allocating; example: (0,0) and (4,2) give (2,1).
     */
    void computeMidPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * Local end: stop the timer, close the RTS session, then record the end; the close result goes
     * to RTSEmptyVoidCallback.
     */
    final void hangUp() {
        countDownTimer.cancel();
        RTSManager.getInstance().close(sessionId, new RTSEmptyVoidCallback(this));
        sendEndMessage(false);
    }

    /**
     * The peer has already ended the session, so only the end record and finish remain.
     */
    final void onHangUpRemote() {
        sendEndMessage(true);
    }

    final void sendEndMessage(boolean isRemote) {
        // Runs on every call, even when finishing is already set.
        new Thread(new RTSPlayerReleaseTask(this)).start();
        if (!finishing) {
            finishing = true;
            //save end message locally
            SessionRecordAttachment sessionAttachment = new SessionRecordAttachment((byte) 1);
            IMMessage msg = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, sessionAttachment.getLabel(), sessionAttachment);
            // For a local hang-up the record is stored as an incoming message from the peer's
            // account; for a remote one the builder's defaults stay.
            if (!isRemote) {
                msg.setFromAccount(account);
                msg.setDirect(MsgDirectionEnum.In);
            }
            msg.setStatus(MsgStatusEnum.success);
            // Saved only on this device, not sent; the true flag asks the service to notify its
            // observers of the new message.
            NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
            finish();
        }

    }


    /**
     * Held in fields so the exact objects given at registration can be passed again when
     * unregistering in onDestroy.
     */
    private Observer<RTSCalleeAckEvent> calleeAckObserver = new RTSCalleeAckObserver(this);
    private Observer<RTSCommonEvent> hangUpObserver = new RTSCommonEventObserver(this);
    private Observer<RTSTunData> receiveDataObserver = new RTSTunDataObserver(this);
    private Observer<RTSOnlineAckEvent> onlineAckObserver = new RTSOnlineAckObserver(this);
    private Observer<RTSControlEvent> controlObserver = new RTSControlObserver(this);
    private RTSChannelStateObserver channelStateObserver = new RTSChannelStateListener(this);
    private Observer<RTSTimeOutEvent> timeoutObserver = new RTSTimeoutObserver(this);
    private View.OnTouchListener touchListener = new RTSTouchListener(this);


    /**
     * Registers the Path paint type before init so the board can create path strokes; brush size
     * is 5, colour yellow, and message 0 is posted to handler.
     */
    private void initDoodle() {
        DoodleManager.getInstance().register(DoodleType.Path.getValue(), PathPaint.class);
        doodleView.init(sessionId, account, DoodleView.DoodleMode.BOTH, -1, this);
        doodleView.setPaintSize(5);
        doodleView.setPaintColor("#FFFF00");
        doodleView.setPaintType(DoodleType.Path.getValue());
        handler.sendEmptyMessage(0);
        doodleView.setClick(true);
        doodleView.setPaintColor("#FFFF00");
    }

    /**
     * Unmutes the microphone and routes the session's audio to the speaker.
     */
    private void enableAudio() {
        RTSManager.getInstance().setMute(sessionId, false);
        RTSManager.getInstance().setSpeaker(sessionId, true);
    }


    /**
     * Drives the elapsed-time label and ends the session after one hour.
     */
    private class SessionTimer extends CountDownTimerBase {
        SessionTimer(long timeInFuture, long countDownInterval) {
            super(timeInFuture, countDownInterval);
        }

        @Override
        public void onTick(long remain) {
            // Equality is exact, so the toast shows only on a tick whose remaining time is exactly
            // 300,000 ms.
            if (300000 == remain) { // 剩余5分钟时
                CommonUtils.showToast("还剩5分钟，即将答疑结束");
            }
            // Example: remain 3,475,000 gives 125,000 ms elapsed, so elapsedMinute is 2 and second
            // is 5, shown as "02" and "05".
            long remainMinute = remain / 60000;
            // Elapsed time is the one-hour total minus what remains.
            long elapsedMinute = (3600000 - remain) / 60000;
            long second = (3600000 - remain - 60000 * elapsedMinute) / 1000;
            long hour = elapsedMinute / 60000;
            String hourStr = (hour < 10) ? "0" + hour : "" + hour;
            String minuteStr = (elapsedMinute < 10) ? "0" + elapsedMinute : "" + elapsedMinute;
            String secondStr = (second < 10) ? "0" + second : "" + second;
            timeView.setText(hourStr + ":" + minuteStr + ":" + secondStr);
            // Example: remain 3,475,000 gives 125,000 ms elapsed, stored as "125".
            elapsedSeconds = String.valueOf((3600000 - remain) / 1000);
        }

        @Override
        public void onFinish() {
            // Shows a toast, then ends through hangUp, which also cancels the timer and closes the
            // session.
            CommonUtils.showToast("已经答疑60分钟");
            hangUp();
        }
    }
}
