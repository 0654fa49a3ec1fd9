/*
 * Runs one incoming real-time session from the NIM RTS SDK. It starts on a ringing screen with a
 * looping ringtone and accept and reject buttons. showPhoto then switches to a landscape layout
 * with a one-hour call timer, a photo loaded from a stored URL and a doodle board tied to the same
 * session id. The static launch method passes the RTSData in the intent; initData reads it and
 * registers the SDK observers under its session id, and onDestroy removes them with the same id
 * and observer instances. hangUp, the timer's onFinish and onPeerHangUp all end in sendEndMessage,
 * which stores one end record locally and finishes the screen. Two static flags keep a single
 * instance; many package-visible members are reachable by the Activity10 helper classes, which are
 * built with this activity.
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
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.model.SessionRecordAttachment;
import com.garreria.kerkrteacher.model.TextFields;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.ImageLoaderConfig;
import com.garreria.kerkrteacher.media.JsonHelper;
import de.hdodenhof.circleimageview.CircleImageView;
import com.garreria.kerkrteacher.weight.CountDownTimerBase;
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

/**
 * onClick dispatches by view id for the accept, reject, pen, enlarge, eraser and end buttons.
 */
public class RTSActivity10 extends BaseActivity implements View.OnClickListener {
    private static final int STATE_IDLE = 0;
    private static final int STATE_RINGING = 1;
    private static final int STATE_CONNECTED = 2;

    private boolean audioEnabled = true;
    /**
     * Zoom factor drawPhoto applies about the bitmap's centre; 1 draws the bitmap at its own size.
     */
    float scale = 1;
    float baseScale = 1;
    int touchMode = 0;
    /**
     * drawPhoto moves the bitmap centre by midpoint minus lastMidpoint, so equal points mean no
     * drag offset.
     */
    PointF lastMidpoint = new PointF();
    PointF startPoint = new PointF();

    // 拖动的中点坐标
    PointF midpoint = new PointF();
    PointF lastPoint = new PointF();
    // 定义初始中点坐标
    PointF initialMidpoint = new PointF();
    float oldDist = 1;
    // 保存原始的Bitmap对象
    Bitmap bitmap = null;

    int currentStep = 1;

    /**
     * Ringtone created in onCreate and released in onDestroy; it is null when onCreate finishes
     * early, which the check in onDestroy covers.
     */
    MediaPlayer mMediaPlayer = null;

    private RelativeLayout rootLayout;
    private View startSessionLayout;
    private View sessionLayout;
    private CircleImageView headImage;
    private TextView nameText;
    private TextView timeText;
    TextView tvStep;

    String account;
    String sessionId;

    DoodleView doodleView;
    private PhotoView photoView;
    private PhotoViewAttacher attacher;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Canvas canvas;
    private Matrix matrix;
    private boolean ready;
    boolean accepted = false;
    /**
     * Guard in sendEndMessage so the end record is saved and the screen finished once.
     */
    private boolean ended = false;
    private boolean active;
    /**
     * Whole seconds since the timer started, as a decimal string, refreshed on each tick.
     */
    private String elapsedSeconds;
    float screenHeight, screenWidth;
    /**
     * Code sent by reportCallStatus: 1 after accept, 2 after reject.
     */
    int callStatus;
    /**
     * Handler created during field setup on the main thread, so it uses that thread's Looper; it
     * receives codes 1024 and 1025 for server replies and 0 from initDoodle.
     */
    Handler handler = new Handler(new RTSActivity10MessageHandler(this));

    private TextFields callInfo;
    private Button btnPen;
    private Button btnBig;

    /**
     * Key shared by launch, which writes the RTSData, and readIntentData, which reads it back.
     */
    private static final String EXTRA_RTS_DATA = "KEY_RTS_DATA";

    /**
     * Entry point for an incoming session. If a screen is already running, the new session is
     * closed at once and no screen opens.
     */
    public static void launch(Context context, RTSData rtsData) {
        if (sActivityRunning) {
            RTSManager.getInstance().close(rtsData.getSessionId(), null);
            return;
        }
        // This must be cleared before launch, or onCreate would finish straight away. The flag
        // starts true and onDestroy sets it true again, so a screen recreated without passing
        // through launch closes itself.
        sFinishRequested = false;
        Intent intent = new Intent();
        intent.setClass(context, RTSActivity10.class);
        // NEW_TASK allows starting from a non-activity Context; SINGLE_TOP reuses an instance
        // already on top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_RTS_DATA, rtsData);
        context.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed after super.onCreate; onDestroy still runs after this early finish, with views,
        // timer and player never set.
        if (sFinishRequested) {
            finish();
            return;
        }
        // 保持屏幕一直亮着
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Set only after the finish check, so an instance that closes itself at once does not
        // block the next launch.
        sActivityRunning = true;
        setContentView(R.layout.rts_activity);

        // initViews must come first, because readIntentData inside initData changes the layouts'
        // visibility.
        initViews();
        initData();
        surfaceView = (SurfaceView) this.findViewById(R.id.sur_view);
        surfaceHolder = surfaceView.getHolder();

        // Screen size comes from stored preferences as ints and is widened to float.
        screenHeight = store.getInt(PrefKey.SCREEN_HEIGHT);
        screenWidth = store.getInt(PrefKey.SCREEN_WIDTH);

        // All SurfaceCallback methods are empty, so surface readiness is not tracked; drawPhoto
        // instead retries when lockCanvas returns null.
        surfaceHolder.addCallback(new SurfaceCallback());
        surfaceView.setOnTouchListener(touchListener);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        new Thread(new Activity10StatusTicker(this)).start();

        // Looping ringtone; within this class it is released only in onDestroy.
        mMediaPlayer = MediaPlayer.create(RTSActivity10.this, R.raw.video_chat);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();

    }

    class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder arg0) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder arg0) {

        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Forwards every resume, the first included, to the doodle board.
        doodleView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Each release step is null-checked because an instance finished early in onCreate reaches
        // here without those objects.
        if (doodleView != null) {
            doodleView.end();
        }
        // However the screen ended, the hour and the ring end with it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }

        super.onDestroy();
        // Unregistering passes false with the same sessionId and observer fields used to register
        // them in initData.
        observeOnlineAck(false);
        observeCalleeAck(false);
        observeSessionEvents(false);
        // Setting this flag makes any later recreation of this screen finish itself until launch
        // is called again.
        sFinishRequested = true;
        // Cleared last, so a later launch may open the screen again.
        sActivityRunning = false;
    }

    private static boolean sFinishRequested = true;
    /**
     * Set in onCreate and cleared in onDestroy; launch reads it to refuse a second session while
     * one is shown.
     */
    private static boolean sActivityRunning = false;

    @Override
    public void onBackPressed() {
        // Back never closes directly; it asks through the same confirmation dialog as the end
        // button.
        showEndDialog();
    }

    private void showEndDialog() {

        com.garreria.kerkrteacher.weight.CustomDialog.Builder builder = new com.garreria.kerkrteacher.weight.CustomDialog.Builder(
                this);
        builder.setTitle(R.string.label_tips)
                .setMessage(R.string.end_session_tip_content)
                .setPositiveButton(R.string.label_sure_end,
                        new Activity10ExitDialogListener(this))
                .setNegativeButton(R.string.label_cancel,
                        new Activity10DismissListener(this));
        builder.create().show();
    }

    @Override
    public void initViews() {
        hideTitleBar();
        startSessionLayout = findViewById(R.id.start_session_layout);
        sessionLayout = findViewById(R.id.session_layout);
        headImage = (CircleImageView) findViewById(R.id.head_image);
        nameText = (TextView) findViewById(R.id.name);
        timeText = (TextView) findViewById(R.id.tv_time);
        tvStep = (TextView) findViewById(R.id.session_step_text);
        doodleView = (DoodleView) findViewById(R.id.doodle_view);
        photoView = (PhotoView) findViewById(R.id.iv_photo);
        btnPen = (Button) findViewById(R.id.doodle_pen);
        btnBig = (Button) findViewById(R.id.doodle_big);

    }

    @Override
    public void initData() {
        // Runs before any registration, because every observer is keyed by sessionId, which is
        // null until read here.
        readIntentData();

        observeOnlineAck(true);

        setupAudio();

        observeSessionEvents(true);

        observeCalleeAck(true);


    }

    @Override
    public void initListeners() {

    }

    /**
     * Built in readIntentData for one hour at one-second ticks, started in showPhoto, cancelled by
     * hangUp and onDestroy.
     */
    private CallTimer countDownTimer;

    private class CallTimer extends CountDownTimerBase {

        CallTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The warning shows only on a tick whose remaining time is exactly 300000 ms, five
            // minutes before the end.
            if (300 * 1000 == millisUntilFinished) {
                CommonUtils.showToast("还剩5分钟，即将答疑结束");
            }
            long leftMinutes = millisUntilFinished / (60 * 1000);
            long elapsed = 60 * 60 * 1000 - millisUntilFinished;
            long minutes = elapsed / (60 * 1000);
            // Seconds are what is left of elapsed after whole minutes: with 3,000,500 ms left,
            // elapsed is 599,500, minutes 9, seconds (599,500 − 540,000) / 1000 = 59.
            long seconds = (3600 * 1000 - millisUntilFinished - minutes * 60 * 1000) / 1000;
            long hours = minutes / (60 * 1000);
            // Values below 10 get a leading zero, so the example above shows 00:09:59.
            String showHours = hours < 10 ? "0" + hours : hours + "";
            String showMinutes = minutes < 10 ? "0" + minutes : minutes + "";
            String showSeconds = seconds < 10 ? "0" + seconds : seconds + "";
            timeText.setText(showHours + ":" + showMinutes + ":" + showSeconds);
            // In the same example this stores "599".
            elapsedSeconds = String.valueOf((3600 * 1000 - millisUntilFinished) / 1000);
        }

        @Override
        public void onFinish() {
            CommonUtils.showToast("已经答疑60分钟");
            // After the full hour the call ends locally through hangUp, which also cancels this
            // timer.
            hangUp();
        }
    }


    /*
     * ############ RTS回调接口注册 ############
     */

    private Observer<RTSCalleeAckEvent> calleeAckObserver = new Activity10CalleeAckObserver(
            RTSActivity10.this);

    /**
     * true adds and false removes this observer for the session; both calls pass the same field
     * instance.
     */
    private void observeCalleeAck(boolean register) {
        RTSManager.getInstance().observeCalleeAckNotification(sessionId,
                calleeAckObserver, register);
    }

    /*
     * ############ 通话状态观察 ############
     */

    private Observer<RTSCommonEvent> hangUpObserver = new Activity10CommonEventObserver(
            RTSActivity10.this);

    /**
     * Each observer is built once per activity and kept in a field, so onDestroy can unregister
     * the exact instance registered in initData.
     */
    private Observer<RTSTunData> receiveDataObserver = new Activity10TunDataObserver(
            RTSActivity10.this);

    private Observer<RTSOnlineAckEvent> onlineAckObserver = new Activity10OnlineAckObserver(
            RTSActivity10.this);

    private Observer<RTSControlEvent> controlObserver = new Activity10ControlObserver(
            RTSActivity10.this);

    private RTSChannelStateObserver channelStateObserver = new Activity10ChannelObserver(
            RTSActivity10.this);

    private Observer<RTSTimeOutEvent> timeoutObserver = new Activity10TimeoutObserver(
            RTSActivity10.this);

    private void observeOnlineAck(boolean register) {
        RTSManager.getInstance().observeOnlineAckNotification(sessionId,
                onlineAckObserver, register);
    }

    /**
     * Registers or removes five session observers together; initData calls it with true and
     * onDestroy with false.
     */
    private void observeSessionEvents(boolean observe) {
        RTSManager.getInstance().observeChannelState(sessionId,
                channelStateObserver, observe);
        RTSManager.getInstance().observeHangUpNotification(sessionId,
                hangUpObserver, observe);
        RTSManager.getInstance().observeReceiveData(sessionId,
                receiveDataObserver, observe);
        RTSManager.getInstance().observeTimeoutNotification(sessionId,
                timeoutObserver, observe);
        RTSManager.getInstance().observeControlNotification(sessionId,
                controlObserver, observe);
    }

    /**
     * Attached to surfaceView in onCreate.
     */
    private View.OnTouchListener touchListener = new Activity10TouchListener(this);
    /*
     * ############ 基本UI处理 ############
     */

    private void readIntentData() {
        RTSData data = (RTSData) getIntent().getSerializableExtra(
                EXTRA_RTS_DATA);
        account = data.getAccount();
        sessionId = data.getSessionId();
        // The session's extra string is parsed into the call record kept in callInfo.
        callInfo = JsonHelper.parseRecord(data.getExtra());

        // Opens on the ringing layout; showPhoto later swaps to the session layout.
        startSessionLayout.setVisibility(View.VISIBLE);
        sessionLayout.setVisibility(View.GONE);

        // One hour at one-second steps; only built here, so the count starts when showPhoto calls
        // start.
        countDownTimer = new CallTimer(60 * 60 * 1000, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accept:
                // Disabling the button keeps a second tap from starting another thread and report.
                view.setClickable(false);
                sendMoveCommand();
                new Thread(new Activity10ReleaseTask(RTSActivity10.this)).start();
                callStatus = 1;  //准备接单
                // reportCallStatus reads the callStatus field, so it must be set on the line
                // before.
                reportCallStatus();

                break;
            case R.id.reject:
                view.setClickable(false);
                new Thread(new Activity10CloseReleaseTask(RTSActivity10.this)).start();

                callStatus = 2;  //准备不接单
                reportCallStatus();
                break;
            case R.id.doodle_pen:
                // Enables drawing and switches the icons to the red pen and the doodle_big_b
                // image.
                doodleView.setClick(true);
                btnPen.setBackgroundResource(R.mipmap.ic_red_pen);
                btnBig.setBackgroundResource(R.mipmap.doodle_big_b);
                break;
            case R.id.doodle_big:
                // The peer is sent clearAll and the local board is cleared right after; drawing is
                // then switched off and the pen icon turns black.
                sendClearCommand();
                doodleView.clear();
                doodleView.setClick(false);
                btnPen.setBackgroundResource(R.mipmap.ic_black_pen);
                btnBig.setBackgroundResource(R.mipmap.doodle_big_g);
                break;
            case R.id.doodle_eraser:
                // Clears both boards as above but leaves drawing enabled.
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

    final void sendMoveCommand() {
        // Sends the moveYhc control command on this session; the result goes to
        // Activity10SignalCallback.
        RTSManager.getInstance().sendControlCommand(sessionId, "moveYhc", new Activity10SignalCallback(RTSActivity10.this));
    }

    final void sendClearCommand() {
        RTSManager.getInstance().sendControlCommand(sessionId, "clearAll", new Activity10VoidCallback(RTSActivity10.this));
    }

    /**
     * 上报通话状态：1 接听，2 拒绝
     */
    private void reportCallStatus() {
        // Sends the session's user id, the stored user id, callStatus and the stored record id.
        HashMap params = ApiParams.recordFlagParams(getUserSession().getUserId(), store.getString(PrefKey.USERID), callStatus, store.getString(PrefKey.RECORDID));
        String url = ApiConfig.BASE_URL + "callStatusNetease.jspx";
        // 1024 is the message code handler receives for this response. The end-of-call report
        // uses 1025.
        sendRequest(url, params, handler, 1024, false, "callStatusCode");
    }

    /**
     * 上报通话结束
     */
    final void reportCallEnd() {
        // Both time fields are sent as empty strings.
        HashMap params = ApiParams.recordTimeParams(getUserSession().getUserId(), store.getString(PrefKey.USERID), "", "", store.getString(PrefKey.RECORDID));
        String url = ApiConfig.BASE_URL + "finishNetease.jspx";
        // The reply reaches handler as code 1025.
        sendRequest(url, params, handler, 1025, false, "endCallCode");
    }

    final void acceptCall() {
        // Set before the SDK replies, so it records that accept was requested, not that it
        // succeeded.
        accepted = true;
        // Asks the SDK to record both the audio tunnel and the TCP tunnel of the session.
        RTSOptions rtsOptions = new RTSOptions()
                .setRecordAudioTun(true)
                .setRecordTCPTun(true);
        RTSManager.getInstance().accept(sessionId, rtsOptions, new Activity10BooleanCallback(RTSActivity10.this));


    }

    final void showPhoto() {
        startSessionLayout.setVisibility(View.GONE);
        // The session layout is forced to landscape while the ringing screen is not.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        sessionLayout.setVisibility(View.VISIBLE);
        // The hour and the elapsed display count from this moment, not from launch.
        countDownTimer.start();
        // A new attacher is built for photoView on every call.
        attacher = new PhotoViewAttacher(photoView);
        // The photo URL comes from stored preferences; the loaded image is delivered to
        // Activity10ImageLoadListener.
        ImageLoader.getInstance().loadImage(store.getString(PrefKey.PHOTOURL),
                ImageLoaderConfig.createContentOptions(),
                new Activity10ImageLoadListener(RTSActivity10.this));
        initDoodle();
        doodleView.setFocusable(true);
    }

    final void drawPhoto() {
        // lockCanvas returns null while the surface is unavailable; that case goes to the retry
        // thread below.
        canvas = surfaceHolder.lockCanvas();
        matrix = new Matrix();
        if (canvas != null) {
            canvas.drawColor(Color.WHITE);
            // The rectangle uses the default black Paint, its width is 527/667 of the stored
            // screen height in integer maths (height 1334 gives 527 × 1334 / 667 = 1054 px), and
            // its height is the bitmap's.
            canvas.drawRect(0, 0, 527 * store.getInt(PrefKey.SCREEN_HEIGHT) / 667, bitmap.getHeight(), new Paint());
            // Scaling about the bitmap centre keeps that centre fixed before the translation.
            matrix.setScale(scale, scale, bitmap.getWidth() / 2, bitmap
                    .getHeight() / 2);
            // Moves the centre to initialMidpoint plus the drag offset: a 200×100 bitmap,
            // initialMidpoint (400,300), midpoint (450,300) and lastMidpoint (420,300) gives a
            // shift of (330,250), so the centre lands at (430,300).
            matrix.postTranslate(initialMidpoint.x
                            + (midpoint.x - lastMidpoint.x) - bitmap.getWidth() / 2,
                    initialMidpoint.y + (midpoint.y - lastMidpoint.y)
                            - bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, matrix, new Paint());
            // Posting after a successful lock shows the frame and releases the canvas.
            surfaceHolder.unlockCanvasAndPost(canvas);
        } else {
            // 画布尚不可用，稍后重绘
            new Thread(new Activity10RetryDrawTask(RTSActivity10.this)).start();
        }
    }

    final Canvas lockCanvas() {
        // When the surface is still being created a waiting thread is started, but the lock below
        // is tried at once, not after that thread.
        if (surfaceHolder.isCreating()) {
            new Thread(new Activity10WaitCreateTask(RTSActivity10.this)).start();
        }
        return surfaceHolder.lockCanvas();
    }

    // 两指间距
    float spacing(MotionEvent me) {
        // Needs at least two pointers; fingers at (0,0) and (3,4) give 5.
        float x = me.getX(0) - me.getX(1);
        float y = me.getY(0) - me.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 两指中点
    void midPoint(PointF point, MotionEvent me) {
        // Average of the first two pointers, written into the passed point so no new object is
        // made.
        point.set((me.getX(0) + me.getX(1)) / 2, (me.getY(0) + me.getY(1)) / 2);
    }

    final void hangUp() {
        // Cancels the timer, asks the SDK to close the session, then stores the end record, which
        // also finishes the screen.
        countDownTimer.cancel();
        RTSManager.getInstance().close(sessionId,
                new Activity10SuccessCallback(RTSActivity10.this));
        // false makes the saved record appear as received from the peer account.
        sendEndMessage(false);
    }

    final void onPeerHangUp() {
        // true keeps the builder's default sender and direction for the record.
        sendEndMessage(true);
    }


    final void sendEndMessage(boolean outgoing) {
        // Makes the end record and finish happen once when both hang-up paths run.
        if (ended) {
            return;
        }
        ended = true;
        // 本地保存结束消息
        SessionRecordAttachment attachment = new SessionRecordAttachment(
                (byte) 1);
        // A one-to-one custom message to the peer account, labelled by its attachment.
        IMMessage message = MessageBuilder.createCustomMessage(account,
                SessionTypeEnum.P2P, attachment.getLabel(), attachment);
        if (!outgoing) {
            message.setFromAccount(account);
            message.setDirect(MsgDirectionEnum.In);
        }
        // The message is only saved, never sent, so its status is set here.
        message.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);

        // Ending always finishes the screen, which leads to the cleanup in onDestroy.
        finish();
    }

    private void initDoodle() {
        // 注册绘图工具
        DoodleManager.getInstance().register(DoodleType.Path.getValue(), PathPaint.class);

        // 初始化白板
        doodleView.init(sessionId, account,
                DoodleView.DoodleMode.BOTH,
                Color.WHITE,
                this);

        // Pen width 5, yellow #FFFF00.
        doodleView.setPaintSize(5);
        doodleView.setPaintColor("#FFFF00");
        // Selects the Path type registered above, so strokes use PathPaint.
        doodleView.setPaintType(DoodleType.Path.getValue());
        // Message 0 is queued to handler and runs after this method returns on the main thread.
        handler.sendEmptyMessage(0);
        doodleView.setClick(true);
        doodleView.setPaintColor("#FFFF00");
    }


    /**
     * Unmutes the session and routes audio to the loudspeaker; initData calls this before any
     * accept.
     */
    final void setupAudio() {
        // 开启音频通道
        RTSManager.getInstance().setMute(sessionId, false);
        RTSManager.getInstance().setSpeaker(sessionId, true);
    }


}
