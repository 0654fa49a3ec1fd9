/*
 * Runs one real-time tutoring session screen on the NetEase RTS SDK. It first shows an incoming
 * view with the caller's name and avatar, then a session view with a question image, a doodle
 * board and a countdown. start() opens the screen, or closes the new session when a screen is
 * already active; a pair of static flags ties each launch to start(). onCreate binds the session
 * data from the intent, which sets sessionId, the key for every observer registration and removal.
 * hangUp, which the countdown calls when it finishes, cancels the timer, closes the session, saves
 * one local record message and finishes the activity.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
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

public class RTSActivity2 extends BaseActivity implements View.OnClickListener {

    private static final String KEY_RTS_DATA = "KEY_RTS_DATA";
    // stays true unless the activity was launched through start()
    private static boolean sSkipCreate = true;
    /**
     * True from a successful onCreate until onDestroy; start() checks it to refuse a second screen
     * while one is open.
     */
    private static boolean sActive = false;

    /**
     * Parsed from the RTSData extra; it supplies the name, image URLs, user and record ids and
     * answer time used by the views and requests.
     */
    private TextFields sessionInfo;
    /**
     * Stays null when the session data has no answer time, so every use checks for null first.
     */
    SessionCountDownTimer countDownTimer;
    private View startLayout, sessionLayout;

    DoodleView doodleView;
    private PhotoViewAttacher photoViewAttacher;
    private PhotoView photoView;
    private CircleImageView headImage;
    private TextView nameText;
    private TextView timeText;

    private boolean finished;
    private boolean messageSent = false;

    String sessionId;
    private String account;
    private boolean doodleReady;
    private boolean doodleEnabled = true;
    private String remainingSeconds = "";
    private Button penButton;
    /**
     * Passed to sendRequest with each request code and posted to by setupDoodle; how messages are
     * handled is in MessageHandlerCallback.
     */
    private Handler uiHandler = new Handler(new MessageHandlerCallback(this));

    /**
     * Each observer is built with this activity and kept in a field, so unregistering passes the
     * same instance that was registered.
     */
    private Observer <RTSCalleeAckEvent> calleeAckObserver = new CalleeAckActivityObserver(this);
    private Observer <RTSCommonEvent> hangUpObserver = new SessionEndActivityObserver(this);
    private Observer <RTSTunData> receiveDataObserver = new TunDataActivityObserver(this);
    private Observer <RTSOnlineAckEvent> onlineAckObserver = new OnlineAckActivityObserver(this);
    private Observer <RTSControlEvent> controlObserver = new ControlEventLogObserver(this);
    private RTSChannelStateObserver channelStateObserver = new RTSActivity2ChannelObserver(this);
    private Observer <RTSTimeOutEvent> timeoutObserver = new TimeoutObserver(this);

    /**
     * Clearing sSkipCreate before startActivity is what lets the new instance's onCreate build the
     * screen instead of finishing.
     */
    public static void start(Context context, RTSData rtsData) {
        if (sActive) {
            RTSManager.getInstance().close(rtsData.getSessionId(), null);
            CommonUtils.showToast("close session");
        } else {
            sSkipCreate = false;
            Intent intent = new Intent();
            intent.setClass(context, RTSActivity2.class);
            // NEW_TASK lets a context that is not an Activity start this screen; SINGLE_TOP reuses
            // an instance already on top instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_RTS_DATA, rtsData);

            context.startActivity(intent);

            Toast.makeText(context,"context.startActivity(intent);",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An instance created other than through start(), for example one recreated by the system,
        // sees the default true and closes without touching views or the SDK.
        if (sSkipCreate) {
            finish();
        } else {
            sActive = true;
            setContentView(R.layout.rts_activity);
            initViews();
            initData();

        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        doodleView.onResume();
    }

    /**
     * The observers are removed with the same instances and sessionId they were registered with.
     * The static flags are reset so that the next start() can open it again.
     */
    @Override
    protected void onDestroy() {
        // The null check covers an instance that finished in onCreate before initViews ran.
        if (doodleView != null) {
            doodleView.end();
        }
        super.onDestroy();
        // These removals use the sessionId bound in bindSessionData, matching the registrations
        // made in initData.
        observeOnlineAck(false);
        observeCalleeAck(false);
        observeSessionEvents(false);
        sSkipCreate = true;
        sActive = false;
    }

    @Override
    public void onBackPressed() {
        showEndDialog();
    }

    /**
     * Pausing the countdown first keeps time from running out behind the dialog; what each button
     * then does is left to the two listener classes, both built with this activity.
     */
    private void showEndDialog() {
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.label_tips)
                .setMessage(R.string.end_session_tip_content)
                .setPositiveButton(R.string.label_sure_end,
                        new EndCallListener(this))
                .setNegativeButton(R.string.label_cancel,
                        new HangupConfirmListener(this));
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
    }

    /**
     * bindSessionData must run first: it sets sessionId, which every observe call and enableAudio
     * key on, and it uses the views that initViews found.
     */
    @Override
    public void initData() {
        bindSessionData();
        observeOnlineAck(true);
        enableAudio();
        observeSessionEvents(true);
    }

    @Override
    public void initListeners() {
    }

    /**
     * Reads the session from the intent extra put by start(), fills in the caller's name and
     * avatar, and keeps the session view hidden until showConnectedView swaps the two.
     */
    private void bindSessionData() {

        RTSData rtsData = (RTSData) getIntent().getSerializableExtra(KEY_RTS_DATA);
        account = rtsData.getAccount();
        sessionId = rtsData.getSessionId();
        sessionInfo = JsonHelper.parseRecord(rtsData.getExtra());
        nameText.setText(sessionInfo.getUserName());
        ImageLoader.getInstance().displayImage(sessionInfo.getHeadUrl(), headImage, ImageLoaderConfig.createAvatarOptions());

        startLayout.setVisibility(View.VISIBLE);
        sessionLayout.setVisibility(View.GONE);

        // getAnswerTime() holds the session length in whole seconds, for example "90" gives 90000 ms
        // with one tick per second. It must be a decimal integer small enough that seconds * 1000
        // fits in an int, because the product is computed as an int before widening. When it is
        // empty, countDownTimer stays null.
        if (CommonUtils.isNullOrEmpty(sessionInfo.getAnswerTime()) == false)
            countDownTimer = new SessionCountDownTimer(Integer.valueOf(sessionInfo.getAnswerTime()) * 1000, 1000);
    }

    class SessionCountDownTimer extends CountDownTimerBase {
        SessionCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        /**
         * Splits the remaining time into hours, minutes of the hour and seconds, each padded to
         * two digits; for 3725000 ms, min is 62, sec is 5, hour is 1 and minOfHour is 2, giving
         * 01:02:05, and remainingSeconds becomes 3725.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            long min = millisUntilFinished / (60 * 1000);
            long sec = (millisUntilFinished - (min * 60 * 1000)) / 1000;
            long hour = min / 60;
            long minOfHour = min % 60;
            String hourV = hour < 10 ? "0" + hour : "" + hour;
            String minV = minOfHour < 10 ? "0" + minOfHour : "" + minOfHour;
            String secV = sec < 10 ? "0" + sec : "" + sec;
            timeText.setText(hourV + ":" + minV + ":" + secV);
            // sendEndCallRequest reports it as the surplus time, empty while no tick has run.
            remainingSeconds = String.valueOf(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // Running out of time goes through hangUp, so the session is closed and the record
            // saved just as when hangUp is called directly.
            hangUp();
        }
    }


    /**
     * With register true the observer is added for this sessionId; with false the same instance is
     * removed.
     */
    private void observeCalleeAck(boolean register) {
        RTSManager.getInstance().observeCalleeAckNotification(sessionId, calleeAckObserver, register);
    }

    private void observeOnlineAck(boolean register) {
        RTSManager.getInstance().observeOnlineAckNotification(sessionId, onlineAckObserver, register);
    }

    /**
     * All five session observers are added or removed together, so initData and onDestroy stay
     * paired with one call each.
     */
    private void observeSessionEvents(boolean register) {
        RTSManager.getInstance().observeChannelState(sessionId, channelStateObserver, register);
        RTSManager.getInstance().observeHangUpNotification(sessionId, hangUpObserver, register);
        RTSManager.getInstance().observeReceiveData(sessionId, receiveDataObserver, register);
        RTSManager.getInstance().observeTimeoutNotification(sessionId, timeoutObserver, register);
        RTSManager.getInstance().observeControlNotification(sessionId, controlObserver, register);

    }

    /**
     * Set to 1 for accept and 2 for reject by onClick just before sendCallStatus reads it.
     */
    int callStatus;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept: {
                callStatus = 1;
                sendCallStatus();
            }
            break;

            case R.id.reject: {
                callStatus = 2;
                sendCallStatus();
            }
            break;

            case R.id.btn_end: {
                showEndDialog();
            }
            break;

        }
    }

    /**
     * Sends the signed-in user's id, the user id from sessionInfo, callStatus and the record id;
     * its request code 1024 differs from the 1025 used by sendEndCallRequest.
     */
    final void sendCallStatus() {
        HashMap <String, String> params = ApiParams.recordFlagParams(
                getUserSession().getUserId(),
                sessionInfo.getUserId(),
                callStatus,
                sessionInfo.getRecordId());
        sendRequest(
                ApiConfig.BASE_URL + "callStatusNetease.jspx",
                params,
                uiHandler,
                1024,
                false,
                "callStatusCode");
    }

    /**
     * Reports the configured answer time next to remainingSeconds, both as strings; if it runs
     * before any tick, remainingSeconds is still empty.
     */
    final void sendEndCallRequest() {
        HashMap <String, String> params = ApiParams.recordTimeParams(
                getUserSession().getUserId(),
                sessionInfo.getUserId(),
                sessionInfo.getAnswerTime(),
                remainingSeconds,
                sessionInfo.getRecordId());
        sendRequest(
                ApiConfig.BASE_URL + "finishNetease.jspx",
                params,
                uiHandler,
                1025,
                false,
                "endCallCode");
    }

    /**
     * Asks for both the audio and the TCP tunnel on the accepted session; the result is handled by
     * AcceptCallback, built with this activity.
     */
    final void acceptCall() {
        RTSOptions options = new RTSOptions()
                .setRecordAudioTun(true)
                .setRecordTCPTun(true);
        RTSManager.getInstance().accept(sessionId, options, new AcceptCallback(this));

    }

    /**
     * This starts the countdown when there is one, swaps the incoming view for the session view
     * and loads the question image with zoom support.
     */
    final void showConnectedView() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        startLayout.setVisibility(View.GONE);
        sessionLayout.setVisibility(View.VISIBLE);
        // The attacher is created on photoView before the image is loaded into it.
        photoViewAttacher = new PhotoViewAttacher(photoView);
        ImageLoader.getInstance().displayImage(sessionInfo.getPhotoUrl(), photoView, ImageLoaderConfig.createThumbOptions());
        setupDoodle();
    }

    /**
     * Cancelling first stops further ticks and any later onFinish. endSession then runs at once
     * without waiting for the close callback, so the record is saved and the activity finishes
     * whatever the close result.
     */
    final void hangUp() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        RTSManager.getInstance().close(sessionId, new HangupCallback(this));
        endSession();
    }

    final void endSession() {
        saveCallRecord(true);
    }

    /**
     * messageSent makes the body run once: a later call from any path neither saves a second
     * record nor calls finish again. With outgoing true the message keeps the builder's default
     * direction; with false it is marked as received from account.
     */
    final void saveCallRecord(boolean outgoing) {
        if (!messageSent) {
            messageSent = true;
            SessionRecordAttachment attachment = new SessionRecordAttachment((byte) 1);
            IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment.getLabel(), attachment);

            if (!outgoing) {
                message.setFromAccount(account);
                message.setDirect(MsgDirectionEnum.In);
            }
            message.setStatus(MsgStatusEnum.success);

            // The record is stored on the device with success status and is not sent to account.
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);

            finish();
        }
    }

    /**
     * The Path paint class is registered with DoodleManager before setPaintType selects that type
     * by its value; message 0 is posted to uiHandler only after the paint is set.
     */
    private void setupDoodle() {
        DoodleManager
                .getInstance()
                .register(DoodleType.Path.getValue(), PathPaint.class);
        doodleView.setPaintSize(5);
        doodleView.setPaintType(DoodleType.Path.getValue());
        uiHandler.sendEmptyMessage(0);
    }

    /**
     * Unmutes the microphone and turns the speaker on for this session; initData calls it right
     * after the online-ack observer is added, before the session events are observed.
     */
    final void enableAudio() {
        RTSManager.getInstance().setMute(sessionId, false);
        RTSManager.getInstance().setSpeaker(sessionId, true);
    }


}
