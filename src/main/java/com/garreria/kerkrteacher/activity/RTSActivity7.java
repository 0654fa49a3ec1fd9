/*
 * Runs one real-time whiteboard session from the NetEase NIM RTS SDK, from the incoming-call
 * screen to the end of the session. The static launch method starts the activity only when none is
 * running; otherwise it closes the new session at once. onCreate reads the session from the intent
 * and registers SDK observers. Accept and reject report a call status over HTTP, with replies
 * arriving on handler. acceptCall opens the channel, and showSessionLayout starts a one-hour
 * countdown, turns to landscape and sets up the doodle board. Ending, by timeout or by dialog,
 * closes the channel and saves one local end-of-call record before finishing.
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
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.model.TextFields;
import com.garreria.kerkrteacher.model.SessionRecordAttachment;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.ImageLoaderConfig;
import com.garreria.kerkrteacher.media.JsonHelper;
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

/**
 * Holds the on-screen state of a single session; the static sClosed and sRunning flags are shared
 * by every instance, so only one session screen exists at a time.
 */
public class RTSActivity7 extends BaseActivity implements View.OnClickListener {


    /**
     * Codes sent as the call status to the server; NONE equals the int default, so callStatus is
     * NONE until a button sets it.
     */
    private static final int CALL_STATUS_NONE = 0;

    private static final int CALL_STATUS_ACCEPT = 1;

    private static final int CALL_STATUS_REJECT = 2;

    /**
     * Intent extra key under which launch stores the RTSData and loadSessionData reads it back.
     */
    private static final String EXTRA_RTS_DATA = "KEY_RTS_DATA";

    private View startLayout, sessionLayout;

    private CircleImageView headImage;

    private TextView nameText, timeText;

    private PhotoView photoView;

    DoodleView doodleView;

    private Button penButton, clearButton;

    int callStatus;    // 接听状态

    private boolean ready;


    private boolean pendingFlag;

    /**
     * Guard that lets sendEndMessage save and finish only once, even when both the local and
     * remote ends trigger it.
     */
    private boolean sessionEnded = false;

    private TextFields callInfo;
    String account, sessionId;
    private boolean audioReady = true;

    /**************************************************拖动图片用到的新变量**********************************************************/

    /**
     * 控制surfaceView操作
     */
    private SurfaceHolder surfaceHolder;
    private Canvas canvas;
    private SurfaceView surfaceView;
    private Matrix matrix;
    private RelativeLayout rootLayout;
    Bitmap bitmap;
    /**
     * Filled in onCreate from the ints stored under the screen-size preference keys, not from
     * DisplayMetrics.
     */
    float screenWidth, screenHeight;


    /************************************************图片更徐变形参数****************************************************/
    //放缩比例
    float scale = 1.0f;
    /**
     * Image transform state read by drawFrame: scale is applied around the bitmap centre, and
     * offsetPoint plus the movePoint minus startPoint drag delta gives the translation.
     */
    float baseScale = 1.0f;

    //触碰模式
    int touchMode = 0;

    //触碰起始点
    PointF startPoint = new PointF();
    PointF startMidPoint = new PointF();

    //移动后的触碰点
    PointF movePoint = new PointF();
    //上一次移动后的触碰点
    PointF lastPoint = new PointF();

    //偏移量
    PointF offsetPoint = new PointF();

    /**
     * Previous two-finger spacing for pinch scaling; it starts at 1 rather than 0, so a ratio
     * against it never divides by zero.
     */
    float oldDist = 1.0f;
    /**********************************************************************************************/

    //已答疑时长(秒)
    private String elapsedSeconds;

    /**
     * Receives what 0 from initDoodle and the HTTP replies tagged 1024 (call status) and 1025 (end
     * call).
     */
    private Handler handler = new Handler(new RtsMessageHandler7(this));

    /**
     * 倒计时,间隔1秒刷一次频
     */
    SessionCountdown countdownTimer;

    // RTS 通话请求状态回调  同意或拒绝等
    private Observer<RTSCalleeAckEvent> calleeAckObserver;
    private Observer<RTSCommonEvent> hangUpObserver;
    private Observer<RTSTunData> receiveDataObserver;
    private Observer<RTSOnlineAckEvent> onlineAckObserver = new OnlineAckObserver4(this);
    private Observer<RTSControlEvent> controlObserver;


    private RTSChannelStateObserver channelStateObserver ;


    private Observer<RTSTimeOutEvent> timeoutObserver = new RtsTimeoutObserver7(this);


    /**
     * 拖动图片
     */
    private View.OnTouchListener touchListener = new ImageTouchListener4(this);

    /**
     * Builds the observers that need this activity, so the fields are non-null before initData
     * registers them with the SDK.
     */
    public RTSActivity7(){
        calleeAckObserver = new CalleeAckObserver4(this);
        hangUpObserver = new CommonEventObserver3(this);
        receiveDataObserver = new TunDataObserver4(this);
        controlObserver = new ControlEventObserver4(this);
        channelStateObserver = new ActivityChannelStateObserver(this);
    }
    /**
     * If a session screen is already running, the new session is closed at once, so only one runs
     * at a time. Otherwise sClosed is cleared so onCreate carries on; NEW_TASK is needed because
     * the context may not be an Activity.
     */
    static public void launch(Context context, RTSData rtsData) {
        if (sRunning) {
            RTSManager.getInstance().close(rtsData.getSessionId(), null);
        } else {
            sClosed = false;
            Intent intent = new Intent();
            intent.setClass(context, RTSActivity7.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_RTS_DATA, rtsData);
            context.startActivity(intent);
        }
    }

    /**
     * Starts true, so an activity created without going through launch finishes at once in
     * onCreate; onDestroy sets it back to true.
     */
    private static boolean sClosed = true;

    private static boolean sRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sClosed) {
            finish();
            return;
        }
        // Keeps the display awake for the whole session.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sRunning = true;
        setContentView(R.layout.rts_activity);
        initViews();
        // Must follow initViews, because loadSessionData sets the visibility of the layouts that
        // initViews looks up.
        initData();

        //初始化surfaceView
        surfaceView = (SurfaceView) findViewById(R.id.sur_view);
        surfaceHolder = surfaceView.getHolder();
        screenHeight = store.getInt(PrefKey.SCREEN_HEIGHT);
        screenWidth = store.getInt(PrefKey.SCREEN_WIDTH);
        surfaceHolder.addCallback(new SurfaceCallback());
        surfaceView.setOnTouchListener(touchListener);  // 触摸监听

        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().findViewById(android.R.id.content);
        int currentTop = decorView.getTop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        doodleView.onResume();
    }

    /**
     * Stops drawing and the countdown, then unregisters the observers by the same sessionId, and
     * resets the static flags so the next launch is accepted.
     */
    @Override
    protected void onDestroy() {
        if (doodleView != null) {
            doodleView.end();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();

        observeOnlineAck(false);
        observeCalleeAck(false);
        observeSessionEvents(false);
        sClosed = true;
        sRunning = false;
    }

    @Override
    public void onBackPressed() {
        showEndDialog();
    }

    /**
     * Pauses the countdown so that time does not run while the confirmation dialog is open.
     */
    private void showEndDialog() {
        // 弹出结束确认框前暂停计时
        if (countdownTimer != null) {
            countdownTimer.pause();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.label_tips)
                .setMessage(R.string.end_session_tip_content)
                .setPositiveButton(R.string.label_sure_end, new ExitDialogListener2(this))
                .setNegativeButton(R.string.label_cancel, new CancelDialogListener4(this));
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

        doodleView = (DoodleView) findViewById(R.id.doodle_view);
        photoView = (PhotoView) findViewById(R.id.iv_photo);

        penButton = (Button) findViewById(R.id.doodle_pen);
        clearButton = (Button) findViewById(R.id.doodle_big);

    }

    @Override
    public void initData() {
        loadSessionData();
        observeOnlineAck(true);
        setAudioOptions();
        observeSessionEvents(true);

    }

    @Override
    public void initListeners() {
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
     * The RTSData extra supplies the peer account, the session id and a JSON extra parsed into
     * callInfo. The countdown is 60*60*1000 = 3,600,000 ms with 1,000 ms ticks; it is only created
     * here and started in showSessionLayout.
     */
    private void loadSessionData() {
        RTSData rtsData = (RTSData) getIntent().getSerializableExtra(EXTRA_RTS_DATA);
        account = rtsData.getAccount();
        sessionId = rtsData.getSessionId();
        callInfo = JsonHelper.parseRecord(rtsData.getExtra());
        startLayout.setVisibility(View.VISIBLE);
        sessionLayout.setVisibility(View.GONE);
        countdownTimer = new SessionCountdown(60 * 60 * 1000, 1 * 1000);
    }


    /**
     * Each observe method takes a register flag: true adds the observer and false removes it, and
     * removal needs the same observer instance, which is why they are fields.
     */
    private void observeCalleeAck(boolean register) {
        RTSManager.getInstance().observeCalleeAckNotification(sessionId, calleeAckObserver, register);
    }

    private void observeOnlineAck(boolean register) {
        RTSManager.getInstance().observeOnlineAckNotification(sessionId, onlineAckObserver, register);
    }

    /**
     * Registers, or removes, the five per-session observers together, so that onDestroy can undo
     * initData with one call.
     */
    private void observeSessionEvents(boolean register) {
        RTSManager.getInstance().observeChannelState(sessionId, channelStateObserver, register);
        RTSManager.getInstance().observeHangUpNotification(sessionId, hangUpObserver, register);
        RTSManager.getInstance().observeReceiveData(sessionId, receiveDataObserver, register);
        RTSManager.getInstance().observeTimeoutNotification(sessionId, timeoutObserver, register);
        RTSManager.getInstance().observeControlNotification(sessionId, controlObserver, register);
    }


    /**
     * Accept and reject only record callStatus and report it to the server. The board buttons
     * switch drawing on or off and swap the button images to match.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept: {
                callStatus = CALL_STATUS_ACCEPT;
                sendCallStatus();
                break;
            }

            case R.id.reject: {
                callStatus = CALL_STATUS_REJECT;
                sendCallStatus();
                break;
            }
            /**
             * 画笔点击事件
             */
            case R.id.doodle_pen:
                doodleView.setClick(true);
                penButton.setBackgroundResource(R.mipmap.ic_red_pen);
                clearButton.setBackgroundResource(R.mipmap.doodle_big_g);
                break;

            /**
             * 清除所有笔画并停止绘制
             */
            case R.id.doodle_big:
                // Sends "clearAll" to the peer before wiping the local board, so both sides stay
                // blank; drawing is then turned off.
                RTSManager.getInstance().sendControlCommand(sessionId, "clearAll", null);
                doodleView.clear();
                doodleView.setClick(false);

                penButton.setBackgroundResource(R.mipmap.ic_black_pen);
                clearButton.setBackgroundResource(R.mipmap.doodle_big_b);
                break;

            /**
             * 橡皮檫的点击事件
             */
            case R.id.doodle_eraser:
                // Clears both boards as above but leaves drawing mode as it is.
                RTSManager.getInstance().sendControlCommand(sessionId, "clearAll", null);
                doodleView.clear();
                break;

            case R.id.btn_end:
                showEndDialog();
                break;

            default:
                break;
        }
    }

    private void sendCallStatus() {
        // Sends the user id, the stored USERID, the status code and the stored RECORDID.
        HashMap<String, String> parms = ApiParams.recordFlagParams(getUserSession().getUserId(), store.getString(PrefKey.USERID), callStatus, store.getString(PrefKey.RECORDID));
        // The response comes back on handler with what 1024.
        sendRequest(ApiConfig.BASE_URL + "callStatusNetease.jspx", parms, handler, 1024, false, "callStatusCode");
    }

    final void sendEndCallStatus() {
        HashMap<String, String> parms = ApiParams.recordTimeParams(getUserSession().getUserId(), store.getString(PrefKey.USERID), "", "", store.getString(PrefKey.RECORDID));
        // The two time fields go as empty strings; the response arrives on handler with what
        // 1025.
        sendRequest(ApiConfig.BASE_URL + "finishNetease.jspx", parms, handler, 1025, false, "endCallCode");
    }

    /**
     * Accepts the incoming session and asks the SDK to record both the audio and the TCP tunnel;
     * RtsStartCallback7 receives the outcome.
     */
    final void acceptCall() {
        RTSOptions options = new RTSOptions()
                .setRecordAudioTun(true)        // 录制音频通道数据
                .setRecordTCPTun(true);         // 录制TCP通道数据
        RTSManager.getInstance().accept(sessionId, options, new RtsStartCallback7(this));
    }

    /**
     * 显示会话界面
     */

    final void showSessionLayout() {
        countdownTimer.start();

        startLayout.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        sessionLayout.setVisibility(View.VISIBLE);

        photoViewAttacher = new PhotoViewAttacher(photoView);
        ImageLoader.getInstance().loadImage(store.getString(PrefKey.PHOTOURL), ImageLoaderConfig.createContentOptions(), new DoodleImageLoadListener7(this));

        initDoodle();
        doodleView.setFocusable(true);

    }


    /**
     * 绘制图片
     */
    final void drawFrame() {
        canvas = surfaceHolder.lockCanvas();
        matrix = new Matrix();
        if (canvas != null) {
            //清空屏幕
            canvas.drawRect(0, 0, store.getInt(PrefKey.SCREEN_HEIGHT) * 527 / 667, bitmap.getHeight(), new Paint());
            //设置放缩比例
            matrix.setScale(scale, scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            // Example: a 400x300 bitmap, offset (500,400) and a drag from (100,100) to (130,90)
            // gives a translation of 500+30-200 = 330 and 400-10-150 = 240.
            matrix.postTranslate(offsetPoint.x + (movePoint.x - startPoint.x) - bitmap.getWidth() / 2, offsetPoint.y + (movePoint.y - startPoint.y) - bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, matrix, new Paint());
            surfaceHolder.unlockCanvasAndPost(canvas);
        }

    }

    /**
     * Determine the space between the first two fingers
     * 判断两个手指的触碰距离
     */
    float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     * 获取两个手指触碰点中心位置
     */
    void calcMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    // ***************************************************************************************//

    /**
     * 倒计时
     */
    class SessionCountdown extends CountDownTimerBase {

        SessionCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //还有五分钟提示

            if (5 * 60 * 1000 == millisUntilFinished) {
                CommonUtils.showToast("还剩5分钟，即将答疑结束");
            }

            long left = (millisUntilFinished) / (60 * 1000);
            // 已用分
            long minutes = (60 * 60 * 1000 - millisUntilFinished) / (60 * 1000);
            // 已用秒
            long seconds = (60 * 60 * 1000 - millisUntilFinished - 60 * 1000 * minutes) / 1000;
            long hours = minutes / (60 * 1000);
            // 显示格式：HH:mm:ss
            String showH = "", showM = "", showS = "";
            if (hours < 10) {
                showH = "0" + hours;
            } else {
                showH = hours + "";
            }
            if (minutes < 10) {
                showM = "0" + minutes;
            } else {
                showM = minutes + "";
            }
            if (seconds < 10) {
                showS = "0" + seconds;
            } else {
                showS = seconds + "";
            }
            timeText.setText(showH + ":" + showM + ":" + showS);
            // Whole seconds elapsed, kept as text; for the example above it is "125".
            elapsedSeconds = String.valueOf((60 * 60 * 1000 - millisUntilFinished) / 1000);
        }

        @Override
        public void onFinish() {
            // Reached when the full hour runs out, and it closes the session the same way as the
            // end dialog does.
            CommonUtils.showToast("已经答疑60分钟");
            closeSession();
        }

    }

    /**
     * Close session
     * <p>
     * 关闭会话
     * </p>
     */
    final void closeSession() {
        countdownTimer.cancel();
        // RTS 正常关闭
        RTSManager.getInstance().close(sessionId, new RtsVoidCallback(this));
        sendEndMessage(false);
    }

    // 由本端记录结束通话
    final void endSessionLocally() {
        sendEndMessage(true);
    }

    //保存一条结束通话记录
    final void sendEndMessage(boolean outgoing) {
        //判断同时只保存一条结束通话记录
        if (!sessionEnded) {
            sessionEnded = true;
            SessionRecordAttachment attachment = new SessionRecordAttachment((byte) 1);
            IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment.getLabel(), attachment);
            if (!outgoing) {
                message.setFromAccount(account);
                message.setDirect(MsgDirectionEnum.In);
            }
            message.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
            finish();
        }
    }

    /**
     * 涂鸦画板
     */


    private void initDoodle() {

        //添加笔画绘制
        DoodleManager.getInstance().register(DoodleType.Path.getValue(), PathPaint.class);

        //初始化
        doodleView.init(sessionId, account, DoodleView.DoodleMode.BOTH, Color.WHITE, this);
        doodleView.setPaintSize(5);
        //初始化颜色
        doodleView.setPaintColor("#FFFF00");
        //初始化绘画模式
        doodleView.setPaintType(DoodleType.Path.getValue());

        // Posts what 0 to handler, the same handler that takes the 1024 and 1025 responses.
        handler.sendEmptyMessage(0);

        //默认画笔颜色及笔画
        doodleView.setClick(true);
        // Sets the colour again after setClick(true), so drawing starts in yellow whatever
        // setClick changes.
        doodleView.setPaintColor("#FFFF00");
    }


    /**
     * 实时会话设置
     */
    final void setAudioOptions() {
        RTSManager.getInstance().setMute(sessionId, true);
        RTSManager.getInstance().setSpeaker(sessionId, true);
    }
    /**
     * Set in showSessionLayout, once the session view is shown.
     */
    private PhotoViewAttacher photoViewAttacher;



}
