/*
 * Runs the receiving side of a real-time whiteboard session on the NetEase NIM RTS SDK. launch()
 * opens it with the session's RTSData; it shows an answer screen, and once the call is accepted it
 * switches to a landscape layout with a doodle view over a loaded photo and a one-hour countdown.
 * The static flags sActive and sSkipCreate allow only one live screen, and a launch while one is
 * open closes the new session instead. Session observers are registered in initData and removed in
 * onDestroy. Ending by the user, the timer or a hang-up goes through sendEndMessage, whose
 * sessionEnded guard saves the end message and finishes the activity at most once.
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
import android.media.AudioManager;
import android.media.SoundPool;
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
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.ImageLoaderConfig;
import com.garreria.kerkrteacher.media.JsonHelper;
import com.garreria.kerkrteacher.model.SessionRecordAttachment;
import com.garreria.kerkrteacher.model.TextFields;
import com.garreria.kerkrteacher.network.ApiParams;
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

public class RTSActivity6 extends BaseActivity implements View.OnClickListener {

    private 	RelativeLayout rootLayout;
    float screenWidth;
    float screenHeight;

    private boolean paused;

    private boolean 	photoReady;
    /**
     * drawFrame reads this without a null check, so it must be set before any frame is drawn.
     */
    Bitmap 				currentBitmap  = null;//当前图片数据
    int 	currentStep = 1;
    private Canvas 		drawCanvas;//用于画图的画布
    private Matrix 		matrix;//画图时用的矩阵
    private SurfaceView 	surfaceView;
    private SurfaceHolder 	surfaceHolder;


    /**
     * drawFrame scales the bitmap by this factor about the bitmap's own centre.
     */
    float 				zoomScale = 1.0f;//缩放倍数
    float 				baseScale = 1.0f;
    int 				touchMode = 0;
    String 				account;
    String 				sessionId;
    /**
     * drawFrame places the bitmap's centre at offset plus (pinchCenter minus downPoint), so these
     * points together set the current pan.
     */
    PointF 				downPoint = new PointF();
    PointF 				pinchStartPoint = new PointF();
    PointF 				pinchCenter = new PointF();
    PointF 				lastPoint = new PointF();
    PointF 				offset = new PointF();
    float 				oldDist = 1.0f;


    private View startLayout;
    private View sessionLayout;

    private CircleImageView headImage;
    private TextView nameText;
    TextView stepText;
    private TextView timeText;
    private SessionTimer sessionTimer;
    private TextFields sessionInfo;
    /**
     * Set by the first sendEndMessage call, so later end paths neither save a second message nor
     * call finish again.
     */
    private boolean sessionEnded = false;
    private PhotoView photoView;
    /**
     * Holds STATE_ACCEPTED or STATE_REJECTED after a button press and is sent as-is by
     * reportCallStatus.
     */
    int callStatus;
    private Button penButton;
    private Button clearButton;
    /**
     * Whole seconds elapsed as a decimal string, rewritten on every timer tick.
     */
    private String elapsedSeconds;

    private static final String EXTRA_RTS_DATA = "KEY_RTS_DATA";
    /**
     * Numeric call states put into the callStatusNetease request.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_ACCEPTED = 1;
    private static final int STATE_REJECTED = 2;
    /**
     * Together with sSkipCreate, these static flags allow only one live instance. sActive stays
     * true from a real onCreate until onDestroy.
     */
    private static boolean sActive = false;
    private static boolean sSkipCreate = true;
    private boolean interactive = true;

    private PhotoViewAttacher photoAttacher;
    DoodleView doodleView;
    SoundPool soundPool;


    /**
     * One handler receives the server replies, told apart by codes 1024 and 1025, and the message
     * 0 posted by initDoodle.
     */
    Handler handler = new Handler(new Rts6HandlerCallback(this));
    /**
     * Each observer wraps this activity and is keyed by sessionId when registered, so sessionId
     * must be loaded before any observe* call.
     */
    private Observer<RTSCalleeAckEvent> calleeAckObserver = new CalleeAckObserver6(this);
    private Observer<RTSCommonEvent> hangUpObserver = new CommonEventObserver6(this);
    private Observer<RTSTunData> receiveDataObserver = new TunDataObserver6(this);
    private Observer<RTSOnlineAckEvent> onlineAckObserver = new OnlineAckObserver6(this);
    private Observer<RTSControlEvent> controlObserver = new ControlEventObserver6(this);
    private RTSChannelStateObserver channelStateObserver = new Rts6ChannelStateObserver(this);
    private Observer<RTSTimeOutEvent> timeoutObserver = new RtsTimeoutObserver6(this);

    /**
     * Clears sSkipCreate before startActivity, so onCreate can tell a launch by launch() apart from
     * any other one.
     */
    public static void launch(Context context, RTSData rtsData) {
        if (!sActive) {
            sSkipCreate = false;
            Intent intent = new Intent();
            intent.setClass(context, RTSActivity6.class);
            // NEW_TASK lets a context that is not an activity, such as a service, start the
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_RTS_DATA, rtsData);
            context.startActivity(intent);
        } else {
            // A second incoming session while one screen is live is closed at once with no
            // callback, so it never reaches the user.
            RTSManager.getInstance().close(rtsData.getSessionId(), null);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sSkipCreate is still true only when launch() did not lead here, for example after a
        // previous instance's onDestroy reset it. Such launches finish at once.
        if (sSkipCreate) {
            finish();
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Set before any setup, so launch() calls from here on close their sessions instead of
            // opening a second screen.
            sActive = true;
            // The layout must be set before initViews looks up views, and initViews must run
            // before initData, which changes those views' visibility.
            setContentView(R.layout.rts_activity);
            initViews();
            initData();
            surfaceView=(SurfaceView)findViewById(R.id.sur_view);
            surfaceHolder = surfaceView.getHolder();
            // Screen size comes from stored preferences rather than from the display metrics read
            // below.
            screenHeight = store.getInt(PrefKey.SCREEN_HEIGHT);
            screenWidth =store.getInt(PrefKey.SCREEN_WIDTH);
            surfaceHolder.addCallback(new SurfaceCallback());
            surfaceView.setOnTouchListener(touchListener);
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            new Thread(new LoadingDotsRunnable6(this)).start();
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            // Loading is asynchronous: the ring plays once its sample is ready.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    // A loop value of 1 repeats the sample once, so it sounds twice, at full
                    // volume on both channels and normal rate.
                    pool.play(sampleId, 1F, 1F, 0, 1, 1F);
                }
            });
            soundPool.load(this,R.raw.video_chat, 1);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View view =this.getWindow().findViewById(android.R.id.content);
         int contentTop=view.getTop();
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();
        doodleView.onResume();
    }

    @Override
    protected void onDestroy() {
        // These null checks cover an instance that finished in onCreate before any view or timer
        // was made.
        if (this.doodleView != null) {
            this.doodleView.end();
        }
        // Ends that skip endSession (handleHangUp, a destroy by the system) would leave the
        // one-hour timer running.
        if (this.sessionTimer != null) {
            this.sessionTimer.cancel();
        }
        if (this.soundPool != null) {
            this.soundPool.release();
        }
        super.onDestroy();
        // Unregisters the session observers for the same sessionId they were keyed on.
        observeOnlineAck(false);
        observeCalleeAck(false);
        observeRtsEvents(false);
        // Resets both static flags, so the next launch() can open the screen again.
        sSkipCreate = true;
        sActive = false;
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it asks for confirmation through the same dialog as the end
        // button.
        showEndDialog();
    }

    private void showEndDialog(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // Both buttons get helper listeners that hold this activity.
        builder.setTitle(R.string.label_tips)
                .setMessage(R.string.end_session_tip_content)
                .setPositiveButton(R.string.label_sure_end,
                        new DismissAndExitListener6(this))
                .setNegativeButton(R.string.label_cancel, new DismissDialogListener6(this));
        builder.create().show();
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
        doodleView=(DoodleView)findViewById(R.id.doodle_view);
        photoView=(PhotoView)findViewById(R.id.iv_photo);
        penButton = (Button) findViewById(R.id.doodle_pen);
        clearButton = (Button) findViewById(R.id.doodle_big);
    }

    @Override
    public void initData() {
        // loadIntentData goes first because it sets sessionId, which every observer registration
        // below uses.
        loadIntentData();
        observeOnlineAck(true);
        setAudioRoute();
        observeRtsEvents(true);
    }
    @Override
    public void initListeners() {

    }
    /**
     * Expects the RTSData extra put by launch(), which the sSkipCreate check in onCreate requires.
     */
    private void loadIntentData() {

        RTSData rtsData = (RTSData) getIntent().getSerializableExtra(EXTRA_RTS_DATA);

        account = rtsData.getAccount();
        sessionId = rtsData.getSessionId();
        sessionInfo = JsonHelper.parseRecord(rtsData.getExtra());
        startLayout.setVisibility(View.VISIBLE);
        sessionLayout.setVisibility(View.GONE);
        // One hour in one-second ticks (3,600,000 ms); it is only started later, in showCallUi.
        sessionTimer = new SessionTimer(60 * 60 * 1000, 1000);
    }


    private void observeCalleeAck(boolean register) {
        RTSManager.getInstance().observeCalleeAckNotification(this.sessionId, calleeAckObserver, register);
    }

    private void observeOnlineAck(boolean register) {
        RTSManager.getInstance().observeOnlineAckNotification(sessionId, onlineAckObserver, register);
    }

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
            case R.id.accept:
                // The button stops taking clicks at once, so a double tap sends no second report,
                // and the view is handed to a background task.
                view.setClickable(false);
                new Thread(new ViewReenableTask(this, view)).start();
                // Sends the peer the control command "moveYhc" before reporting status 1 to the
                // server.
                RTSManager.getInstance().sendControlCommand(sessionId, "moveYhc", null);
                this.callStatus = STATE_ACCEPTED;
                this.reportCallStatus();
                break;
            case R.id.reject:
                view.setClickable(false);
                new Thread(new ViewReenableTask2(this, view)).start();
                // Rejecting reports status 2 and sends no control command to the peer.
                this.callStatus = STATE_REJECTED;
                this.reportCallStatus();
                break;
        case R.id.doodle_pen:
            // Turns drawing on and swaps both button backgrounds to show pen mode.
            this.doodleView.setClick(true);
            this.penButton.setBackgroundResource(R.mipmap.ic_red_pen);
            this.clearButton.setBackgroundResource(R.mipmap.doodle_big_b);
            break;
        case R.id.doodle_big:
            // Clears the peer's board via a control command and the local one directly, then
            // leaves pen mode.
            RTSManager.getInstance().sendControlCommand(sessionId, "clearAll", null);
            this.doodleView.clear();
            this.doodleView.setClick(false);

            this.penButton.setBackgroundResource(R.mipmap.ic_black_pen);
            this.clearButton.setBackgroundResource(R.mipmap.doodle_big_g);
            break;
        case R.id.doodle_eraser:
                // Clears both boards like the button above but keeps the current drawing mode.
                RTSManager.getInstance().sendControlCommand(sessionId, "clearAll", null);
                this.doodleView.clear();
                break;
        case R.id.btn_end:
            showEndDialog();
            break;
            default:
                break;
        }
    }

    /**
     * The reply comes to handler as 1024; reportCallFinished uses 1025, so the two can be told
     * apart.
     */
    private void reportCallStatus() {
        final String url = ApiConfig.BASE_URL + "callStatusNetease.jspx";
        // Sends the user id from the session, the stored USERID and RECORDID, and the current
        // callStatus.
        HashMap params = ApiParams.recordFlagParams(getUserSession().getUserId(), store.getString(PrefKey.USERID),
              callStatus, store.getString(PrefKey.RECORDID));
        sendRequest(url, params, handler, 1024, false, "callStatusCode");
    }

    final void reportCallFinished() {
        String url = ApiConfig.BASE_URL + "finishNetease.jspx";
        // Both time fields are sent as empty strings; only the ids identify the finished record.
        HashMap params =ApiParams.recordTimeParams(getUserSession().getUserId(), store.getString(PrefKey.USERID),
                "", "", store.getString(PrefKey.RECORDID));
        sendRequest(url, params, handler, 1025, false, "endCallCode");
    }

    final void acceptCall() {
        // Asks the SDK to record both the audio and the TCP data tunnel of the session.
        RTSOptions options = new RTSOptions().setRecordAudioTun(true).setRecordTCPTun(true);
        RTSManager.getInstance().accept(sessionId, options, new RtsStartCallback6(this));
    }

    final void showCallUi() {
        startLayout.setVisibility(View.GONE);
        // The answer screen is replaced by the landscape call layout, and the one-hour countdown
        // starts only here.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        sessionLayout.setVisibility(View.VISIBLE);
        sessionTimer.start();
        photoAttacher = new PhotoViewAttacher(photoView);
        // The photo loads asynchronously from the stored URL, and its listener holds this
        // activity.
        ImageLoader.getInstance().loadImage(store.getString(PrefKey.PHOTOURL), ImageLoaderConfig.createContentOptions(),
                new DoodleImageLoadListener6(this));
        initDoodle();
        doodleView.setFocusable(true);
    }

    final void drawFrame() {
        // lockCanvas returns null while the surface is unavailable, which the else branch handles
        // by retrying on another thread.
        drawCanvas = surfaceHolder.lockCanvas();
        matrix = new Matrix();
            if (drawCanvas != null) {
                drawCanvas.drawColor(Color.WHITE);
                drawCanvas.drawRect(0, 0, store.getInt(PrefKey.SCREEN_HEIGHT) * 527.0F / 667.0F, currentBitmap.getHeight(), new Paint());
                matrix.setScale(zoomScale, zoomScale, currentBitmap.getWidth() / 2, currentBitmap.getHeight() / 2);
                // Example: zoom 2 and a 400x300 bitmap: scaling about (200,150) keeps that point
                // fixed, and the translation of offset plus pinch shift minus (200,150) moves the
                // centre to offset plus pinch shift. Integer division rounds odd sizes down, so
                // width 401 halves to 200.
                matrix.postTranslate(offset.x + (pinchCenter.x - downPoint.x) - currentBitmap.getWidth() / 2, offset.y + (pinchCenter.y - downPoint.y) - currentBitmap.getHeight() / 2);
                drawCanvas.drawBitmap(currentBitmap, matrix, new Paint());
               // A locked canvas is posted only in this branch, the one where the lock succeeded.
               surfaceHolder.unlockCanvasAndPost(drawCanvas);
            } else {
               new Thread(new DrawRetryTask(this)).start();
            }

    }

    final Canvas lockDrawCanvas() {
        // While the surface is being created, a retry task is started, yet this call still returns
        // lockCanvas's result, which can be null.
        if (surfaceHolder.isCreating()) {
          new Thread(new LockRetryTask(this)).start();
        }
        return surfaceHolder.lockCanvas();
    }

    /**
     * Needs an event with at least two pointers; fingers at (0,0) and (3,4) give 5.
     */
    float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Writes into the given point rather than allocating; fingers at (0,0) and (4,2) give (2,1).
     */
    void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    final void endSession() {
        // Unlike handleHangUp, a local end also stops the timer and closes the RTS session before
        // saving the end message.
        sessionTimer.cancel();
        RTSManager.getInstance().close(sessionId, new RtsNoOpCallback6(this));
        sendEndMessage(false);
    }

    final void handleHangUp() {
        // The peer already ended the session, so only the end message is saved and the screen
        // closed.
        sendEndMessage(true);
    }

    final void sendEndMessage(boolean peerHangUp) {
        if (!sessionEnded) {
            sessionEnded = true;
            SessionRecordAttachment attachment =
                    new SessionRecordAttachment((byte) 1);
            IMMessage endMessage = MessageBuilder.createCustomMessage(
                    account,
                    SessionTypeEnum.P2P,
                    attachment.getLabel(),
                    attachment);
            // For a local end, the saved message is marked as coming from the peer account in the
            // incoming direction; on a peer hang-up the builder's own direction is kept.
            if (!peerHangUp) {
                endMessage.setFromAccount(account);
                endMessage.setDirect(MsgDirectionEnum.In);
            }
            endMessage.setStatus(MsgStatusEnum.success);
            // The message is saved only to the local store, not sent, and finish runs inside the
            // guard so it happens once.
            NIMClient.getService(MsgService.class).saveMessageToLocal(endMessage, true);
            this.finish();
        }
    }

    private class SessionTimer extends CountDownTimerBase {

        SessionTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (60 * 5 * 1000 == millisUntilFinished) {
                CommonUtils.showToast("还剩5分钟，即将答疑结束");
            }
            long remainingMinutes = millisUntilFinished / 1000 / 60;
            // Elapsed time splits into minutes and seconds: with 3,545,000 ms left, 55,000 ms have
            // passed, giving minute 0, second 55, the text "00:00:55" and elapsedSeconds "55".
            long minute = (60 * 60 * 1000 - millisUntilFinished) / 1000 / 60;
            long second = (60 * 60 * 1000 - millisUntilFinished - minute * 60 * 1000) / 1000;
            long elapsedHours = minute / 60000;

            String hr = elapsedHours < 10 ? "0" + elapsedHours : "" + elapsedHours;
            String min = minute < 10 ? "0" + minute : "" + minute;
            String sec = second < 10 ? "0" + second : "" + second;
            timeText.setText(hr + ":" + min + ":" + sec);
            elapsedSeconds = String.valueOf((60 * 60 * 1000 - millisUntilFinished) / 1000);
        }

        @Override
        public void onFinish() {
            CommonUtils.showToast("已经答疑60分钟");
            // After the full hour, the session ends exactly as if the user had chosen to end it.
            endSession();
        }
    }

    private void initDoodle() {
        // The Path paint type is registered before init, and the doodle view then draws that type
        // at size 5 in yellow.
        DoodleManager.getInstance().register(DoodleType.Path.getValue(), PathPaint.class);
        // The doodle view is bound to this session and peer account in BOTH mode, with this
        // activity passed in.
        this.doodleView.init(sessionId, account, DoodleView.DoodleMode.BOTH,-1, this);
        this.doodleView.setPaintSize(5);
        this.doodleView.setPaintColor("#FFFF00");
        this.doodleView.setPaintType(DoodleType.Path.getValue());
        handler.sendEmptyMessage(0);
        doodleView.setClick(true);
        doodleView.setPaintColor("#FFFF00");
    }

    final void setAudioRoute() {
        // Set up in initData, before any acceptance: the microphone is unmuted and sound goes to
        // the speaker.
        RTSManager.getInstance().setMute(sessionId, false);
        RTSManager.getInstance().setSpeaker(sessionId, true);
    }

    /**
     * All three callbacks are empty; drawFrame and lockDrawCanvas check the surface themselves
     * when they draw.
     */
    class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }


    /**
     * As a field initializer it exists before onCreate sets it on the surface view.
     */
    private View.OnTouchListener touchListener = new DoodleTouchListener6(this);
}
