/*
 * Runs the receiving side of a one-to-one whiteboard call. launch() starts it for an incoming
 * RTSData session, and onCreate registers RTSManager observers keyed by sessionId and loops a
 * ringtone. The accept and reject buttons report the choice to the server through handler. Once
 * connected, onCallConnected switches to the landscape session screen, starts a one-hour
 * CallCountdownTimer, loads the stored photo and sets up the DoodleView board. The static flags
 * keep only one instance alive, and hangUp and onPeerHungUp both end in finishCall, which
 * hasFinished lets run only once.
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

public class RTSActivity9 extends BaseActivity implements View.OnClickListener{
    private static final int STATUS_PENDING = 0;
    private static final int STATUS_ACCEPTED = 1;
    private static final int STATUS_REJECTED = 2;
    private static final String EXTRA_RTS_DATA = "KEY_RTS_DATA";
    /**
     * True whenever no instance is expected: launch() clears it just before starting the activity,
     * onCreate finishes at once if it is still set, and onDestroy sets it back, so a recreated or
     * stray instance closes itself.
     */
    private static boolean sActivityClosed = true;
    /**
     * Set from onCreate until onDestroy; launch() checks it to turn away a second session while
     * this one is on screen.
     */
    private static boolean sActive = false;
    private TextView timeView;
    TextView stepText;
    private View sessionLayout;
    /**
     * 黑板
     */
    DoodleView doodleView;
    /**
     * 呼叫状态
     */
    int callResult;
    private TextFields extraInfo;
    private RTSActivity9.CallCountdownTimer countdownTimer;
    private PhotoView photoView;
    private boolean isAnswering;
    private PhotoViewAttacher photoViewAttacher;
    private Button penButton;
    private Button clearButton;
    private String elapsedSeconds;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Canvas canvas;
    private Matrix matrix;
    private RelativeLayout rootLayout;
    private boolean isRecording;
    float screenHeight;
    float screenWidth;
    String account;
    String sessionId;
    private View startSessionLayout;
    private CircleImageView headImage;
    private TextView nameView;
    /**
     * Lets the call record be written and finish() be called once, however many of the end paths
     * fire.
     */
    private boolean hasFinished = false;
    private boolean speakerOn = true;
    float scale = 1f;
    float baseScale = 1f;
    //触碰模式
    int touchMode = 0;
    /**
     * startMidPoint and midPoint hold the two-finger centre at gesture start and now; drawFrame
     * shifts the bitmap by their difference on top of offsetPoint, scaled by scale.
     */
    PointF startMidPoint = new PointF();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    PointF lastPoint = new PointF();
    PointF offsetPoint = new PointF();
    float oldDist = 1.0f;
    Bitmap bitmap = null;
    int currentStep = 1;
    MediaPlayer ringPlayer = null;
    boolean accepted = false;
    /**
     * If an instance is already showing, the new session is closed through RTSManager instead of
     * opening a second screen. Otherwise sActivityClosed is cleared before startActivity, because
     * onCreate finishes at once while it is still true; NEW_TASK lets a non-activity Context start
     * the activity.
     */
    public static void launch(Context context, RTSData rtsData) {
        // 确保不会同时启动两个
        if (sActive) {
            RTSManager.getInstance().close(rtsData.getSessionId(), null);
        } else {
            sActivityClosed = false;
            Intent intent = new Intent();
            intent.setClass(context, RTSActivity9.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_RTS_DATA, rtsData);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reached when the activity is created without a preceding launch() call, or after
        // onDestroy has reset the flag; the instance closes before any view or observer is set up.
        if (sActivityClosed) {
            finish();
            return;
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sActive = true;
        setContentView(R.layout.rts_activity);
        initViews();
        // Must follow initViews: initData runs initSessionData first, which toggles layouts found
        // there and reads the sessionId that every observer registration is keyed by.
        initData();
        surfaceView = (SurfaceView) findViewById(R.id.sur_view);
        surfaceHolder = surfaceView.getHolder();
        // Screen size comes from values saved in preferences, not from the live display metrics
        // read below.
        screenHeight = store.getInt(PrefKey.SCREEN_HEIGHT);
        screenWidth = store.getInt(PrefKey.SCREEN_WIDTH);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        // 设置触控监听
        surfaceView.setOnTouchListener(touchListener);
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        new Thread(new StatusCycleRunnable(this)).start();
        // The ringtone loops until the accept or reject button releases it, or until onDestroy
        // does.
        ringPlayer = MediaPlayer.create(this, R.raw.video_chat);
        ringPlayer.setLooping(true);
        ringPlayer.start();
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
        // Null checks are needed because onCreate can finish early, before the views, timer and
        // player exist.
        if (doodleView != null) {
            doodleView.end();
        }
        // 无论如何结束，计时和铃声随页面结束
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (ringPlayer != null) {
            ringPlayer.release();
        }
        super.onDestroy();
        // Unregisters the same observer instances under the same sessionId used in initData, then
        // resets both static flags so the next launch() is accepted.
        observeOnlineAck(false);
        observeCalleeAck(false);
        observeSessionEvents(false);
        sActivityClosed = true;
        sActive = false;
    }

    @Override
    public void onBackPressed() {
        // Back does not end the call directly; it asks for confirmation through the same dialog as
        // the end button.
        showEndDialog();
    }

    private void showEndDialog() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.label_tips).setMessage(R.string.end_session_tip_content)
                .setPositiveButton(R.string.label_sure_end, new DismissAndRefreshListener(this))
                .setNegativeButton(R.string.label_cancel, new DismissDialogListener8(this));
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
        stepText = (TextView) findViewById(R.id.session_step_text);
        doodleView = (DoodleView) findViewById(R.id.doodle_view);
        photoView = (PhotoView) findViewById(R.id.iv_photo);
        penButton = (Button) findViewById(R.id.doodle_pen);
        clearButton = (Button) findViewById(R.id.doodle_big);
    }

    @Override
    public void initData() {
        initSessionData();
        observeOnlineAck(true);
        setAudioConfig();
        observeSessionEvents(true);
        observeCalleeAck(true);
    }

    @Override
    public void initListeners() {

    }

    private void initSessionData() {
        // The RTSData put in by launch() supplies the peer account and the session id used by
        // every later RTSManager call. The layout starts on the incoming-call screen.
        RTSData rtsData = (RTSData) getIntent().getSerializableExtra(EXTRA_RTS_DATA);
        account = rtsData.getAccount();
        sessionId = rtsData.getSessionId();
        extraInfo = JsonHelper.parseRecord(rtsData.getExtra());
        startSessionLayout.setVisibility(View.VISIBLE);
        sessionLayout.setVisibility(View.GONE);
        // 3,600,000 ms in total, ticking every 1,000 ms. It is built here but only started in
        // onCallConnected.
        countdownTimer = new CallCountdownTimer(60 *60 * 1000, 1000);
    }

    private void observeCalleeAck(boolean enable) {
        RTSManager.getInstance().observeCalleeAckNotification(sessionId, calleeAckObserver, enable);
    }

    private void observeOnlineAck(boolean enable) {
        RTSManager.getInstance().observeOnlineAckNotification(sessionId, onlineAckObserver, enable);
    }

    /**
     * Passing false removes these observers again, so each enable and disable pair must use the
     * same sessionId and the same observer fields.
     */
    private void observeSessionEvents(boolean enable) {
        RTSManager.getInstance().observeChannelState(sessionId, channelStateObserver, enable);
        RTSManager.getInstance().observeHangUpNotification(sessionId, hangUpObserver, enable);
        RTSManager.getInstance().observeReceiveData(sessionId, receiveDataObserver, enable);
        RTSManager.getInstance().observeTimeoutNotification(sessionId, timeoutObserver, enable);
        RTSManager.getInstance().observeControlNotification(sessionId, controlObserver, enable);
    }

    private Observer<RTSCalleeAckEvent> calleeAckObserver = new CalleeAckObserver7(this);
    private Observer<RTSCommonEvent> hangUpObserver = new CommonEventObserver5(this);
    private Observer<RTSTunData> receiveDataObserver = new TunDataObserver7(this);
    private Observer<RTSOnlineAckEvent> onlineAckObserver = new OnlineAckObserver7(this);
    private Observer<RTSControlEvent> controlObserver = new ControlEventObserver7(this);
    private RTSChannelStateObserver channelStateObserver = new ChannelStateObserver2(this);
    private Observer<RTSTimeOutEvent> timeoutObserver = new TimeoutObserver2(this);
    /**
     * Server replies arrive here by what code (1024 for call status, 1025 for finish), along with
     * the what-0 message posted from initDoodleView; RTSActivity9MessageHandler processes them.
     */
    Handler handler = new Handler(new RTSActivity9MessageHandler(this));
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accept:
                // 应答
                view.setClickable(false);
                // 发送控制字段
                sendMoveCommand();
                // The ringtone stops as soon as the user answers. The choice is then posted as
                // callResult 1 for accepted or 2 for rejected.
                ringPlayer.release();
                callResult = STATUS_ACCEPTED;
                reportCallStatus();
                break;
            case R.id.reject:
                // 拒绝
                view.setClickable(false);
                ringPlayer.release();
                callResult = STATUS_REJECTED;
                reportCallStatus();
                break;
            case R.id.doodle_pen:
                // Pen mode turns drawing on and swaps both button backgrounds to show the pen as
                // selected.
                doodleView.setClick(true);
                penButton.setBackgroundResource(R.mipmap.ic_red_pen);
                clearButton.setBackgroundResource(R.mipmap.doodle_big_b);
                break;
            case R.id.doodle_big:
                // Sends the clear command to the other side first, then empties the local board
                // and turns drawing off, so both boards end up blank.
                sendClearCommand();
                doodleView.clear();
                doodleView.setClick(false);
                penButton.setBackgroundResource(R.mipmap.ic_black_pen);
                clearButton.setBackgroundResource(R.mipmap.doodle_big_g);
                break;
            case R.id.doodle_eraser:
                // 清空
                sendClearCommand();
                doodleView.clear();
                break;
            case R.id.btn_end:
                showEndDialog();
                break;
        }
    }
    final void sendMoveCommand(){
        // Control commands are plain strings sent through RTSManager on this session; each has its
        // own callback for the outcome.
        RTSManager.getInstance().sendControlCommand(sessionId, "moveYhc", new RTSActivity9RetryCallback(this));
    }
    final void sendClearCommand(){
        RTSManager.getInstance().sendControlCommand(sessionId, "clearAll", new RTSActivity9VoidCallback(this));
    }
    private void reportCallStatus(){
        // Posts callResult with the signed-in user id, the stored USERID and the stored RECORDID;
        // the reply reaches handler with what code 1024.
        HashMap<String ,String > params = ApiParams.recordFlagParams(getUserSession().getUserId(), store.getString(PrefKey.USERID), callResult, store.getString(PrefKey.RECORDID));
        sendRequest(ApiConfig.BASE_URL + "callStatusNetease.jspx", params, handler, 1024, false, "callStatusCode");
    }
    final void reportCallFinish(){
        // Reports the end of the call for the stored record, with the two middle values sent as
        // empty strings; the reply arrives with what code 1025.
        HashMap<String, String> params = ApiParams.recordTimeParams(getUserSession().getUserId(), store.getString(PrefKey.USERID), "", "", store.getString(PrefKey.RECORDID));
        sendRequest(ApiConfig.BASE_URL + "finishNetease.jspx", params, handler, 1025, false, "endCallCode");
    }

    // 接收后, 连接通道
    final void acceptCall() {
        accepted = true;
        // Asks RTSManager to record both the audio tunnel and the TCP data tunnel of the session;
        // RTSActivity9BooleanCallback receives the result of accept.
        RTSOptions options = new RTSOptions().setRecordAudioTun(true).setRecordTCPTun(true);
        RTSManager.getInstance().accept(sessionId, options, new RTSActivity9BooleanCallback(this));
    }
    final void onCallConnected() {
        // Switches from the ringing screen to the landscape session screen and starts the one-hour
        // timer. The photo loads asynchronously through ImageLoadListener8 while the board is
        // being set up.
        startSessionLayout.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        sessionLayout.setVisibility(View.VISIBLE);
        countdownTimer.start();
        photoViewAttacher = new PhotoViewAttacher(photoView);
        ImageLoader.getInstance().loadImage(store.getString(PrefKey.PHOTOURL), ImageLoaderConfig.createContentOptions(), new ImageLoadListener8(this));
        initDoodleView();
        doodleView.setFocusable(true);
    }
    /**
     * Registered on the surface holder but reacts to no lifecycle change; drawFrame and
     * lockSurfaceCanvas check whether the surface is ready themselves.
     */
    class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
    /**
     * 画面绘制
     */
    final void drawFrame() {
        // lockCanvas returns null while the surface is not ready, and then a RedrawRunnable thread
        // is started instead of drawing. On success the surface is cleared to white and the bitmap
        // is drawn with the current pinch state before the canvas is posted.
        canvas = surfaceHolder.lockCanvas();
        matrix = new Matrix();
        if (canvas != null) {
            canvas.drawColor(Color.WHITE);
            canvas.drawRect(0, 0, store.getInt(PrefKey.SCREEN_HEIGHT) * 527f / 667f, bitmap.getHeight(), new Paint());

            // Scales around the bitmap centre, then moves it by the stored offset plus the
            // finger-midpoint drift, minus half its size. Example: a 200x100 bitmap with no offset
            // and no drift is translated by (-100, -50), so its centre lands on the origin.
            matrix.setScale(scale, scale, bitmap.getWidth() / 2, bitmap.getHeight()/2);
            matrix.postTranslate(offsetPoint.x + (midPoint.x - startMidPoint.x) - bitmap.getWidth()/2, offsetPoint.y + (midPoint.y - startMidPoint.y) - bitmap.getHeight()/2);

            canvas.drawBitmap(bitmap, matrix, new Paint());
            surfaceHolder.unlockCanvasAndPost(canvas);
        } else {
            new Thread(new RedrawRunnable(this)).start();
        }
    }

    /**
     * 锁定画布
     * @return Canvas
     */
    final Canvas lockSurfaceCanvas() {
        // While the surface is still being created, a SurfaceWaitRunnable thread is started, but
        // the lock is tried either way and can return null.
        if (surfaceHolder.isCreating()) {
            new Thread(new SurfaceWaitRunnable(this)).start();
        }
        return surfaceHolder.lockCanvas();
    }
    private View.OnTouchListener touchListener = new TouchZoomListener(this);

    /**
     * Gives the distance between the first two pointers, so the event must carry at least two.
     * Example: fingers at (0,0) and (3,4) give 5.
     */
    float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }
    //计算两个手指之间的中点
    void midPoint(PointF point, MotionEvent event) {
        // Writes the centre of the first two pointers into the given PointF, so no new object is
        // made for each move event. Example: (0,0) and (4,2) give (2,1).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2); }

    /**
     * 挂断
     */
    final void hangUp(){
        // 取消计时
        countdownTimer.cancel();
        // 挂断网易
        RTSManager.getInstance().close(sessionId, new VoidCallback2(this));
        // On a local hangup the timer is stopped and the session is closed before the call record
        // is written with outgoing set to false.
        finishCall(false);
    }
    final void onPeerHungUp() {
        finishCall(true);
    }
    /**
     * Writes a custom SessionRecordAttachment message for the peer account into the local message
     * store, then finishes the activity. With outgoing false the message is marked as coming in
     * from the peer; with true it keeps the direction MessageBuilder gives it.
     */
    final void finishCall(boolean outgoing) {
        // 本地挂断时收到网易挂断的回调，直接忽略
        if (hasFinished) {
            return;
        }

        hasFinished = true;
        SessionRecordAttachment attachment = new SessionRecordAttachment((byte) 1);
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment.getLabel(), attachment);
        // 记为对方发来的消息
        if (!outgoing) {
            message.setFromAccount(account);
            message.setDirect(MsgDirectionEnum.In);
        }
        message.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        finish();
    }

    //倒计时
    private class CallCountdownTimer extends CountDownTimerBase {
        CallCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (5 * 60 * 1000 == millisUntilFinished) {
                CommonUtils.showToast("还剩5分钟，即将答疑结束");
            }

            long minutesLeft = millisUntilFinished / (60 * 1000);

            // Elapsed time is the total minus what remains. Example: 3,535,000 ms left means
            // 65,000 ms elapsed, so minutes is 1, seconds is 5, and the label reads 00:01:05.
            long minutes = (60 * 60 * 1000 - millisUntilFinished) / (60 * 1000);
            long seconds = (60 * 60 * 1000 - millisUntilFinished - (minutes * 60 * 1000)) / 1000;

            long hours = minutes / (60 * 1000);
            String showHours = "";
            if(hours < 10) {
                showHours = "0" + hours;
            }else{
                showHours = "" + hours;
            }

            String showMinutes = "";
            if(minutes < 10) {
                showMinutes = "0" + minutes;
            }else{
                showMinutes = "" + minutes;
            }
            String showSeconds = "";
            if(seconds < 10){
                showSeconds = "0" + seconds;
            }else{
                showSeconds = "" + seconds;
            }

            timeView.setText(showHours + ":" + showMinutes + ":" + showSeconds);

            // Elapsed whole seconds as text, refreshed on every tick.
            elapsedSeconds = String.valueOf((60 * 60 * 1000 - millisUntilFinished) / 1000);

        }

        @Override
        public void onFinish() {
            // Fires after the full hour; the call then ends through the normal local hangup path.
            CommonUtils.showToast("已经答疑60分钟");
            hangUp();
        }
    }
    private void initDoodleView() {
        // PathPaint must be registered for the Path type before the board uses that type. init
        // binds the board to this session and peer with a white background.
        DoodleManager.getInstance().register(DoodleType.Path.getValue(), PathPaint.class);
        doodleView.init( sessionId, account, DoodleView.DoodleMode.BOTH, Color.WHITE, this);
        doodleView.setPaintSize(5);
        doodleView.setPaintColor("#FFFF00");
        doodleView.setPaintType(DoodleType.Path.getValue());
        // Posts what 0 to handler only after the paint size, colour and type are set.
        handler.sendEmptyMessage(0);
        doodleView.setClick(true);
        doodleView.setPaintColor("#FFFF00");
    }
    final void setAudioConfig() {
        // Unmutes the microphone and sends audio to the speaker for this session; it relies on
        // sessionId already being read in initSessionData.
        RTSManager.getInstance().setMute(sessionId, false);
        RTSManager.getInstance().setSpeaker(sessionId, true);
    }
}
