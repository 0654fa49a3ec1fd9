/*
 * Runs the answering side of a real-time whiteboard and audio session. start() launches the screen
 * for an incoming RTSData, or closes that session at once while an instance is already live, and
 * onCreate() refuses to run unless start() cleared the skip flag. Setup reads the caller's record
 * from the session extra, shows the caller's name and avatar, turns on the speaker and registers
 * RTS observers keyed by sessionId; onDestroy() unregisters them and resets the static flags.
 * Accepting reports the call status, and onCallAccepted() starts a sixty-minute countdown,
 * switches to landscape, loads the board image and sets up the doodle layer, while a
 * drag-and-pinch listener pans and zooms a bitmap on a SurfaceView. The end dialog reports the
 * remaining seconds to the server, and hangUp(), which the countdown also calls when it runs out,
 * closes the session and saves one local record message.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.DialogInterface;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.model.SessionRecordAttachment;
import com.garreria.kerkrteacher.model.TextFields;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class RTSActivity4 extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which start() stores the RTSData and loadSessionData() reads it back.
     */
    private static final String rtsDataKey = "KEY_RTS_DATA";

    /**
     * Status codes sent by sendCallStatus(); the accept and reject buttons set 1 and 2.
     */
    private static final int STATUS_PENDING = 0;
    private static final int STATUS_ACCEPTED = 1;
    private static final int STATUS_REJECTED = 2;

    private TextFields callSession;
    String account;
    String sessionId;
    /**
     * Set by the first finishWithSave() call, so later calls save no second record and call
     * finish() only once.
     */
    private boolean ended = false;

    /**
     * Static and true by default, so an instance created by anything other than start() finishes
     * in onCreate(); start() clears it and onDestroy() sets it back.
     */
    private static boolean sSkipCreate = true;
    /**
     * True from onCreate() until onDestroy(); while set, start() closes any new incoming session
     * instead of opening a second screen.
     */
    private static boolean sActive = false;
    private boolean firstRun = true;
    private boolean drawing;
    /**
     * Holds STATUS_ACCEPTED or STATUS_REJECTED after a button press; sendCallStatus() reports
     * whatever value it holds.
     */
    int callStatus;
    float screenHeight;
    float screenWidth;
    /**
     * 画板
     */
    private RelativeLayout bitmapLayout;
    Bitmap sharedBitmap;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Canvas canvas;
    /**
     * Rebuilt on every drawFrame() call from scaleX and the pan points, so it carries no state
     * between frames.
     */
    private Matrix drawMatrix;

    /**
     * 画板的缩放
     */
    float scaleX = 1.0f;
    float baseScale = 1.0f;
    /**
     * 0 idle, 1 one-finger drag, 2 pinch, 4 after a second finger lifts; only modes 1 and 2
     * trigger redraws.
     */
    int touchMode = 0;
    /**
     * Drag origin; drawFrame() shifts the image by midPoint minus this point until ACTION_UP
     * commits that shift into translatePoint.
     */
    PointF startPoint = new PointF();
    PointF secondStartPoint = new PointF();
    PointF midPoint = new PointF();
    PointF lastMidPoint = new PointF();// 手指按下和离开屏幕时两指中点的坐标
    PointF translatePoint = new PointF();// 记录手指移动后画布的实际位置
    /**
     * Finger distance when a pinch starts; the divisor of the zoom ratio.
     */
    float oldDist = 1.0f;

    private View startLayout;
    private View sessionLayout;
    private CircleImageView headImage;
    private TextView nameView;
    private TextView timeView;
    private Button penButton;
    private Button bigPenButton;
    /**
     * Seconds left on the countdown as text, refreshed every tick and sent by sendFinishStatus().
     */
    private String remainingSeconds = "";
    /**
     * Passed to sendRequest() with codes 1024 and 1025, and sent message 0 by initDoodle().
     */
    private Handler uiHandler = new Handler(new RTSActivity4Handler(this));
    CountdownTimer countdownTimer;

    //////////////// RTS Event Observers /////////////////////
    private Observer<RTSCalleeAckEvent> calleeAckObserver = new CalleeAckObserver2(RTSActivity4.this);
    private Observer<RTSCommonEvent> hangUpObserver = new CommonEventObserver(RTSActivity4.this);
    private Observer<RTSTunData> receiveDataObserver = new TunDataObserver2(RTSActivity4.this);
    private Observer<RTSOnlineAckEvent> onlineAckObserver = new OnlineAckObserver2(RTSActivity4.this);
    private Observer<RTSControlEvent> controlObserver = new ControlEventObserver2(RTSActivity4.this);
    private RTSChannelStateObserver channelStateObserver = new ChannelStateObserver(RTSActivity4.this);
    private Observer<RTSTimeOutEvent> timeoutObserver = new RTSActivity4TimeOutObserver(RTSActivity4.this);
    private View.OnTouchListener touchListener = new BoardTouchListener();

    //////////////// 白板 ///////////////////
    private PhotoView photoView;
    private boolean photoShown;
    private PhotoViewAttacher photoViewAttacher;
    DoodleView doodleView;

    //////////////// 启动 ////////////////////


    public static void start(Context context, RTSData rtsData) {

        // Only one session screen at a time: a second incoming session is closed at once, with no
        // callback.
        if (sActive) {
            RTSManager.getInstance().close(rtsData.getSessionId(), null);
            CommonUtils.showToast("close session");
        } else {
            // Clearing the flag before startActivity lets the new instance pass the check in
            // onCreate().
            sSkipCreate = false;
            Intent intent = new Intent();
            intent.setClass(context, RTSActivity4.class);
            // NEW_TASK lets a non-Activity context start the screen; SINGLE_TOP avoids stacking a
            // second copy on a running one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intent.putExtra(rtsDataKey, rtsData);
            context.startActivity(intent);
            Toast.makeText(context, "context.startActivity(intent);", Toast.LENGTH_SHORT).show();
        }
    }

    //////////////// 生命周期 ////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 未通过start()启动时直接关闭
        if (sSkipCreate) {
            finish();
            return;
        }
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // From here on, start() closes further incoming sessions until onDestroy() clears the
        // flag.
        sActive = true;
        setContentView(R.layout.rts_activity);

        // initViews() must run before initData(), because loadSessionData() writes into the name
        // view, avatar and layouts found there.
        initViews();
        initData();
        surfaceView = (SurfaceView) findViewById(R.id.sur_view);
        surfaceHolder = surfaceView.getHolder();
        screenHeight = store.getInt(PrefKey.SCREEN_HEIGHT);
        screenWidth = store.getInt(PrefKey.SCREEN_WIDTH);
        surfaceHolder.addCallback(new RTSActivity4.SurfaceListener());
        surfaceView.setOnTouchListener(touchListener);
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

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
        // doodleView is null when onCreate() finished early without calling initViews().
        if (doodleView!=null){
            doodleView.end();
        }

        super.onDestroy();

        // Observers are removed under the same sessionId they were registered with.
        observeOnlineAck(false);
        observeCalleeAck(false);
        observeRtsEvents(false);
        // Resetting both flags lets the next start() open a fresh screen.
        sSkipCreate = true;
        sActive = false;
    }

    @Override
    public void onBackPressed() {
        // Back never closes directly; it goes through the same confirmation as the end button.
        showEndDialog();
    }

    private void showEndDialog() {
        if (null != countdownTimer) {
            // The timer resumes only if the dialog is cancelled. Confirming reports the finish,
            // and its reply goes to hangUp(), which cancels it.
            countdownTimer.pause();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.label_tips).setMessage(R.string.end_session_tip_content)
                .setPositiveButton(R.string.label_sure_end, new EndSessionClickListener())
                .setNegativeButton(R.string.label_cancel, new DismissClickListener());
        builder.create().show();
    }

    /**
     * Confirming dismisses the dialog and reports the remaining time; the countdown stays paused.
     */
    class EndSessionClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
            sendFinishStatus();
        }
    }

    /**
     * Cancelling leaves the session open.
     */
    class DismissClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
            // 继续计时
            if (null != countdownTimer) {
                countdownTimer.resume();
            }
        }
    }

    //////////////// Initialization 基本初始化 ////////////////////
    @Override
    public void initViews() {
        hideTitleBar();
        startLayout = findViewById(R.id.start_session_layout);
        sessionLayout = findViewById(R.id.session_layout);
        headImage = (CircleImageView) findViewById(R.id.head_image);
        nameView = (TextView) findViewById(R.id.name);
        timeView = (TextView) findViewById(R.id.tv_time);
        doodleView = (DoodleView) findViewById(R.id.doodle_view);
        photoView = (PhotoView) findViewById(R.id.iv_photo);
        penButton = (Button) findViewById(R.id.doodle_pen);
        bigPenButton = (Button) findViewById(R.id.doodle_big);


    }

    @Override
    public void initData() {
        // Session data is loaded first because every observer below is keyed by the sessionId it
        // sets.
        loadSessionData();
        observeOnlineAck(true);
        setAudioMode();
        observeRtsEvents(true);
    }

    @Override
    public void initListeners() {

    }

    private void loadSessionData() {

        // Expects the RTSData extra put by start(); its extra JSON holds the caller's record,
        // parsed into callSession.
        RTSData rtsData = (RTSData) getIntent().getSerializableExtra(rtsDataKey);
        account = rtsData.getAccount();
        sessionId = rtsData.getSessionId();
        callSession = JsonHelper.parseRecord(rtsData.getExtra());
        nameView.setText(callSession.getUserName()); //昵称
        ImageLoader.getInstance().displayImage(callSession.getHeadUrl(), headImage, ImageLoaderConfig.createAvatarOptions()); //头像
        startLayout.setVisibility(View.VISIBLE);
        sessionLayout.setVisibility(View.GONE);

        // One-hour countdown ticking each second; created here but started only in
        // onCallAccepted().
        countdownTimer = new CountdownTimer(3600000, 1000);
    }

    private void observeCalleeAck(boolean enable) {
        RTSManager.getInstance().observeCalleeAckNotification(sessionId, calleeAckObserver, enable);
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

    //////////////// UI Event Handling ////////////////////
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept:
                // Accepting first sends a control command to the peer, then reports status 1 to
                // the server.
                RTSManager.getInstance().sendControlCommand(sessionId, "moveYhc", null);
                callStatus = STATUS_ACCEPTED;
                sendCallStatus();
                break;
            case R.id.reject:
                callStatus = STATUS_REJECTED;
                sendCallStatus();
                break;
            case R.id.doodle_pen:
                // The pen turns drawing on and swaps both button images to the pen-selected state.
                doodleView.setClick(true);
                penButton.setBackgroundResource(R.mipmap.ic_red_pen);
                bigPenButton.setBackgroundResource(R.mipmap.doodle_big_g);
                break;
            case R.id.doodle_big:
                // Clears the peer's board by control command and the local doodle, then turns
                // drawing off.
                RTSManager.getInstance().sendControlCommand(sessionId, "clearAll", null);

                doodleView.clear();

                doodleView.setClick(false);
                penButton.setBackgroundResource(R.mipmap.ic_black_pen);
                bigPenButton.setBackgroundResource(R.mipmap.doodle_big_b);
                break;
            case R.id.doodle_eraser:
                // Clears both boards but leaves the drawing mode as it was.
                RTSManager.getInstance().sendControlCommand(sessionId, "clearAll", null);
                doodleView.clear();
                break;
            case R.id.btn_end:
                showEndDialog();
                break;
        }
    }

    //////////////// 向服务器发送回调请求 ////////////////////
    final void sendCallStatus() {
        // Reports this user, the caller, callStatus and the record id; the request carries code
        // 1024 and uiHandler.
        HashMap<String, String> requestParams = ApiParams.recordFlagParams(getUserSession().getUserId(), callSession.getUserId(), callStatus, callSession.getRecordId());
        sendRequest(ApiConfig.BASE_URL + "callStatusNetease.jspx", requestParams, uiHandler, 1024, false, "callStatusCode");
    }
    /**
     * Reports the answer time and the remaining seconds for the record; the request carries code
     * 1025.
     */
    final void sendFinishStatus() {
        // remainingSeconds is empty if no tick has run yet.
        HashMap<String, String> requestParams = ApiParams.recordTimeParams(getUserSession().getUserId(), callSession.getUserId(), callSession.getAnswerTime(), remainingSeconds, callSession.getRecordId());
        sendRequest(ApiConfig.BASE_URL + "finishNetease.jspx", requestParams, uiHandler, 1025, false, "endCallCode");
    }

    //////////////// RTS操作 ////////////////////
    final void acceptCall() {
        // Both the audio and the TCP tunnel are recorded; the channel result goes to
        // ChannelOpenCallback.
        RTSOptions options = new RTSOptions()
                .setRecordAudioTun(true)
                .setRecordTCPTun(true);
        RTSManager.getInstance().accept(sessionId, options, new ChannelOpenCallback(this));
    }

    final void onCallAccepted() {
        // The countdown starts only here, so remainingSeconds stays empty until the first tick
        // after acceptance.
        countdownTimer.start();
        startLayout.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        sessionLayout.setVisibility(View.VISIBLE);
        photoViewAttacher = new PhotoViewAttacher(photoView);
        // The board image URL comes from stored preferences; the load listener is given this
        // activity.
        ImageLoader.getInstance().loadImage(store.getString(PrefKey.PHOTOURL), ImageLoaderConfig.createContentOptions(), new BoardImageLoadListener(this));

        initDoodle();
        doodleView.setFocusable(true);
    }

    /**
     * lockCanvas() returns null while the surface is not ready, and that frame is then skipped.
     * Nothing is drawn while sharedBitmap is still loading.
     */
    final void drawFrame() {
        if (sharedBitmap == null) {
            return;
        }
        canvas = surfaceHolder.lockCanvas();
        drawMatrix = new Matrix();
        if (null != canvas) {
            // Fills the area with a default Paint, which draws solid black, over the previous
            // frame; width is SCREEN_HEIGHT times 527/667, so 1334 gives about 1054 pixels, and
            // height is the bitmap's.
            canvas.drawRect(0, 0, store.getInt(PrefKey.SCREEN_HEIGHT) * 527.0f / 667.0f, sharedBitmap.getHeight(), new Paint());

            // Scaling about the bitmap centre keeps that centre in place, so the translation below
            // alone decides where it lands.
            drawMatrix.setScale(scaleX, scaleX, sharedBitmap.getWidth() / 2, sharedBitmap.getHeight() / 2);
            // Puts the bitmap centre at translatePoint plus the current drag offset:
            // translatePoint (100,50) and a drag from (200,200) to (260,180) place it at (160,30).
            drawMatrix.postTranslate(translatePoint.x + (midPoint.x - startPoint.x) - sharedBitmap.getWidth() / 2, translatePoint.y + (midPoint.y - startPoint.y) - sharedBitmap.getHeight() / 2);


            canvas.drawBitmap(sharedBitmap, drawMatrix, new Paint());

            surfaceHolder.unlockCanvasAndPost(canvas); // 对画布内容进行提交
        }
    }


    //////////////// 触屏事件 //////////////////////////////////////////////////
    // 计算从屏幕触点到触点之间的距离
    float fingerDistance(MotionEvent event) {
        // Needs at least two pointers, since it reads pointer index 1.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 计算两个触点的中点坐标
    void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


    public class BoardTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: // 当有触点按下时, 该触点作为拖拽模式开始位置的点
                    // Each gesture starts with midPoint equal to startPoint, so the offset begins
                    // at zero and the image does not jump.
                    touchMode = 1;
                    startPoint.set(event.getX(), event.getY()); // 记录拖拽开始时touch点的位置
                    midPoint.set(event.getX(), event.getY());
                    break;

                case MotionEvent.ACTION_POINTER_DOWN: // 当有第二个点按下时, 第二个点用作缩放的开始点
                    touchMode = 2;
                    secondStartPoint.set(event.getX(1), event.getY(1)); // 记录touch第二个点开始的位置
                    oldDist = fingerDistance(event); // 计算主点和第二个点的距离
                    computeMidPoint(lastMidPoint, event); //计算出两个触点的中点坐标
                    break;
                case MotionEvent.ACTION_MOVE:
                    // One-finger moves redraw only in drag mode; after a second finger lifts, mode
                    // 4 ignores them until a new ACTION_DOWN.
                    if (event.getPointerCount() == 1) {
                        if (touchMode == 1) {
                            midPoint.set(event.getX(), event.getY());
                            drawFrame();
                        }
                    }

                    if (event.getPointerCount() == 2) {
                        if (touchMode == 2) {
                            midPoint.set((event.getX() + event.getX(1)) / 2, event.getY());
                            float newDist = fingerDistance(event); // 计算触点距离
                            // The square root softens the zoom: spreading fingers from 100 to 400
                            // pixels gives ratio 4 and scale 2, and the cap of 5 needs a ratio
                            // above 25.
                            scaleX = (float) Math.sqrt(newDist / oldDist); // 根据当前触点距离, 得到对图片的缩放比例

                            // Overwrites the value set above with the real two-finger midpoint,
                            // which also drives the pan offset while pinching.
                            computeMidPoint(midPoint, event); //计算当前两个触点的中点坐标
                            if (scaleX > 5) { //这里进行缩放比例的限制
                                scaleX = 5;
                            }

                            drawFrame();
                        }
                    }


                    break;

                case MotionEvent.ACTION_POINTER_UP: // 有第二个点离开时, 记录模式
                    touchMode = 4;
                    break;

                case MotionEvent.ACTION_UP: // 所有点都离开时, 结束拖拽
                    // Commits the drag offset so the next gesture starts from the moved place;
                    // after a pinch the offset is the last two-finger midpoint minus the first
                    // finger's down point.
                    translatePoint.set(translatePoint.x + (midPoint.x - startPoint.x), translatePoint.y + (midPoint.y - startPoint.y));
                    // The next ACTION_DOWN resets startPoint again, so this value matters only
                    // until then.
                    startPoint.set(secondStartPoint.x, secondStartPoint.y);
                    touchMode = 0;
                    break;
            }

            // Consuming every event keeps the rest of the gesture coming to this listener.
            return true;
        }
    }

    ///////////////////////////// 结束会话 /////////////////////////////////
    final void hangUp() {
        // Stopping the countdown keeps onFinish() from calling hangUp() again after the close.
        countdownTimer.cancel();
        RTSManager.getInstance().close(sessionId, new HangupCallback2(this));
        // The screen finishes right after the close is requested, without waiting for
        // HangupCallback2.
        finishCall();
    }

    final void finishCall() {
        finishWithSave(true);
    }

    final void finishWithSave(boolean outgoing) {
        if (!ended) {
            ended = true;
            SessionRecordAttachment attachment = new SessionRecordAttachment((byte) 1);
            // The record is a custom P2P message addressed to the peer account, labelled by its
            // attachment.
            IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment.getLabel(), attachment);
            // With outgoing false, the record is stored as an incoming message from the peer.
            // Otherwise it stays outgoing to the peer.
            if (!outgoing) {
                message.setFromAccount(account);
                message.setDirect(MsgDirectionEnum.In);
            }
            message.setStatus(MsgStatusEnum.success);
            // Saved to the local message store rather than sent.
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
            // finish() leads to onDestroy(), which unregisters the observers.
            finish();
        }
    }

    private void initDoodle() {
        // Path doodles map to PathPaint, registered before the view is initialised and set to that
        // type.
        DoodleManager.getInstance().register(DoodleType.Path.getValue(), PathPaint.class);
        doodleView.init(sessionId, account, DoodleView.DoodleMode.BOTH, -1,this);
        // 设置画笔粗细
        doodleView.setPaintSize(5);// 画笔宽度
        // 设置画笔颜色
        doodleView.setPaintColor("#FFFF00");// 画笔颜色
        // 设置画笔类型
        doodleView.setPaintType(DoodleType.Path.getValue());
        uiHandler.sendEmptyMessage(0);
        doodleView.setClick(true);
        doodleView.setPaintColor("#FFFF00");
    }

    final void setAudioMode() {
        // The local microphone is on and output goes to the speaker.
        RTSManager.getInstance().setMute(sessionId, false);
        RTSManager.getInstance().setSpeaker(sessionId, true);
    }

    /**
     * All callbacks are empty; drawFrame() copes with an unready surface by skipping the frame.
     */
    class SurfaceListener implements SurfaceHolder.Callback {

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

    //////////////// 界面计时器 ////////////////
    class CountdownTimer extends CountDownTimerBase {

        CountdownTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Equality means the toast fires only when a tick lands exactly on five minutes left.
            if (300000 == millisUntilFinished) {
                CommonUtils.showToast("还剩5分钟，即将答疑结束");
            }
            long remainingMinutes = millisUntilFinished / (1000 * 60);
            // Shows elapsed, not remaining, time: with 3475000 ms left, 125000 ms have passed,
            // giving 2 minutes and (125000 - 120000) / 1000 = 5 seconds, shown as 00:02:05.
            long elapsedMinutes = (3600000 - millisUntilFinished) / (1000 * 60);
            long secondPart = (((3600000 - millisUntilFinished) - (1000 * 60) * elapsedMinutes) / 1000);
            // Divides minutes by 60000, so within this sixty-minute timer the hour part stays 0
            // and reads 00.
            long hours = elapsedMinutes / (1000 * 60);
            String hourText = hours < 10 ? "0" + hours : "" + hours;
            String minuteText = elapsedMinutes < 10 ? "0" + elapsedMinutes : "" + elapsedMinutes;
            String secondText = secondPart < 10 ? "0" + secondPart : "" + secondPart;
            timeView.setText(hourText + ":" + minuteText + ":" + secondText);
            // With 3475000 ms left this stores "3475"; sendFinishStatus() sends the last stored
            // value.
            remainingSeconds = String.valueOf(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // Reaching zero ends the call directly through hangUp(), without the finish report the
            // dialog sends.
            CommonUtils.showToast("已经答疑60分钟");
            hangUp();
        }

    }
}
