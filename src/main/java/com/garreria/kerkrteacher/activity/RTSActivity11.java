/*
 * Runs the screen for one incoming real-time session. launch starts it with the session data, or
 * closes the new session if a screen is already active. onCreate reads that data, registers the
 * session's observers by sessionId, starts a looping ring and waits for accept or reject.
 * enterSession switches to a landscape layout with a one-hour timer, a remote photo and a doodle
 * board. The static flags sSessionEnded and sSessionActive link launch, onCreate and onDestroy
 * across instances. Every ending path goes through finishSession, which saves one local record
 * message and finishes; drawPhoto paints the bitmap using the pinch and offset fields.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.ImageLoaderConfig;
import com.garreria.kerkrteacher.media.JsonHelper;
import com.garreria.kerkrteacher.model.SessionRecordAttachment;
import com.garreria.kerkrteacher.model.TextFields;
import com.garreria.kerkrteacher.storage.PrefKey;
import de.hdodenhof.circleimageview.CircleImageView;
import com.garreria.kerkrteacher.weight.CountDownTimerBase;
import com.garreria.kerkrteacher.weight.CustomDialog;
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

public class RTSActivity11 extends BaseActivity implements View.OnClickListener {
    /**
     * Status code sent by reportCallStatus: 1 after accept, 2 after reject.
     */
    int callStatus;

    private View startLayout;
    private View sessionLayout;
    private CircleImageView headImage;
    private TextView nameText;
    private TextView timeText;
    TextView stepText;
    /**
     * Guards finishSession, so the record message is saved and finish is called at most once,
     * whether the end comes from hangUp, the timer or onRemoteHangUp.
     */
    private boolean hangUpDone = false;
    private SessionTimer countDownTimer;
    private String elapsedSeconds;
    private boolean speakerOn = true;
    /**
     * Static, so it outlives each screen; it is the only handshake between launch and onCreate.
     */
    private static boolean sSessionEnded = true;
    private static boolean sSessionActive = false;
    /**
     * Values for touchMode.
     */
    static final int MODE_NONE = 0;
    static final int MODE_DRAG = 1;
    static final int MODE_ZOOM = 2;
    /**
     * Extra key under which launch stores the RTSData and loadIntentData reads it back.
     */
    private static final String RTS_DATA_KEY = "KEY_RTS_DATA";
    String peerAccount;
    String sessionId;
    private TextFields sessionInfo;
    DoodleView doodleView;
    private PhotoView photoView;
    private boolean photoLoaded;
    private PhotoViewAttacher photoViewAttacher;
    private Button penButton;
    private Button bigButton;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Canvas drawCanvas;
    private Matrix drawMatrix;
    private RelativeLayout rootLayout;
    private boolean isDrawing;
    /**
     * Read in onCreate from preferences stored as ints.
     */
    float screenHeight;
    float screenWidth;

    float pinchScale = 1.0F;  // 缩放比例 初始值为1.0f
    float baseScale = 1.0F;
    int touchMode=MODE_NONE;     // 触屏操作模式：0无效，1拖动，2变倍
    PointF midpointStart = new PointF(); // 记录第1次接触时两个触点的坐标点
    PointF translation = new PointF();
    PointF midpointCurrent = new PointF();
    PointF midpointLast = new PointF();// 记录上1次变倍时两个触点的坐标点
    /**
     * Added in drawPhoto to the midpoint movement to give the bitmap's translation.
     */
    PointF offset = new PointF();
    float oldDist = 1.0F;
    Bitmap photoBitmap = null;
    int currentStep = 1;

    MediaPlayer ringPlayer = null;
    /**
     * Set by acceptCall before the SDK accept is issued.
     */
    boolean acceptSent = false;

    /**
     * Receives server replies tagged 1024 and 1025 from reportCallStatus and reportCallFinish, and
     * the empty message 0 from initDoodle.
     */
    Handler uiHandler = new Handler(new Activity11MessageHandler(this));

    /**
     * Each observer holds this activity. All seven are keyed by sessionId, so they can only be
     * registered after loadIntentData has set it, as initData does.
     */
    private Observer<RTSCalleeAckEvent> calleeAckObserver = new CalleeAckObserver(this);
    private Observer<RTSCommonEvent> hangUpObserver = new SessionEndObserver(this);
    private Observer<RTSTunData> receiveDataObserver = new TunDataObserver(this);
    private Observer<RTSOnlineAckEvent> onlineAckObserver = new OnlineAckObserver(this);
    private Observer<RTSControlEvent> controlObserver = new ControlEventObserver(this);
    private RTSChannelStateObserver channelStateObserver = new Activity11ChannelObserver(this);
    private Observer<RTSTimeOutEvent> timeoutObserver = new Activity11TimeoutObserver(this);

    /**
     * A second session arriving while a screen is active is closed with no callback and no screen
     * opens. Otherwise NEW_TASK lets a non-activity context start the screen, and SINGLE_TOP
     * reuses an instance already on top.
     */
    public static void launch(Context context, RTSData data) {
        if (sSessionActive) {
            RTSManager.getInstance().close(data.getSessionId(), null);
        } else {
            sSessionEnded = false;

            Intent intent = new Intent();
            intent.setClass(context, RTSActivity11.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(RTS_DATA_KEY, data);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sSessionEnded starts as true and is set again in onDestroy, so an activity created
        // without going through launch finishes at once.
        if (sSessionEnded) {
            finish();
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Marks a session as running, so a second launch closes its incoming session instead
            // of opening a screen.
            sSessionActive = true;

            // setContentView must come before initViews, and initViews before initData, because
            // loadIntentData changes the visibility of views that initViews looks up.
            setContentView(R.layout.rts_activity);
            initViews();
            initData();
            surfaceView = (SurfaceView) findViewById(R.id.sur_view);
            surfaceHolder = surfaceView.getHolder();
            screenHeight= store.getInt(PrefKey.SCREEN_HEIGHT);
            screenWidth= store.getInt(PrefKey.SCREEN_WIDTH);
            surfaceHolder.addCallback(new SurfaceCallback());
            surfaceView.setOnTouchListener(touchListener);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            new Thread(new StatusCycleTask(this)).start();

            // The ring loops while the call waits for an answer; onDestroy releases the player.
            ringPlayer = MediaPlayer.create(this, R.raw.video_chat);
            ringPlayer.setLooping(true);
            ringPlayer.start();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        View view = getWindow().findViewById(android.R.id.content);
        int top = view.getTop();

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        doodleView.onResume();

    }

    /**
     * The timer and the ring are stopped. Observers are removed with the same calls that added
     * them, passing false. The static flags are reset so the next launch can open a session.
     */
    @Override
    protected void onDestroy() {
        if (doodleView != null) {
          doodleView.end();
        }
        // However the session ended, the hour and the ring end with the screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (ringPlayer != null) {
            ringPlayer.release();
        }

        super.onDestroy();
        observeOnlineAck(false);
        observeCalleeAck(false);
        observeCallEvents(false);

        sSessionEnded = true;
        sSessionActive = false;
    }

    /**
     * Back does not leave directly; it asks for confirmation like the end button.
     */
    @Override
    public void onBackPressed() {
        showEndDialog();
    }

    /**
     * The confirm and cancel buttons are handled by separate listener classes that hold this
     * activity.
     */
    private void showEndDialog() {
        final CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
        dialogBuilder.setTitle(R.string.label_tips)
                .setMessage(R.string.end_session_tip_content)
                .setPositiveButton(R.string.label_sure_end, new DismissAndCloseListener(this))
                .setNegativeButton(R.string.label_cancel, new DismissDialogListener5(this));
        dialogBuilder.create().show();
    }

    @Override
    public void initViews() {

        hideTitleBar();
        startLayout = findViewById(R.id.start_session_layout);
        sessionLayout = findViewById(R.id.session_layout);
        headImage = (CircleImageView) findViewById(R.id.head_image);
        nameText = (TextView) findViewById(R.id.name);
        timeText = (TextView) findViewById(R.id.tv_time);
        stepText = (TextView) findViewById(R.id.session_step_text);
        doodleView = (DoodleView) findViewById(R.id.doodle_view);
        photoView = (PhotoView) findViewById(R.id.iv_photo);
        penButton = (Button)findViewById(R.id.doodle_pen);
        bigButton = (Button)findViewById(R.id.doodle_big);

    }

    @Override
    public void initData() {
        loadIntentData();
        observeOnlineAck(true);
        setAudioDefaults();
        observeCallEvents(true);
        observeCalleeAck(true);

    }


    @Override
    public void initListeners() {

    }


    private void loadIntentData() {
        RTSData data = (RTSData) getIntent().getSerializableExtra(RTS_DATA_KEY);
        peerAccount = data.getAccount();
        sessionId = data.getSessionId();
        sessionInfo = JsonHelper.parseRecord(data.getExtra());
        startLayout.setVisibility(View.VISIBLE);
        sessionLayout.setVisibility(View.GONE);
        // The timer is created here but starts only in enterSession: 3,600,000 ms with a tick
        // every 1000 ms.
        countDownTimer = new SessionTimer(60 * 60 * 1000, 1000);
    }

    /**
     * Passing true adds the observer for this session and false removes it; the other two helpers
     * follow the same rule.
     */
    private void observeCalleeAck(boolean register) {
        RTSManager.getInstance().observeCalleeAckNotification(sessionId, calleeAckObserver, register);
    }


    private void observeOnlineAck(boolean register) {
        RTSManager.getInstance().observeOnlineAckNotification(sessionId, onlineAckObserver, register);
    }

    private void observeCallEvents(boolean register) {
        RTSManager.getInstance().observeChannelState(sessionId, channelStateObserver, register);
        RTSManager.getInstance().observeHangUpNotification(sessionId, hangUpObserver, register);
        RTSManager.getInstance().observeReceiveData(sessionId, receiveDataObserver, register);
        RTSManager.getInstance().observeTimeoutNotification(sessionId, timeoutObserver, register);
        RTSManager.getInstance().observeControlNotification(sessionId, controlObserver, register);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.accept:
                // The button is disabled first so a second tap cannot send the command or report
                // twice.
                v.setClickable(false);
                sendMoveCommand();
                new Thread(new Activity11ReleaseTask(this)).start();
                // Must be set before reportCallStatus, which reads the field.
                callStatus = 1;
                reportCallStatus();
                break;
            case R.id.reject:
                v.setClickable(false);
                new Thread(new Activity11CloseReleaseTask(this)).start();
                callStatus = 2;
                reportCallStatus();
                break;
            case R.id.doodle_pen:
                // Pen mode turns drawing on and swaps both icons; the big mode below clears both
                // boards and turns drawing off.
                doodleView.setClick(true);
                penButton.setBackgroundResource(R.mipmap.ic_red_pen);
                bigButton.setBackgroundResource(R.mipmap.doodle_big_b);
                break;
            case R.id.doodle_big:
                sendClearCommand();
                doodleView.clear();
                doodleView.setClick(false);
                penButton.setBackgroundResource(R.mipmap.ic_black_pen);
                bigButton.setBackgroundResource(R.mipmap.doodle_big_g);
                break;
            case R.id.doodle_eraser:
                // clearAll is sent to the peer before the local board is cleared, so both sides
                // end up empty.
                sendClearCommand();
                doodleView.clear();
                break;
            case R.id.btn_end:
                showEndDialog();
                break;

        }
    }

    /**
     * Sends the control string moveYhc on this session; the result goes to
     * Activity11SignalCallback.
     */
    final void sendMoveCommand() {

        RTSManager.getInstance().sendControlCommand(sessionId, "moveYhc",
                new Activity11SignalCallback(this));
    }

    final void sendClearCommand() {

        RTSManager.getInstance().sendControlCommand(sessionId, "clearAll",
                new Activity11SuccessCallback(this));
    }

    private void reportCallStatus() {
        // The user id comes from the session, and the other ids come from the USERID and RECORDID
        // preferences. The reply is delivered to uiHandler with code 1024 under the key
        // callStatusCode.
        HashMap params = ApiParams.recordFlagParams(getUserSession().getUserId(), store.getString(PrefKey.USERID), callStatus, store.getString(PrefKey.RECORDID));
        sendRequest(ApiConfig.BASE_URL + "callStatusNetease.jspx", params, uiHandler, 1024, false, "callStatusCode");
    }

    final void reportCallFinish() {
        // The two time fields are sent empty; the reply comes back as 1025 under endCallCode.
        HashMap params = ApiParams.recordTimeParams(getUserSession().getUserId(), store.getString(PrefKey.USERID), "", "", store.getString(PrefKey.RECORDID));
        sendRequest(ApiConfig.BASE_URL + "finishNetease.jspx", params, uiHandler, 1025, false,  "endCallCode");
    }

    final void acceptCall() {
        this.acceptSent = true;
        // Audio and TCP tunnel recording are both enabled for this session.
        RTSOptions options = new RTSOptions().setRecordAudioTun(true).setRecordTCPTun(true);
        RTSManager.getInstance().accept(sessionId, options, new Activity11BooleanCallback(this));
    }

    final void enterSession() {

        startLayout.setVisibility(View.GONE);
        // Landscape is requested before the session layout shows. The timer starts here, and the
        // photo loads asynchronously into BitmapLoadListener.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        sessionLayout.setVisibility(View.VISIBLE);
        countDownTimer.start();
        photoViewAttacher = new PhotoViewAttacher(photoView);
        ImageLoader.getInstance().loadImage(store.getString(PrefKey.PHOTOURL), ImageLoaderConfig.createContentOptions(), new BitmapLoadListener(this));
        initDoodle();
        doodleView.setFocusable(true);
    }

    /**
     * Needs photoBitmap loaded first. If the surface gives no canvas yet, a RetryDrawTask thread
     * is started instead of drawing.
     */
    final void drawPhoto() {
        drawCanvas = surfaceHolder.lockCanvas();
        drawMatrix = new Matrix();
        if (drawCanvas != null) {
            drawCanvas.drawColor(Color.WHITE);
            // The rect width uses integer math, e.g. a stored height of 1334 gives 1334*527/667 =
            // 1054.
            drawCanvas.drawRect(0, 0, store.getInt(PrefKey.SCREEN_HEIGHT)*527/667, photoBitmap.getHeight(), new Paint());
            drawMatrix.setScale(pinchScale, pinchScale, photoBitmap.getWidth() / 2, photoBitmap.getHeight()/2);
            // Scaling is about the bitmap centre, then the offset is added. Example: a 400x300
            // bitmap, offset (50,20), start (100,100) and current (130,90) translate by
            // (50+30-200, 20-10-150) = (-120,-140).
            drawMatrix.postTranslate(offset.x+(midpointCurrent.x-midpointStart.x) - photoBitmap.getWidth() / 2, offset.y+(midpointCurrent.y-midpointStart.y) - photoBitmap.getHeight() / 2);
            drawCanvas.drawBitmap(photoBitmap, drawMatrix, new Paint());

            surfaceHolder.unlockCanvasAndPost(drawCanvas);//更新屏幕显示内容
        }else{
            new Thread(new RetryDrawTask(this)).start();
        }
    }

    final Canvas lockDrawCanvas(){
        // While the surface is still being created, a WaitSurfaceTask thread is started, but the
        // lock is still tried at once.
        if(surfaceHolder.isCreating()){
            new Thread(new WaitSurfaceTask(this)).start();
        }
        return surfaceHolder.lockCanvas();
    }


    /**
     * All three callbacks are empty, so drawing never reacts to surface creation or size changes.
     */
    class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
                                   int arg3) {
        }

        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder arg0) {
        }
    }

    private View.OnTouchListener touchListener = new CanvasTouchListener2(this);

    /**
     * Needs at least two pointers; e.g. (0,0) and (30,40) give 50.
     */
    float getPinchDistance(MotionEvent event){
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt((x * x + y * y));
    }

    /**
     * Writes into the caller's point instead of returning a new one; e.g. (10,20) and (30,60) give
     * (20,40).
     */
    void getMidpoint(PointF point,MotionEvent event){
        float canvasMidX =  (event.getX(0) + event.getX(1)) / 2;
        float canvasMidY = (event.getY(0) + event.getY(1)) / 2;
        point.set(canvasMidX,canvasMidY);
    }

    /**
     * The local end cancels the timer and closes the session. It then passes false, so the saved
     * message gets the peer as sender and direction In.
     */
    final void hangUp() {
        countDownTimer.cancel();
        RTSManager.getInstance().close(sessionId, new VoidCallback(this));
        finishSession(false);
    }

    final void onRemoteHangUp() {
        // Passing true keeps the builder's default sender and direction for the saved message.
        finishSession(true);
    }

    final void finishSession(boolean outgoing) {
        if (!hangUpDone) {
            hangUpDone = true;
            SessionRecordAttachment customAttachment = new SessionRecordAttachment((byte) 1);
            IMMessage message = MessageBuilder.createCustomMessage(peerAccount,
                    SessionTypeEnum.P2P, customAttachment.getLabel(), customAttachment);

            if (!outgoing) {
                message.setFromAccount(peerAccount);
                message.setDirect(MsgDirectionEnum.In);
            }

            message.setStatus(MsgStatusEnum.success);
            // The record is stored in the local message history rather than sent, and marked
            // successful first.
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
            finish();
        }
    }






    private void initDoodle() {
      // The Path paint class is registered before init so that setPaintType can find that type.
      DoodleManager.getInstance().register(DoodleType.Path.getValue(), PathPaint.class);
        doodleView.init(sessionId,peerAccount,DoodleView.DoodleMode.BOTH,Color.WHITE, this);
        doodleView.setPaintSize(5);
        doodleView.setPaintColor("#FFFF00");
        doodleView.setPaintType(DoodleType.Path.getValue());

        uiHandler.sendEmptyMessage(0);

        doodleView.setClick(true);
        doodleView.setPaintColor("#FFFF00");
    }

    private class SessionTimer extends CountDownTimerBase {
        SessionTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The toast shows on the tick whose remaining time is exactly 300000 ms.
            if (1000*60*5 == millisUntilFinished) {
                CommonUtils.showToast("还剩5分钟，即将答疑结束");
            }
            // Example: 3,475,000 ms left leaves 125,000 ms elapsed, giving minute 2, second
            // (125000-120000)/1000 = 5, hour 0, and text 00:02:05.
            long minutesLeft = millisUntilFinished / (60 * 1000);
            long minute = ((60 * 60 * 1000) - millisUntilFinished) / 60000;
            long second = ((60 * 60 * 1000) - millisUntilFinished - minute * 60 * 1000) / 1000;
            long hour = minute / (60 * 1000);
            String h = hour < 10 ? "0"+hour: (hour) + "";
            String m = minute < 10 ? "0"+minute: minute + "";
            String s = second < 10 ?"0"+second:second+"";
            timeText.setText(h + ":" + m + ":" + s);
            // Holds elapsed whole seconds, e.g. 125 in the example above.
            elapsedSeconds = String.valueOf(((60 * 60 * 1000) - millisUntilFinished) / 1000);
        }
        @Override
        public void onFinish() {
            CommonUtils.showToast("已经答疑60分钟");
            // After the full hour the session ends the same way as a local hang-up.
            hangUp();
        }
    }



    private void setAudioDefaults() {
            // Starts unmuted with the speaker on, matching the speakerOn default.
            RTSManager.getInstance().setMute(sessionId, false);
            RTSManager.getInstance().setSpeaker(sessionId, true);

    }

}
