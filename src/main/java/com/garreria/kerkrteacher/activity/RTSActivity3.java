/*
 * Runs one real-time whiteboard and audio session with a peer over the NetEase RTS service. The
 * static launch method passes the session data in the intent; onCreate reads it, shows the
 * caller's name and avatar, and registers the session observers. Accept or reject is sent to the
 * peer and reported to the server, with replies coming back through the handler. Once connected,
 * the screen turns landscape, a one-hour countdown starts and the doodle board is set up. The
 * static flags allow only one live screen. Every way out goes through sendEndMessage, which saves
 * one end-of-session message locally and finishes.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.widget.Toast;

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

/**
 * 网易会话Activity实现类
 */

public class RTSActivity3 extends BaseActivity implements View.OnClickListener {
    /**
     * intent参数key
     */
    private final static String EXTRA_RTS_DATA = "KEY_RTS_DATA";
    // 状态变量
    private final static int CALL_STATUS_NONE = 0;
    /**
     * Values sent to the server as callState in reportCallStatus; CALL_STATUS_NONE (0) is what
     * goes out if no button has been pressed.
     */
    private final static int CALL_STATUS_ACCEPTED = 1;
    private final static int CALL_STATUS_REJECTED = 2;

    /**
     * 静态控制变量，只允许一次会话
     */
    private static boolean sNoLaunch = true;
    /**
     * sActive is true from onCreate to onDestroy, and while it is set launch closes the new
     * session instead of opening a second screen. sNoLaunch is cleared only by launch, so a start
     * that skips launch finishes at once in onCreate.
     */
    private static boolean sActive = false;
    /**
     * Seconds left on the countdown as text, written on each tick and sent in reportCallEnd.
     */
    private String remainingSeconds = "";
    private PhotoViewAttacher photoAttacher;
    private boolean photoLoaded;
    /**
     * 界面控件
     */
    private View startSessionLayout;    // 单聊建立阶段界面布局

    // start session layout
    private CircleImageView headImage;
    private TextView nameText;
    private TextView timeText;
    private View sessionLayout;

    private Button doodlePenButton;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Canvas canvas;
    private Matrix matrix;
    private RelativeLayout rootLayout;
    Bitmap bitmap;
    /**
     * Screen size is read from stored preferences as ints and kept as floats.
     */
    private boolean drawing;
    float screenHeight;
    float screenWidth;

    /**
     * 状态变量
     */
    private boolean finishSent = false;     // 已经发送了结束会话命令
    private boolean speakerOn = true;       // 默认为扬声器模式
    DoodleView doodleView;
    private PhotoView photoView;

    /**
     * 会话控制
     */
    private TextFields callInfo;
    String peerAccount;
    String sessionId;
    /**
     * Set only by the accept and reject buttons before reportCallStatus runs.
     */
    int callState;
    /**
     * Created in initSession but started only in onCallConnected, so time counts from connection,
     * not from when the screen opens.
     */
    CountdownSession countdown;

    /**
     * 静态函数，启动呼叫端
     */
    public static void launch(Context context, RTSData rtsData) {
        // The incoming session is closed with no callback, and no activity is started for it.
        if (sActive) {
            RTSManager.getInstance().close(rtsData.getSessionId(), null);
            CommonUtils.showToast("close session");
            return;
        }

        // Must be cleared before startActivity, or onCreate would see the flag still set and
        // finish.
        sNoLaunch = false;
        Intent intent = new Intent();
        intent.setClass(context, RTSActivity3.class);
        // NEW_TASK is needed because the context may not be an activity. SINGLE_TOP reuses an
        // instance already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_RTS_DATA, rtsData);
        context.startActivity(intent);
        Toast.makeText(context, "context.startActivity(intent);", Toast.LENGTH_SHORT).show();
    }

    /**
     * drawFrame reads currentScale, translation, midPoint and downPoint to place the bitmap.
     */
    float currentScale = 1.0f;
    float baseScale = 1.0f;
    int pointerMode = 0;
    PointF downPoint = new PointF();
    PointF startMidPoint = new PointF();
    PointF midPoint = new PointF();
    PointF lastMidPoint = new PointF();
    PointF translation = new PointF();
    /**
     * Codes passed with each request so the handler can tell the call-status reply from the
     * end-call reply.
     */
    private static final int CALL_STATUS_MESSAGE = 1024;
    private static final int END_CALL_MESSAGE = 1025;
    float oldDist = 1.0f;

    /**
     * The callback object holds this activity and receives the server replies and the empty
     * message sent by initDoodle.
     */
    private Handler handler = new Handler(new RTSActivity3Handler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reached when the activity starts without launch, so nothing below is set up.
        if (sNoLaunch) {
            finish();
            return;
        }
        // Keeps the screen awake for the whole session.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sActive = true;
        setContentView(R.layout.rts_activity);
        // initViews must run before initData, because initSession writes into nameText and the
        // layouts it finds.
        initViews();
        initData();
        surfaceView = ((SurfaceView) findViewById(R.id.sur_view));
        surfaceHolder = surfaceView.getHolder();
        screenHeight = store.getInt(PrefKey.SCREEN_HEIGHT);
        screenWidth = store.getInt(PrefKey.SCREEN_WIDTH);
        surfaceHolder.addCallback(new SurfaceCallback());
        surfaceView.setOnTouchListener(touchListener);
        DisplayMetrics dm = new DisplayMetrics();       // 获取屏幕密度（方法1）
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);//在view停止变化的时候，你才才能获取到view的宽和高。
        View viewById = getWindow().findViewById(android.R.id.content);//获取根节点容器
        int top = viewById.getTop();//获取title的高度
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        doodleView.onResume();
    }

    @Override
    protected void onDestroy() {
        // doodleView is null when onCreate finished early, before initViews.
        if (doodleView != null) {
            doodleView.end();
        }
        super.onDestroy();
        // Unregisters with the same sessionId and observer objects used to register, so both must
        // still hold their values here.
        observeOnlineAck(false);
        observeCalleeAck(false);
        observeSessionEvents(false);
        // Resets both flags so the next launch can open a new screen.
        sNoLaunch = true;
        sActive = false;
    }

    @Override
    public void onBackPressed() {
        showEndDialog();
    }

    private void showEndDialog() {
        // The countdown is paused while the end dialog is shown.
        if (countdown!= null) { countdown.pause(); }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.label_tips)
                .setMessage(R.string.end_session_tip_content)
                .setPositiveButton(R.string.label_sure_end, new RTSActivity3ConfirmDialogListener(this))
                .setNegativeButton(R.string.label_cancel, new RTSActivity3CancelDialogListener(this));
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
        doodleView = (DoodleView) findViewById(R.id.doodle_view);
        photoView = (PhotoView) findViewById(R.id.iv_photo);
        doodlePenButton = (Button) findViewById(R.id.doodle_pen);
    }

    @Override
    public void initData() {
        initSession();
        observeOnlineAck(true);
        enableAudio();
        observeSessionEvents(true);
    }

    @Override
    public void initListeners() { }

    private void initSession() {
        RTSData rtsData = (RTSData) getIntent().getSerializableExtra(EXTRA_RTS_DATA);   //从别的页面传送过来而已，所以反序列化就可以
        peerAccount = rtsData.getAccount();
        sessionId = rtsData.getSessionId();
        // The extra text carries the peer's name, avatar URL, user id, record id and answer time
        // used by the reports below.
        callInfo = JsonHelper.parseRecord(rtsData.getExtra());

        nameText.setText(callInfo.getUserName());
        ImageLoader.getInstance().displayImage(callInfo.getHeadUrl(), headImage, ImageLoaderConfig.createAvatarOptions());
        // The incoming-call layout shows until onCallConnected swaps in the session layout.
        startSessionLayout.setVisibility(View.VISIBLE);
        sessionLayout.setVisibility(View.GONE);

        // 60*1000*60 = 3,600,000 ms, which is one hour, with a tick every 1,000 ms.
        countdown = new CountdownSession(60*1000*60, 1000);

    }

    /**
     * ************************ observe 注册  **************************
     */
    private void observeCalleeAck(boolean register) {
        // Each observer is keyed by sessionId, so these calls only work after initSession has set
        // it.
        RTSManager.getInstance().observeCalleeAckNotification(sessionId, callAckObserver, register);
    }

    private void observeOnlineAck(boolean register) {
        RTSManager.getInstance().observeOnlineAckNotification(sessionId, onlineAckObserver, register);
    }

    private void observeSessionEvents(boolean register) {
        RTSManager.getInstance().observeChannelState(sessionId, channelStateObserver, register);
        RTSManager.getInstance().observeHangUpNotification(sessionId, hangUpObserver, register);
        RTSManager.getInstance().observeReceiveData(sessionId, tunDataObserver, register);
        RTSManager.getInstance().observeTimeoutNotification(sessionId, timeoutObserver, register);
        RTSManager.getInstance().observeControlNotification(sessionId, controlObserver, register);
    }

    /**
     * ************************ onClick  **************************
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept:
                // Accepting sends the "moveYhc" control command to the peer, then reports state 1
                // to the server.
                RTSManager.getInstance().sendControlCommand(sessionId,"moveYhc", null);
                callState = CALL_STATUS_ACCEPTED;
                reportCallStatus();
                break;
            case R.id.reject:
                callState = CALL_STATUS_REJECTED;
                reportCallStatus();
                break;
            // doodle
            case R.id.doodle_pen:
                // The pen button turns on click mode and shows the red pen. The clear button wipes
                // the board, turns click mode off and shows the black pen.
                doodleView.setClick(true);
                doodlePenButton.setBackgroundResource(R.mipmap.ic_red_pen);
                break;
            case R.id.doodle_big:
                doodleView.clear();
                doodleView.setClick(false);
                doodlePenButton.setBackgroundResource(R.mipmap.ic_black_pen);
                break;
            case R.id.btn_end:
                showEndDialog();
                break;
            default:
                break;
        }
    }

    /**
     * ************************ 远程端控制  **************************
     */
    final void reportCallStatus() {
        String teacherId = getUserSession().getUserId();
        // Sends the teacher id from the user session, the peer's user id, callState and the record
        // id. The reply reaches the handler as CALL_STATUS_MESSAGE.
        HashMap params = ApiParams.recordFlagParams(teacherId, callInfo.getUserId(), callState, callInfo.getRecordId());
        sendRequest(ApiConfig.BASE_URL + "callStatusNetease.jspx", params, handler, CALL_STATUS_MESSAGE, false, "callStatusCode");
    }

    final void reportCallEnd() {
        String teacherId = getUserSession().getUserId();
        // The answer time and remainingSeconds are sent as strings. remainingSeconds is empty if
        // the countdown never ticked.
        HashMap params = ApiParams.recordTimeParams(teacherId, callInfo.getUserId(), callInfo.getAnswerTime(), remainingSeconds, callInfo.getRecordId());
        sendRequest(ApiConfig.BASE_URL + "finishNetease.jspx", params, handler, END_CALL_MESSAGE, false, "endCallCode");
    }

    final void acceptCall() {
        // enable custom option
        RTSOptions config = new RTSOptions().setRecordAudioTun(true)
                .setRecordTCPTun(true);
        // Both the audio and TCP tunnels are recorded. The callback object gets the result of
        // accepting.
        RTSManager.getInstance().accept(sessionId, config, new RTSActivity3AcceptCallback(this));
    }

    final void onCallConnected() {
        countdown.start();
        startSessionLayout.setVisibility(View.GONE);
        // The screen turns landscape only once the call is connected.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        sessionLayout.setVisibility(View.VISIBLE);
        photoAttacher = new PhotoViewAttacher(photoView);

        // The photo URL comes from stored preferences, and the listener receives the loaded
        // bitmap.
        ImageLoader.getInstance().loadImage(store.getString(PrefKey.PHOTOURL), ImageLoaderConfig.createContentOptions(), new RTSActivity3ImageLoadListener(this));

        // 白板初始化
        initDoodle();
        doodleView.setFocusable(true);
    }

    /**
     * ************************ 绘画的涂鸦  **************************
     */

    class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        } @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    // 绘制图像
    final void drawFrame() {
        // lockCanvas returns null when the surface is not ready, and then the frame is skipped.
        canvas = surfaceHolder.lockCanvas();
        matrix = new Matrix();
        if (canvas != null) {
            // Fills the area behind the bitmap with a default Paint, which is solid black.
            canvas.drawRect(0, 0, store.getInt(PrefKey.SCREEN_HEIGHT)*527.0f/667.0f, bitmap.getHeight(), new Paint());
            // Scales about the bitmap's centre, then shifts it by the translation plus the
            // midpoint's move from downPoint, less half the bitmap size. For an 800x600 bitmap
            // with zero translation and midPoint equal to downPoint, the shift is (-400, -300).
            matrix.setScale(currentScale, currentScale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            matrix.postTranslate(translation.x + (midPoint.x - downPoint.x) - bitmap.getWidth() / 2,
                    translation.y + (midPoint.y - downPoint.y) - bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, matrix, new Paint());
            // The canvas is posted only when the lock succeeded, which keeps each lock and unlock
            // paired.
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    // 多点触及时计算两点间的距离
    float spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so the event must have at least two pointers. Points (0,0) and
        // (3,4) give 5.
        float x = event.getX(0)-event.getX(1);
        float y = event.getY(0)-event.getY(1);
        return (float)Math.sqrt(x*x + y*y);
    }

    // 两点的中点
    void midPoint(PointF point, MotionEvent event) {
        // Averages the two pointers. Points (0,0) and (4,6) give (2,3).
        float x = event.getX(0)+event.getX(1);
        float y = event.getY(0)+event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * ************************ Observer  **************************
     */


    /*
   * 会话控制事件通知
   */
    private Observer<RTSCalleeAckEvent> callAckObserver = new RTSActivity3CalleeAckObserver(this);
    private Observer<RTSCommonEvent> hangUpObserver = new RTSActivity3CommonEventObserver(this);
    private Observer<RTSTunData> tunDataObserver = new RTSActivity3TunDataObserver(this);
    private Observer<RTSOnlineAckEvent> onlineAckObserver = new RTSActivity3OnlineAckObserver(this);
    private Observer<RTSControlEvent> controlObserver = new RTSActivity3ControlObserver(this);

    private RTSChannelStateObserver channelStateObserver = new RTSActivity3ChannelObserver(this);

    private Observer<RTSTimeOutEvent> timeoutObserver = new RTSActivity3TimeOutObserver(this);

    /**
     * ************************ help  **************************
     */


    class CountdownSession extends CountDownTimerBase {

        CountdownSession(long millisInFuture, long interval) {
            super(millisInFuture, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long second = 1000;
            long minute = 60 * second;
            long hour = 60 * minute;

            // Splits the time into hours, minutes and seconds by repeated division. For example,
            // 3,540,000 ms gives 0 h, 59 min and 0 s, shown as "00:59:00".
            long hours = millisUntilFinished / hour;
            long remain = millisUntilFinished - hours * hour;
            long minutes = remain / minute;
            remain = remain - minutes * minute;
            long seconds = remain / second;
            String textHour = "" + hours;
            String textMinute = "" + minutes;
            String textSecond = "" + seconds;

            // Each part below 10 gets a leading zero so the display keeps two digits.
            if (hours < 10) {
                textHour = "0" + textHour;
            }
            if (minutes < 10) {
                textMinute = "0" + textMinute;
            }
            if (seconds < 10) {
                textSecond = "0" + textSecond;
            }

            timeText.setText(textHour + ":" + textMinute + ":" + textSecond);
            // reportCallEnd sends it as is, empty while no tick has run. For example, 3,540,000 ms
            // left gives "3540".
            remainingSeconds = String.valueOf(millisUntilFinished / second);
        }

        @Override
        public void onFinish() {
            // When the hour runs out, the session hangs up.
            hangUp();
        }
    }

    final void hangUp() {
        // The countdown is cancelled first so it cannot fire again. The close result goes to the
        // callback object, while the local end runs at once without waiting for it.
        countdown.cancel();
        RTSManager.getInstance().close(sessionId, new RTSActivity3HangupCallback(this));
        endCallLocally();
    }

    final void endCallLocally() {
        sendEndMessage(true);
    }

    final void sendEndMessage(boolean outgoing) {
        // finishSent makes the message save and finish happen once, even if several end paths
        // reach here.
        if (!finishSent) {
            finishSent = true;
            SessionRecordAttachment attachment = new SessionRecordAttachment((byte) 1);
            IMMessage message = MessageBuilder.createCustomMessage(peerAccount, SessionTypeEnum.P2P, attachment.getLabel(), attachment);
            // When the peer ended the session, the saved message is marked as coming in from the
            // peer, not sent by this side.
            if (!outgoing) {
                message.setFromAccount(peerAccount);
                message.setDirect(MsgDirectionEnum.In);
            }
            message.setStatus(MsgStatusEnum.success);
            // The message is written to local storage only and is not sent to the peer.
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
            finish();
        }
    }

    /**
     * ************************ 白板  **************************
     */

    private View.OnTouchListener touchListener = new RTSActivity3TouchListener(this);

    private void initDoodle() {
        // PathPaint is registered for the Path type before the view is set up to draw that type.
        DoodleManager.getInstance().register(DoodleType.Path.getValue(), PathPaint.class);
        doodleView.init(sessionId, peerAccount, DoodleView.DoodleMode.BOTH, -1, this);
        doodleView.setPaintSize(5);
        doodleView.setPaintColor("#FFFF00");
        doodleView.setPaintType(DoodleType.Path.getValue());
        // Sends an empty message with what 0 to the activity's handler.
        handler.sendEmptyMessage(0);
        doodleView.setClick(true);
        doodleView.setPaintColor("#FFFF00");
    }

    /**
     * ************************ utils  **************************
     */

    final void enableAudio() {
        // Unmutes the microphone and turns on the speaker for this session, matching speakerOn's
        // default.
        RTSManager.getInstance().setMute(sessionId, false);
        RTSManager.getInstance().setSpeaker(sessionId, true);
    }
}
