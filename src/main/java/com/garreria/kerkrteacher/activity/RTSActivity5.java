/*
 * Runs the callee side of a real-time whiteboard and voice session: the static start either closes
 * a newly offered session, when one is already on screen, or launches this screen with the session
 * data. onCreate loads the caller's details, registers the session observers and shows the
 * incoming-call layout. startSession then switches to the landscape session layout with a one-hour
 * countdown, a preview image and the doodle board. Ending goes through a confirmation dialog or
 * the countdown's end, closes the session and saves one local record message. The two static flags
 * are shared by every instance and are reset in onDestroy.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class RTSActivity5 extends BaseActivity implements View.OnClickListener
{
	// view cache
	private View startLayout;
	private View sessionLayout;
	private TextView nameText;
	private TextView timeText;
	private CircleImageView headImage;

	/**
	 * Built in loadSessionData with a 3,600,000 ms total and a 1000 ms tick. It starts only in
	 * startSession, and showEndDialog and endCall pause or cancel it.
	 */
	CallCountdown countdown;

	// session status
	private static boolean skipCreate = true;
	/**
	 * Static, so a second launch sees it: true from onCreate until onDestroy. start() reads it to
	 * refuse a parallel session.
	 */
	private static boolean sessionActive; // already on session
	/**
	 * Guards saveCallRecord so the record is saved and finish() is called at most once per
	 * instance.
	 */
	private boolean finished = false; // already finished
	private boolean ready = true;

	// session info
	private String remainingSeconds = "";
	String account;
	String sessionId;
	private TextFields sessionInfo;

	/**
	 * Holds STATE_ACCEPTED or STATE_REJECTED when sendCallStatus reports it to the server,
	 * otherwise STATE_NONE.
	 */
	int callStatus;
	private static final int STATE_NONE = 0;
	private static final int STATE_ACCEPTED = 1;
	private static final int STATE_REJECTED = 2;

	private RelativeLayout rootLayout;
	
	/**
	 * Key that start() writes the RTSData under and loadSessionData reads it back from.
	 */
	private static final String EXTRA_RTS_DATA = "KEY_RTS_DATA";

	private Button penButton;
    private Button bigButton;
    DoodleView doodleView;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private Canvas canvas;
	Bitmap screenBitmap;
	private Matrix matrix;

	private PhotoView photoView;
	/**
	 * Read from stored preferences in onCreate, not measured from the display.
	 */
	float screenHeight;
	float screenWidth;
	/**
	 * scale, offset, startPoint and movePoint feed the matrix built in drawFrame.
	 */
	float scale = 1;
	float baseScale = 1;
	int touchMode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	PointF movePoint = new PointF();
	PointF downPoint = new PointF();
	PointF offset = new PointF();
	/**
	 * spacing() and midPoint() compute the pinch distance and centre for two-finger gestures.
	 */
	float oldDist = 1;
	private PhotoViewAttacher photoViewHelper;

	/*********************************** lifecycle *********************************/
	
	public static void start(Context context, RTSData rtsData)
	{
		// A session offered while another is active is closed at once instead of opening a second
		// screen.
		if (sessionActive)
		{
			RTSManager.getInstance().close(rtsData.getSessionId(),null);
			CommonUtils.showToast("close session");
		}
		else
		{
			// Clearing skipCreate is what lets onCreate proceed. An instance created any other way
			// finishes immediately.
			skipCreate = false;

			Intent intent = new Intent();
			intent.setClass(context, RTSActivity5.class);
			// NEW_TASK is required when context is not an Activity. SINGLE_TOP reuses an instance
			// already on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra(EXTRA_RTS_DATA, rtsData);
			context.startActivity(intent);
			Toast.makeText(context, "context.startActivity(intent);", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Early finish leaves every view and observer unset, so later callbacks must tolerate
		// nulls.
		if (skipCreate)
		{
			finish();
		} 
		else
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			sessionActive = true;
			setContentView(R.layout.rts_activity);
			initViews();
			// Must follow initViews, because loadSessionData writes into the cached views and sets
			// the sessionId that every observer registration is keyed on.
			initData();

			surfaceView = (SurfaceView)findViewById(R.id.sur_view);
			surfaceHolder = surfaceView.getHolder();
			screenHeight = store.getInt(PrefKey.SCREEN_HEIGHT);
			screenWidth = store.getInt(PrefKey.SCREEN_WIDTH);
			// The surface callback does nothing. Frames are drawn only when drawFrame is called.
			surfaceHolder.addCallback(new SurfaceStateListener());
			surfaceView.setOnTouchListener(touchListener);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		int contentTop = getWindow().findViewById(android.R.id.content).getTop();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
        doodleView.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// doodleView is null when onCreate took the skipCreate path.
		if (doodleView != null)
			doodleView.end();
		super.onDestroy();

		// Passing false removes each observer for sessionId, using the same observer instances
		// held in the fields.
		observeOnlineAck(false);
		observeCalleeAck(false);
		observeRtsEvents(false);

		// Restoring both statics lets the next start() open a fresh screen.
		skipCreate = true;
		sessionActive = false;
	}

	@Override
	public void onBackPressed() 
	{
		// Back never leaves directly. It goes through the same confirmation as the end button.
		showEndDialog();
	}

	private void showEndDialog()  
	{
		// The timer is paused while the dialog is open, so the dialog's time is not counted.
		if (countdown != null)
			countdown.pause();

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.label_tips).setMessage(R.string.end_session_tip_content)
                .setPositiveButton(R.string.label_sure_end, new DismissAndExitListener(this))
                .setNegativeButton(R.string.label_cancel, new ConfirmDismissListener(this));
        builder.create().show();
    }	

	/********************************* implements *********************************/
	
	@Override
	public void initViews() 
	{
		hideTitleBar();
		startLayout = findViewById(R.id.start_session_layout);
		sessionLayout = findViewById(R.id.session_layout);
		headImage = (CircleImageView) findViewById(R.id.head_image);
		nameText = (TextView) findViewById(R.id.name);
		timeText = (TextView) findViewById(R.id.tv_time);

		doodleView = (DoodleView) findViewById(R.id.doodle_view);

		photoView = (PhotoView)findViewById(R.id.iv_photo);

		penButton = (Button) findViewById(R.id.doodle_pen);
		bigButton = (Button) findViewById(R.id.doodle_big);

	}

	@Override
	public void initData()
	{
		loadSessionData();
		observeOnlineAck(true);
		enableAudio();
		observeRtsEvents(true);
	}

	@Override
	public void initListeners()
	{
	}
	
	/********************************* logics *********************************/
	
	private void loadSessionData()
	{
		// The RTSData extra string is parsed by JsonHelper into TextFields, which supplies the
		// name, avatar URL, user id, record id and answer time used later by the status requests.
		RTSData rtsData = (RTSData) getIntent().getSerializableExtra(EXTRA_RTS_DATA);

		account = rtsData.getAccount();
		sessionId = rtsData.getSessionId();
		sessionInfo = JsonHelper.parseRecord(rtsData.getExtra());

		nameText.setText(sessionInfo.getUserName());
		ImageLoader.getInstance().displayImage(sessionInfo.getHeadUrl(), headImage,
				ImageLoaderConfig.createAvatarOptions());

		// The incoming-call layout stays visible until startSession swaps it for the session
		// layout.
		startLayout.setVisibility(View.VISIBLE);
		sessionLayout.setVisibility(View.GONE);

		countdown = new CallCountdown(60 * 60 * 1000, 1000);
	}

	class CallCountdown extends CountDownTimerBase
	{
		CallCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		// shows the time passed since the session started as hh:mm:ss
		@Override
		public void onTick(long millisUntilFinished) {
			// Exact equality works only because ticks land on whole seconds. 300,000 ms is five
			// minutes left.
			if (5 * 60 * 1000 == millisUntilFinished)
				CommonUtils.showToast("还剩5分钟，即将答疑结束");
			long remainingMinutes = millisUntilFinished / 60000;
			long elapsedMinutes = (60 * 60 * 1000 - millisUntilFinished) / 60000;
			// Seconds past the elapsed minute. Remaining 3,534,000 ms is 66,000 ms elapsed, so
			// elapsedMinutes = 1 and seconds = 6.
			long seconds = (60 * 60 * 1000 - millisUntilFinished - elapsedMinutes * 60000) / 1000;
			long hours = elapsedMinutes / 60000;
			String hourText = hours < 10 ? ("0" + hours) : ("" + hours);
			String minuteText = elapsedMinutes < 10 ? ("0" + elapsedMinutes) : ("" + elapsedMinutes);
			String secondText = seconds < 10 ? ("0" + seconds) : ("" + seconds);
			timeText.setText(hourText + ":" + minuteText + ":" + secondText);
			// For example, 3,534,000 ms gives "3534". sendFinishStatus sends this value as it is,
			// empty while no tick has run.
			remainingSeconds = String.valueOf(millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
			CommonUtils.showToast("已经答疑60分钟");
			// Reached after the full hour, and ends the call the same way as the dialog does.
			endCall();
		}
	}

	private void observeCalleeAck(boolean observe)
	{
		// Each observe helper registers (true) or removes (false) its observer for the current
		// sessionId.
		RTSManager.getInstance().observeCalleeAckNotification(sessionId, calleeAckObserver, observe);
	}

	private void observeOnlineAck(boolean observe)
	{
		RTSManager.getInstance().observeOnlineAckNotification(sessionId, onlineAckObserver, observe);
	}

	private void observeRtsEvents(boolean observe)  //添加监听
	{
		RTSManager.getInstance().observeChannelState(sessionId, channelStateObserver, observe);
		RTSManager.getInstance().observeHangUpNotification(sessionId, hangUpObserver, observe);
		RTSManager.getInstance().observeReceiveData(sessionId, dataObserver, observe);
		RTSManager.getInstance().observeTimeoutNotification(sessionId, timeoutObserver, observe);  //响应超时的观察者
		RTSManager.getInstance().observeControlNotification(sessionId, controlObserver, observe);  //响应信令消息的观察者
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.accept: 
			{
                // Sends the "moveYhc" control command to the peer, then reports status 1 to the
                // server.
                RTSManager.getInstance().sendControlCommand(sessionId, "moveYhc", null);
                callStatus = STATE_ACCEPTED;
				sendCallStatus();
				break;
			}
			case R.id.reject:
			{
				callStatus = STATE_REJECTED;
				sendCallStatus();
				break;
			}
            case R.id.doodle_pen:
            {
                doodleView.setClick(true);
                penButton.setBackgroundResource(R.mipmap.ic_red_pen);
                bigButton.setBackgroundResource(R.mipmap.doodle_big_g);
                break;
            }
            case R.id.doodle_big: {
                // Clears both boards: "clearAll" goes to the peer, the local view is cleared and
                // drawing is turned off, and the button icons switch to the non-pen state.
                RTSManager.getInstance().sendControlCommand(sessionId, "clearAll", null);
                doodleView.clear();
                doodleView.setClick(false);
                penButton.setBackgroundResource(R.mipmap.ic_black_pen);
                bigButton.setBackgroundResource(R.mipmap.doodle_big_b);
                break;
            }
            // Clears both boards like doodle_big but leaves drawing mode and the icons unchanged.
            case R.id.doodle_eraser: {
                RTSManager.getInstance().sendControlCommand(sessionId, "clearAll", null);
                doodleView.clear();
                break;
            }

			case R.id.btn_end: {
				showEndDialog();
			}
			default: break;
		}
	}

	final void sendCallStatus() {
		// callStatus is 1 after accept and 2 after reject. Request code 1024 lets handler tell
		// this reply apart from the finish request (1025).
		HashMap params = ApiParams.recordFlagParams(getUserSession().getUserId(), sessionInfo.getUserId(), callStatus, sessionInfo.getRecordId());
		sendRequest(ApiConfig.BASE_URL + "callStatusNetease.jspx", params, handler,
				1024, false, "callStatusCode");
	}

	/**
	 * Reports answerTime and the last remainingSeconds, for example "3534", under request code
	 * 1025 to the same handler.
	 */
	final void sendFinishStatus() {
		HashMap params = ApiParams.recordTimeParams(getUserSession().getUserId(), sessionInfo.getUserId(), sessionInfo.getAnswerTime(), remainingSeconds, sessionInfo.getRecordId());
		sendRequest(ApiConfig.BASE_URL + "finishNetease.jspx", params, handler,
				1025, false, "endCallCode");
	}

	final void acceptCall() {
		// Accepts with both the audio and TCP tunnel recording enabled. AcceptCallback2 receives
		// the result.
		RTSOptions options = new RTSOptions().setRecordAudioTun(true).setRecordTCPTun(true);
		RTSManager.getInstance().accept(sessionId, options, new AcceptCallback2(this));
	}

	/**
	 * Starts the timer before the layout switch and the landscape request. The doodle is
	 * initialised only once the session layout is visible.
	 */
	final void startSession() {
		countdown.start();
		startLayout.setVisibility(View.GONE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		sessionLayout.setVisibility(View.VISIBLE);
		photoViewHelper = new PhotoViewAttacher(photoView);
		ImageLoader.getInstance().loadImage(store.getString(PrefKey.PHOTOURL), ImageLoaderConfig.createContentOptions(),
				new PreviewImageLoadListener(this));
		initDoodle();
		doodleView.setFocusable(true);
	}
	
	/**
	 * Cancelling first stops further ticks and a later onFinish. finishCall runs right after close
	 * is requested, without waiting for HangupCallback3.
	 */
	final void endCall() 
	{
		countdown.cancel();
        RTSManager.getInstance().close(sessionId, new HangupCallback3(this));
		finishCall();
	}

	final void finishCall() {
		// Passing true keeps the record message in the direction MessageBuilder gave it.
		saveCallRecord(true);
	}

	final void saveCallRecord(boolean outgoing) {
		if (!finished) {
			finished = true;
			SessionRecordAttachment attach = new SessionRecordAttachment((byte) 1);
			IMMessage message = MessageBuilder.createCustomMessage(account,
					SessionTypeEnum.P2P, attach.getLabel(), attach);
			// If outgoing is false, the record is marked as an incoming message from the peer
			// account. If it is true, it stays as built.
			if (!outgoing) {
				message.setFromAccount(account);
				message.setDirect(MsgDirectionEnum.In);
			}
			message.setStatus(MsgStatusEnum.success);
			// Saves the P2P custom message to local history only, with the notify flag set, then
			// closes the screen.
			NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
			finish();
		}
	}

    private void initDoodle() {
        // PathPaint must be registered under the Path type value before setPaintType selects that
        // type.
        DoodleManager.getInstance().register(DoodleType.Path.getValue(), PathPaint.class);

        // Binds the board to this session and peer account in BOTH mode.
        doodleView.init(sessionId, account, DoodleView.DoodleMode.BOTH, -1, this);

        doodleView.setPaintSize(5);
        doodleView.setPaintColor("#FFFF00");
        doodleView.setPaintType(DoodleType.Path.getValue());
        // Posts what=0 to the same handler that receives the 1024 and 1025 request replies.
        handler.sendEmptyMessage(0);
        doodleView.setClick(true);
        doodleView.setPaintColor("#FFFF00");

    }

	final void enableAudio() {
		// Unmutes and routes the session audio to the speaker as soon as the data is loaded,
		// before any accept.
		RTSManager.getInstance().setMute(sessionId, false);
		RTSManager.getInstance().setSpeaker(sessionId, true);
	}

	private boolean pendingFlag;
	private boolean unusedFlag;

	/**
	 * ActivityMessageHandler receives the network replies by request code as well as message 0
	 * from initDoodle.
	 */
	private Handler handler = new Handler(new ActivityMessageHandler(this));

	/************************** monitors *********************************/

	private Observer<RTSCalleeAckEvent> calleeAckObserver = new CalleeAckObserver3(this);

	private Observer<RTSCommonEvent> hangUpObserver = new CommonEventObserver2(this);

	private Observer<RTSTunData> dataObserver = new TunDataObserver3(this);

	private Observer<RTSOnlineAckEvent> onlineAckObserver = new OnlineAckObserver3(this);

	private Observer<RTSControlEvent> controlObserver = new ControlEventObserver3(this);

	private RTSChannelStateObserver channelStateObserver = new RtsChannelStateObserver(this);

	private Observer<RTSTimeOutEvent> timeoutObserver = new TimeOutObserver(this);

	/**
	 * Set on surfaceView in onCreate to handle touches on the surface.
	 */
	private View.OnTouchListener touchListener = new RtsTouchListener(this);

	class SurfaceStateListener implements SurfaceHolder.Callback
	{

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

	// draws the bitmap scaled and shifted by the current drag offset
	final void drawFrame()
	{
		// lockCanvas returns null when the surface is not ready, and then the frame is skipped and
		// nothing is posted.
		canvas = surfaceHolder.lockCanvas();
		matrix = new Matrix();
		if (canvas != null)
		{
				// A default Paint is opaque black, so this blanks the area before the bitmap is
				// drawn.
				canvas.drawRect(0,0, store.getInt(PrefKey.SCREEN_HEIGHT) * 527.0F / 667.0F,
						screenBitmap.getHeight(), new Paint());
				// Scales about the bitmap centre, then shifts by the saved offset plus the current
				// drag less half the size. For example, a 400x300 bitmap with offset (100,50)
				// dragged from (10,10) to (30,20) is moved by (100+20-200, 50+10-150) = (-80,-90).
				matrix.setScale(scale, scale, screenBitmap.getWidth()/2, screenBitmap.getHeight()/2);
				matrix.postTranslate(offset.x + (movePoint.x - startPoint.x) - screenBitmap.getWidth() / 2,
						offset.y + (movePoint.y - startPoint.y) - screenBitmap.getHeight() / 2);

				canvas.drawBitmap(screenBitmap, matrix, new Paint());
				surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Distance between pointers 0 and 1, so the event needs two pointers. For example, (0,0) and
	 * (3,4) give 5.
	 */
	float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the centre of pointers 0 and 1 into the given point instead of allocating one. For
	 * example, (0,0) and (4,6) give (2,3).
	 */
	void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
