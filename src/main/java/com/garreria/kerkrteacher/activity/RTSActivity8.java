/*
 * Runs the receiving side of a real-time whiteboard session: an incoming call rings, and the user
 * can accept it, reject it, or later end the session. launch and onCreate use two static flags so
 * that only one page is open at a time. initData registers RTSManager observers by session id, and
 * onDestroy removes them. Accepting starts an hour-long countdown, a landscape session layout, a
 * loaded photo and a doodle board. The hour's end, the end dialog and a remote hang-up all lead
 * into finishSession, which saves one local record message and closes the page.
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
import com.garreria.kerkrteacher.weight.doodle.paint.PathPaint;
import com.garreria.kerkrteacher.weight.doodle.DoodleType;
import com.garreria.kerkrteacher.weight.doodle.DoodleView;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class RTSActivity8 extends BaseActivity implements View.OnClickListener {
    /**
     * Call outcomes kept in callStatus and sent to the server by reportCallStatus.
     */
    private static final int STATE_WAITING = 0;
    private static final int STATE_ACCEPTED = 1;
    private static final int STATE_REJECTED = 2;
    /**
     * Starts true. launch clears it just before starting this activity, and onDestroy sets it
     * back, so an onCreate reached any other way finishes at once.
     */
    private static boolean sPendingClose = true;
    /**
     * True from onCreate to onDestroy. While it is set, launch closes a new incoming session
     * instead of opening a second page.
     */
    private static boolean sActive = false;
    private static final String EXTRA_RTS_DATA = "KEY_RTS_DATA";
    String account;
    String sessionId;
    /**
     * Guards finishSession so the record message is saved and finish is called only once, even if
     * both a local and a remote hang-up arrive.
     */
    private boolean finished = false;
    private View startLayout;
    private boolean enabled = true;
    private CircleImageView headImage;
    private TextView nameText;
    private PhotoViewAttacher photoAttacher;
    private View sessionLayout;
    private TextFields extraInfo;
    private boolean photoShown;
    private Button penButton;
    private Button clearButton;
    private TextView timeText;
    private CountdownTimer countdownTimer;
    DoodleView doodleView;
    private PhotoView photoView;
    TextView stepText;
    private SurfaceView drawSurfaceView;
    private SurfaceHolder surfaceHolder;
    private Canvas drawCanvas;
    private RelativeLayout rootLayout;
    private Matrix drawMatrix;

    private boolean started;
    /**
     * Elapsed whole seconds as text, rewritten on each tick; 125000 ms elapsed gives "125".
     */
    private String elapsedSeconds;
    /**
     * Holds STATE_ACCEPTED or STATE_REJECTED once a button is pressed; the field default 0 equals
     * STATE_WAITING.
     */
    int callStatus;
    /**
     * Uniform zoom that drawFrame applies around the bitmap's centre.
     */
    float bitmapScale = 1;
    float screenWidth, screenHeight;
    float baseScale = 1f;
    int touchMode = 0;
    PointF downMidPoint = new PointF();
    PointF touchPoint = new PointF();
    PointF midPoint = new PointF();
    PointF lastTouchPoint = new PointF();
    /**
     * Where drawFrame places the bitmap's centre before the current pan delta, midPoint minus
     * downMidPoint, is added.
     */
    PointF imageOffset = new PointF();
    float oldDist = 1;
    /**
     * drawFrame dereferences this without a check, so it must be set before any frame is drawn.
     */
    Bitmap pageBitmap = null;
    int currentStep = 1;
    MediaPlayer ringPlayer = null;
    /**
     * Receives the replies of both server requests, tagged 1024 and 1025, and message 0 from
     * initDoodle; MessageHandlerCallback2 handles them.
     */
    Handler handler = new Handler(new MessageHandlerCallback2(this));
    /**
     * Each of these observers is registered for sessionId in initData and unregistered in
     * onDestroy with the same objects, so the instances must stay the same for the page's life.
     */
    private Observer<RTSCalleeAckEvent> calleeAckObserver = new CalleeAckObserver5(this);
    private Observer<RTSCommonEvent> hangUpObserver = new CommonEventObserver4(this);
    private Observer<RTSTunData> receiveDataObserver = new TunDataObserver5(this);
    private Observer<RTSOnlineAckEvent> onlineAckObserver = new OnlineAckObserver5(this);
    private Observer<RTSControlEvent> controlObserver = new ControlEventObserver5(this);
    private RTSChannelStateObserver channelStateObserver = new SecondActivityChannelStateObserver(this);
    private Observer<RTSTimeOutEvent> timeoutObserver = new TimeOutObserver2(this);

    /**
     * Counts down the one-hour session cap, one tick per second, showing elapsed time rather than
     * time left.
     */
    private class CountdownTimer extends CountDownTimerBase {
        CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Exact equality: the toast shows only if a tick reports exactly 300000 ms left.
            if (5 * 60000 == millisUntilFinished) {
                CommonUtils.showToast("还剩5分钟，即将答疑结束");
            }

            long minutesLeft = millisUntilFinished / 60000;
            // Elapsed time is the full hour minus what is left. With 3475000 ms left, 125000 ms
            // have elapsed, so minute is 2 and second is (125000 - 120000) / 1000 = 5.
            long minute = (3600000 - millisUntilFinished) / 60000;
            long second = (3600000 - millisUntilFinished - 60000 * minute) / 1000;
            long hour = minute / 60000;

            // Each part is padded to two digits, so the example above shows 00:02:05.
            String hours = hour < 10 ? "0" + hour : "" + hour;
            String minutes = minute < 10 ? "0" + minute : "" + minute;
            String seconds = second < 10 ? "0" + second : "" + second;

            timeText.setText(hours + ":" + minutes + ":" + seconds);

            elapsedSeconds = String.valueOf((3600000 - millisUntilFinished) / 1000);
        }

        @Override
        public void onFinish() {
            CommonUtils.showToast("已经答疑60分钟");
            // Reaching the hour closes the session from this side, just as the user's own end
            // does.
            hangUp();
        }
    }

    private View.OnTouchListener touchListener = new RTSActivity8TouchListener(this);

    /**
     * Entry point for an incoming session. When a page is already active, the new session is
     * closed at once rather than shown.
     */
    public static void launch(Context context, RTSData rtsData) {
        // 如果有正在播放的，则不起新的播放页面
        if (sActive) {
            RTSManager.getInstance().close(rtsData.getSessionId(), null);
        } else {
            sPendingClose = false;
            final Intent intent = new Intent();
            intent.setClass(context, RTSActivity8.class);
            // NEW_TASK lets a non-activity context start the page; SINGLE_TOP avoids stacking a
            // second copy on top of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_RTS_DATA, rtsData);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not opened through launch: close right away
        if (sPendingClose) {
            finish();
        } else {
            // Keeps the display on for as long as the call page is shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Stays true until onDestroy, so launch rejects further sessions meanwhile.
            sActive = true;
            setContentView(R.layout.rts_activity);
            // initViews must run before initData, since readIntentData sets the visibility of
            // views that initViews looked up.
            initViews();
            initData();
            drawSurfaceView = (SurfaceView) findViewById(R.id.sur_view);
            surfaceHolder = drawSurfaceView.getHolder();
            // The drawing area size comes from values stored earlier under these preference keys,
            // not from the display metrics.
            screenHeight = store.getInt(PrefKey.SCREEN_HEIGHT);
            screenWidth = store.getInt(PrefKey.SCREEN_WIDTH);
            surfaceHolder.addCallback(new SurfaceCallback());
            drawSurfaceView.setOnTouchListener(touchListener);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Runs a separate worker thread for as long as DoubtTextAnimator keeps going.
            new Thread(new DoubtTextAnimator(RTSActivity8.this)).start();

            // Play the ringtone while the call is waiting
            ringPlayer = MediaPlayer.create(this, R.raw.video_chat);
            // Loops until the accept or reject button, or onDestroy, releases the player.
            ringPlayer.setLooping(true);
            ringPlayer.start();
        }
    }


    class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int offsetTop = this.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // doodleView is looked up in initViews, which runs only when onCreate did not finish at
        // once.
        doodleView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both null checks matter because an onCreate that finished at once never creates the
        // views, the timer or the player.
        if (doodleView != null)
            doodleView.end();
        // Whatever ended the page, the hour and the ring end with it.
        if (countdownTimer != null)
            countdownTimer.cancel();
        if (ringPlayer != null)
            ringPlayer.release();
        super.onDestroy();

        // Unregistering uses sessionId, so it matches the registrations in initData only when
        // readIntentData has run.
        observeOnlineAck(false);
        observeCalleeAck(false);
        observeRtsEvents(false);
        // Resets both flags so the next launch can open a page again.
        sPendingClose = true;
        sActive = false;
    }

    @Override
    public void onBackPressed() {
        showEndDialog();
    }

    private void showEndDialog() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(RTSActivity8.this);
        // The positive button ends the session and the negative one only dismisses; both listeners
        // get this activity.
        builder.setTitle(R.string.label_tips).setMessage(R.string.end_session_tip_content)
                .setPositiveButton(R.string.label_sure_end, new DismissDialogCloseListener(RTSActivity8.this))
                .setNegativeButton(R.string.label_cancel, new DismissDialogListener7(RTSActivity8.this));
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
        doodleView = (DoodleView) findViewById(R.id.doodle_view);
        photoView = (PhotoView) findViewById(R.id.iv_photo);
        penButton = (Button) findViewById(R.id.doodle_pen);
        clearButton = (Button) findViewById(R.id.doodle_big);

    }

    @Override
    public void initData() {
        // Must come first: every observer registration and audio call below is keyed by the
        // sessionId it reads.
        readIntentData();
        observeOnlineAck(true);
        enableAudio();
        observeRtsEvents(true);
        observeCalleeAck(true);
    }

    @Override
    public void initListeners() {

    }

    private void readIntentData() {
        RTSData rtsData = (RTSData) getIntent().getSerializableExtra(EXTRA_RTS_DATA);
        account = rtsData.getAccount();
        sessionId = rtsData.getSessionId();

        // extraInfo is parsed from the session's extra field.
        extraInfo = JsonHelper.parseRecord(rtsData.getExtra());

        startLayout.setVisibility(View.VISIBLE);
        sessionLayout.setVisibility(View.GONE);
        // Created here but started only in startSession, so the hour counts from acceptance, not
        // from the ring.
        countdownTimer = new CountdownTimer(60 * 60 * 1000, 1000);

    }

    private void observeCalleeAck(boolean register) {
        // The register flag chooses between adding and removing the same observer, so one method
        // serves both initData and onDestroy.
        RTSManager.getInstance().observeCalleeAckNotification(sessionId, calleeAckObserver, register);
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
                // Making the button unclickable first stops a double tap from sending the command
                // and the report twice.
                view.setClickable(false);
                sendMoveCommand();
                // The ringtone stops on either answer; onDestroy releases the same player again.
                ringPlayer.release();
                callStatus = STATE_ACCEPTED;
                reportCallStatus();
                break;
            case R.id.reject:
                view.setClickable(false);
                ringPlayer.release();
                callStatus = STATE_REJECTED;
                reportCallStatus();
                break;
            case R.id.doodle_pen:
                doodleView.setClick(true);
                penButton.setBackgroundResource(R.mipmap.ic_red_pen);
                clearButton.setBackgroundResource(R.mipmap.doodle_big_b);
                break;
            case R.id.doodle_big:
                // The clear is sent to the other side as a control command, and the local board is
                // cleared too, so both stay the same.
                RTSManager.getInstance().sendControlCommand(sessionId, "clearAll", null);
                doodleView.clear();
                // This button also turns drawing off, and the pen button turns it back on; the two
                // button images swap to show which is active.
                doodleView.setClick(false);
                penButton.setBackgroundResource(R.mipmap.ic_black_pen);
                clearButton.setBackgroundResource(R.mipmap.doodle_big_g);
                break;
            case R.id.doodle_eraser:
                RTSManager.getInstance().sendControlCommand(sessionId, "clearAll", null);
                doodleView.clear();
                break;
            case R.id.btn_end:
                showEndDialog();
                break;
        }
    }

    final void sendMoveCommand() {
        // Tells the other side that the call was accepted; what happens next depends on
        // RtsActionCallback's result.
        RTSManager.getInstance().sendControlCommand(sessionId, "moveYhc", new RtsActionCallback(this));
    }

    private void reportCallStatus() {
        // The session's user id is sent as the token, and the stored user id is sent alongside it.
        String token = getUserSession().getUserId();
        String userId = store.getString(PrefKey.USERID);
        String recordId = store.getString(PrefKey.RECORDID);

        HashMap<String, String> params = ApiParams.recordFlagParams(token, userId, callStatus, recordId);

        // Request code 1024 marks the reply in handler; reportFinish uses 1025.
        sendRequest(ApiConfig.BASE_URL + "callStatusNetease.jspx", params, handler,
                1024, false, "callStatusCode");

    }

    final void reportFinish() {
        String token = getUserSession().getUserId();
        String userId = store.getString(PrefKey.USERID);
        String recordId = store.getString(PrefKey.RECORDID);

        HashMap<String, String> params = ApiParams.recordTimeParams(token, userId, "", "", recordId);

        // Reports the end of the session with empty values for both time fields; its reply reaches
        // handler tagged 1025.
        sendRequest(ApiConfig.BASE_URL + "finishNetease.jspx", params, handler, 1025, false, "endCallCode");
    }

    final void acceptCall() {
        // Asks RTSManager to record both the audio tunnel and the TCP data tunnel of this session.
        RTSOptions options = new RTSOptions().setRecordAudioTun(true)
                .setRecordTCPTun(true);
        RTSManager.getInstance().accept(sessionId, options, new BooleanCallback(this));
    }

    final void startSession() {
        startLayout.setVisibility(View.GONE);
        // The session view is landscape-only; the ringing screen keeps the orientation it had.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        sessionLayout.setVisibility(View.VISIBLE);

        countdownTimer.start();

        photoAttacher = new PhotoViewAttacher(photoView);

        // Loads the stored photo URL; ImageLoadListener7 gets the result asynchronously.
        ImageLoader.getInstance().loadImage(store.getString(PrefKey.PHOTOURL), ImageLoaderConfig.createContentOptions(), new ImageLoadListener7(this));

        // The doodle board is set up only once the session starts, since it needs the accepted
        // sessionId and account.
        initDoodle();

        doodleView.setFocusable(true);
    }

    final void drawFrame() {
        // lockCanvas returns null while the surface is not ready, which the else branch handles.
        drawCanvas = surfaceHolder.lockCanvas();
        drawMatrix = new Matrix();
        if (drawCanvas != null) {
            drawCanvas.drawColor(Color.WHITE);
            // Draws a filled rectangle with the default paint; its width is the stored screen
            // height times 527/667, and its height is the bitmap's.
            drawCanvas.drawRect(0, 0,
                    store.getInt(PrefKey.SCREEN_HEIGHT) * (float) 527 / (float) 667,
                    pageBitmap.getHeight(), new Paint());
            // Scaling around the bitmap's centre and then shifting by minus half its size leaves
            // that centre at the target point. Example: an 800x600 bitmap at scale 1 with
            // imageOffset (400,300) and no pan lands with its top-left corner at (0,0).
            drawMatrix.setScale(bitmapScale, bitmapScale,
                    pageBitmap.getWidth() / 2, pageBitmap.getHeight() / 2);
            drawMatrix.postTranslate(imageOffset.x
                            + (midPoint.x - downMidPoint.x) - pageBitmap.getWidth() / 2,
                    imageOffset.y
                            + (midPoint.y - downMidPoint.y) - pageBitmap.getHeight() / 2);
            drawCanvas.drawBitmap(pageBitmap, drawMatrix, new Paint());
            // Each successful lockCanvas must be paired with this post, or the surface stays
            // locked and later frames fail.
            surfaceHolder.unlockCanvasAndPost(drawCanvas);
        } else {
            // Surface not ready yet: retry on another thread
            new Thread(new DrawFrameRetryRunnable(RTSActivity8.this)).start();
        }
    }

    /**
     * Returns the locked canvas, or null if the surface is not ready; the caller must unlock any
     * non-null canvas it gets.
     */
    final Canvas lockDrawCanvas() {
        if (surfaceHolder.isCreating()) {
            // A surface still being created starts a CanvasWaitRunnable thread, but the lock below
            // is tried at once anyway.
            new Thread(new CanvasWaitRunnable(RTSActivity8.this)).start();
        }
        return surfaceHolder.lockCanvas();
    }

    /**
     * Pinch distance between the first two pointers, so the event must hold at least two. Pointers
     * at (0,0) and (30,40) give 50.
     */
    float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the centre of the first two pointers into point, reusing the caller's object instead
     * of making a new one.
     */
    void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2);
    }

    final void hangUp() {
        // Cancels the countdown first so that onFinish cannot hang up a second time while the
        // close is in progress.
        countdownTimer.cancel();
        RTSManager.getInstance().close(sessionId, new RTSActivity8VoidCallback(RTSActivity8.this));
        finishSession(false); // local hangup

    }

    final void closeSessionRemote() {
        finishSession(true);
    }

    /**
     * outgoing decides the direction of the saved record. false, as in hangUp, marks it incoming
     * from account. true keeps the builder's defaults.
     */
    final void finishSession(boolean outgoing) {
        if (!finished) {
            finished = true;


            // Record the session as a local custom message
            SessionRecordAttachment attachment = new SessionRecordAttachment((byte)1);
            IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,
                    attachment.getLabel(), attachment);
            if (!outgoing) {
                message.setFromAccount(account);
                message.setDirect(MsgDirectionEnum.In);
            }
            // Marked as succeeded and only saved locally, so the record appears in the chat
            // history without being sent.
            message.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
            finish();
        }
    }

    private void initDoodle() {
        //注册画笔
        DoodleManager.getInstance().register(DoodleType.Path.getValue(), PathPaint.class);
        doodleView.init(sessionId, account, DoodleView.DoodleMode.BOTH, Color.WHITE, RTSActivity8.this);
        doodleView.setPaintSize(5);
        doodleView.setPaintColor("#FFFF00");
        doodleView.setPaintType(DoodleType.Path.getValue());
        // Message 0 goes to handler once the board is set up.
        handler.sendEmptyMessage(0);
        doodleView.setClick(true);
        doodleView.setPaintColor("#FFFF00");
    }

    final void enableAudio() {
        // Unmutes the microphone and routes sound to the speaker for this session; called from
        // initData, so audio is on even while ringing.
        RTSManager.getInstance().setMute(sessionId, false);
        RTSManager.getInstance().setSpeaker(sessionId, true);
    }

}
