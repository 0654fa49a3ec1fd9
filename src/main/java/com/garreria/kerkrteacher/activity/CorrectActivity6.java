/*
 * Shows one submitted homework photo for a teacher to mark. It draws right and wrong tag marks
 * over the photo on a SurfaceView and sends the results, comments, returns and give-ups to the
 * server. onCreate runs initViews, then initData, which reads the PhotoRecord extra, starts the
 * photo load and the countdown, and then wires the surface and its touch listener. Tags live in
 * two parallel lists: workAnswers holds the Choice data sent on completion, and marks holds the
 * MediaInfo records that redrawMarks paints. Dragging in onTouchEvent replaces the last entry of
 * both lists. Server replies arrive at requestHandler, tagged with a per-request code, and either
 * timer running out calls submitGiveUp.
 */
package com.garreria.kerkrteacher.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.AppUtils;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.ImageLoaderConfig;
import com.garreria.kerkrteacher.media.JsonHelper;
import com.garreria.kerkrteacher.model.Choice;
import com.garreria.kerkrteacher.model.PhotoRecord;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.weight.CustomDialog;
import com.garreria.kerkrteacher.weight.ErrorTagPopup;
import com.garreria.kerkrteacher.weight.contextmenu.ContextMenuDialogFragment;
import com.garreria.kerkrteacher.weight.contextmenu.interfaces.ContextMenuListener;
import com.garreria.kerkrteacher.weight.photoview.PhotoView;
import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;
import com.garreria.kerkrteacher.weight.tagview.LabelSelector;
import com.garreria.kerkrteacher.weight.tagview.LabelView;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * onMenuItemClick handles the More button's context menu, and its positions map onto the MENU_
 * constants below.
 */
public class CorrectActivity6 extends BaseActivity implements ContextMenuListener, PhotoViewAttacher.OnViewTapListener, PhotoViewAttacher.OnPhotoTapListener, PhotoViewAttacher.OnMatrixListener {

    /**
     * Item positions in the context menu, in the order 0 give up, 1 return, 2 help, as matched in
     * onMenuItemClick.
     */
    private static final int MENU_RETURN = 1;
    private static final int MENU_HELP = 2;
    private static final String LOG_TAG = "dzh";
    private static final int MENU_GIVE_UP = 0;
    private TextView workTimeView;
    private TextView workFromView;
    private TextView countTimeView;
    PhotoRecord workInfo;
    private ImageLoader imageLoader;
    private PhotoView photoView;
    String workId;
    private FragmentManager fragmentManager;
    private ContextMenuDialogFragment contextMenu;
    CustomDialog.Builder dialogBuilder;
    String workWrongMsg;
    int commentScore;
    boolean tagMode;
    boolean giveUpFlag;
    CountdownTimer countdownTimer;
    GiveUpTimer giveUpTimer;
    LabelSelector labelSelector;
    RelativeLayout drawingContainer;
    /**
     * Horizontal and vertical place of the next tag as a fraction of the photo; markCorrect and
     * markWrong copy them into the new Choice.
     */
    float ratioX;
    float ratioY;
    float tapX;
    Bitmap baseBitmap;
    private Bitmap rightMarkBitmap;
    private Matrix drawMatrix;
    float tapY;
    float tapScale;
    private RectF markRect;
    private ErrorTagPopup errorPopup;
    String[] errorReasons;
    ArrayList<Choice> workAnswers;
    String wrongReason;
    private PhotoViewAttacher photoViewAttacher;
    private TextView btnMore;
    /**
     * GiveUpTimer compares these two when it finishes.
     */
    int loadedCount, totalCount;
    private int photoHeight;
    private int photoWidth;
    ProgressDialog progressDialog;
    AbortableFuture<LoginInfo> loginFuture;
    private SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    private Canvas lockedCanvas,secondCanvas;
    private Paint paint;
    private Rect visibleRect;
    DisplayMetrics displayMetrics;
    long lastTouchTime,touchUpTime;
    SurfaceCallback surfaceCallback;
    int statusBarHeight;
    int titleBarHeight;
    int screenWidth;
    /**
     * Cleared by SurfaceCallback when the surface is destroyed.
     */
    private boolean surfaceValid = true;
    /**
     * Current zoom of baseBitmap on the surface. Each MediaInfo stores the zoom it was placed at,
     * so redrawMarks can rescale its position to the present zoom.
     */
    float scaleX = 1.0F;
    float baseScale = 1.0F;
    int dragState = 0;
    /**
     * redrawMarks shifts the photo and every mark by currentPoint minus downPoint, and imageCenter
     * is where the photo's centre sits before that shift.
     */
    PointF downPoint = new PointF();
    PointF midPoint = new PointF();
    PointF currentPoint = new PointF();
    private PointF screenCenter = new PointF();
    PointF imageCenter = new PointF();
    float pinchStartSpacing = 1.0F;
    /**
     * Drawing records for the tags, kept in step with workAnswers; index 0 is the placeholder that
     * showWork adds.
     */
    List<MediaInfo> marks = new ArrayList<>();
    float minMarkRatio = 0.03F;
    float markBaseWidth = 202.0F;
    float maxScale = 2.5F;
    /**
     * Mark images are drawn at 1/divisor of their decoded size; at 3.2 that is 31.25%.
     */
    float divisor = 3.2F;
    /**
     * Every sendRequest in this class passes this handler with its own request code.
     */
    Handler requestHandler = new Handler(new CorrectMessageHandler2(this));
    private View.OnTouchListener touchListener = new CorrectTouchListener(this);

    /**
     * Logs in to the NIM service with the given account and token; YunLoginCallback3 receives the
     * result, and loginFuture keeps the pending call.
     */
    void loginIm(String account, String token) {
        loginFuture = NIMClient.getService(AuthService.class).login(
                new LoginInfo(account, token, "YOUR_NIM_APP_KEY"));
        loginFuture.setCallback(new YunLoginCallback3(this));
    }
    /**
     * Checks the comment before sending: empty text shows one toast, text shorter than 7
     * characters shows another (a 6-character comment is refused), and only 7 or more characters
     * reach addComment.
     */
    void submitComment(EditText etComment) {
        if (CommonUtils.isNullOrEmpty(etComment.getText().toString())) {
            CommonUtils.showToast(getString(R.string.label_input_complete));
        } else if (etComment.getText().toString().length() < 7) {
            CommonUtils.showToast(getString(R.string.label_input_complete_less));
        } else {
            addComment(etComment.getText().toString());
        }
    }

    /**
     * The order matters: initViews creates the timers, text views and image loader that showWork
     * in initData uses, and initContextMenu needs btnMore from initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct);
        initViews();
        initData();
        initListeners();
        surfaceView= (SurfaceView) findViewById(R.id.sur_view);
        surfaceHolder=surfaceView.getHolder();
        surfaceCallback = new SurfaceCallback();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceView.setOnTouchListener(touchListener);
        super.onWindowFocusChanged(false);
        Rect rect = new Rect();
        surfaceView.getWindowVisibleDisplayFrame(rect);
        int contentTop = rect.top;
        Log.d(LOG_TAG, "contentTop===标题栏高度=====" + 75);
        Log.d(LOG_TAG, "titleBarHeight==是上面所求的状态栏的高度 ======" + (75-contentTop));

        WindowManager wm = this.getWindowManager();

        // getWidth()/2 is integer division done before the float assignment; a width of 1081 gives
        // 540.
        float x = wm.getDefaultDisplay().getWidth()/2;
        float y = drawingContainer.getHeight();
        Log.d(LOG_TAG,"1screenCenter.set(x, y);"+ x + "  "+y);
        // Uses the container's full height here; onWindowFocusChanged sets both centres again
        // using half the height.
        screenCenter.set(x, y);
        imageCenter.set(x, y);
        // Read once for redrawMarks and drawTextOnBitmap, which scale text size and baseline
        // against a 1080-pixel width.
        screenWidth=store.getInt(PrefKey.SCREEN_WIDTH);
    }

    /**
     * Hides the title bar, binds views and builds both timers. The LabelSelector is added over the
     * drawing container at full size and starts hidden; addAnswer hides it again after each tag.
     */
    @Override
    public void initViews() {
        hideTitleBar();
        workTimeView = (TextView) findViewById(R.id.tv_work_time);
        workFromView = (TextView) findViewById(R.id.tv_work_from);
        countTimeView = (TextView) findViewById(R.id.tv_count_time);
        photoView = (PhotoView) findViewById(R.id.iv_tag);
        btnMore = (TextView) findViewById(R.id.btn_more);
        // The countdown lasts 15 minutes and ticks every second. The give-up timer lasts 60
        // seconds.
        countdownTimer = new CountdownTimer(1000 * 60 * 15, 1000);
        imageLoader = ImageLoader.getInstance();

        drawingContainer = (RelativeLayout) findViewById(R.id.drawing_view_container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        labelSelector = new LabelSelector(this);
        drawingContainer.addView(labelSelector);
        labelSelector.setLayoutParams(params);
        labelSelector.hide();
        giveUpTimer = new GiveUpTimer(60000, 1000);
    }

    /**
     * workAnswers must exist and errorReasons must be loaded before any tag can be placed.
     * showWork runs last because it needs the record read from the intent.
     */
    @Override
    public void initData() {
        workAnswers = new ArrayList<>();
        workInfo = (PhotoRecord) getIntent().getSerializableExtra("MyData");
        errorReasons = getResources().getStringArray(R.array.errorArray);
        fragmentManager = getSupportFragmentManager();
        initContextMenu();
        showWork();
    }

    /**
     * Resets the marks for the current workInfo and starts its photo loading. The placeholder at
     * (-1000, -1000) keeps marks non-empty, so marks.size()-1 is a valid index and redrawMarks
     * reaches its post step even before any tag.
     */
    final void showWork() {
        marks.clear();
        MediaInfo placeholder=new MediaInfo(-1000, -1000,1,1,"1", true);
        marks.add(placeholder);
        // With no record, nothing loads and the countdown does not start.
        if (workInfo!= null) {
            workId = workInfo.photoId;
            photoHeight = workInfo.height;
            photoWidth = workInfo.width;
            countdownTimer.start();
            workTimeView.setText(String.format(getString(R.string.label_work_submit_time), workInfo.createTime));
            workFromView.setText(String.format(getString(R.string.label_work_from),
                    CommonUtils.getRegionName(workInfo.provinceCode, workInfo.cityCode)));
            int screenWidth = store.getInt(PrefKey.SCREEN_WIDTH);
            // Asks for a screenWidth by screenWidth/0.75 image, so 1080 wide gives 1080 by 1440;
            // ImageLoadListener4 and ImageProgressListener4 receive the result and progress.
            imageLoader.loadImage(workInfo.photoUrl, new ImageSize(screenWidth, (int) (screenWidth / 0.75)), ImageLoaderConfig.createThumbOptions(),
                    new ImageLoadListener4(this),
                    new ImageProgressListener4(this));
        }
    }


    @Override
    protected void onPause(){
        super.onPause();
        // Only the give-up timer stops on pause. The countdown keeps running until onDestroy.
        giveUpTimer.cancel();
    }

    /**
     * Hides the label picker and appends the answer, so the last element of workAnswers is always
     * the newest tag.
     */
    private void addAnswer(Choice answer) {
        labelSelector.hide();
        workAnswers.add(answer);
    }
    /**
     * Holds the left piece decoded in the latest redrawMarks. onTouchEvent reads its width and
     * height for drag offsets, so a redraw must have happened before dragging.
     */
    Bitmap leftMarkBitmap = null;
    /**
     * Adds a "correct" answer and its mark together. The mark reuses currentMark's position and
     * scale, so currentMark must already be set. Visibility and the mark's side are both ratioX >
     * 0.9.
     */
    private void markCorrect() {
        Choice answer = new Choice(1, "正确");
        if (ratioX > 0.9){
            answer.setVisible(true);
        } else {
            answer.setVisible(false);
        }
        answer.setRatioX(ratioX);
        answer.setRatioY(ratioY);
        addAnswer(answer);
        // The selected flag equals ratioX > 0.9. For ratioX 0.95 the answer is visible and the
        // mark is drawn extending to the left of its point.
        currentMark = new MediaInfo(currentMark.getX(),currentMark.getY(),currentMark.getScale(),1,"正确", !(ratioX>0.9) ? false : true);

        marks.add(currentMark);
        redrawMarks();
    }
    /**
     * touchEnabled gates both the tap toggle and the drag in onTouchEvent. longPressFlag is
     * cleared once a drag starts, and while it is set a slow release offers to undo the last tag.
     */
    boolean touchEnabled=false;
    boolean longPressFlag=false;
    /**
     * Works like markCorrect but records type 0 with whatever wrongReason holds at call time;
     * currentMark must already be set, because its position and scale are copied.
     */
    final void markWrong() {
        Choice answer = new Choice(0, wrongReason);
        if (ratioX > 0.9){
            answer.setVisible(true);
        } else {
            answer.setVisible(false);
        }
        answer.setRatioX(ratioX);
        answer.setRatioY(ratioY);
        addAnswer(answer);
        currentMark = new MediaInfo(currentMark.getX(), currentMark.getY(), currentMark.getScale(), 0, wrongReason, !(ratioX>0.9) ? false : true);
        marks.add(currentMark);
        redrawMarks();
    }

    /**
     * Dismisses any popup still showing before building a new one, so only one error-reason popup
     * is on screen. It lists errorReasons, and its three listeners handle text entry, item picks
     * and cancel.
     */
    private void showErrorPopup() {
        if (errorPopup != null && errorPopup.isShowing()) {
            errorPopup.dismiss();
            errorPopup = null;
        }
        errorPopup = new ErrorTagPopup(errorReasons, this
                , new TextSelectListener(this)
                , new ItemClickListener4(this)
                , new CancelButtonListener(this));
        errorPopup.showAtLocation((View) findViewById(R.id.correctLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dispatches the bottom bar and tag buttons, after the base class has seen the click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_last:
                showLoading();
                // Reads workInfo's group fields, so this button needs the record loaded by
                // initData.
                HashMap groupParams = ApiParams.photoGroupParams(getUserSession().getUserId(), getUserSession().getSubjectCode(), workId, workInfo.groupId, workInfo.photoSort);
                // Replies go to requestHandler. Each request in this class has its own code: 1013 here,
                // 1007 for completing, 1008 for comments and 1010 for giving up.
                sendRequest(ApiConfig.BASE_URL + "previousTeaSub.jspx"
                        , groupParams
                        , requestHandler
                        , 1013
                        , false
                        , "lastWork");
                break;
            case R.id.btn_complete:
                submitCorrection();
                break;
            case R.id.btn_more:
                Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
                // loadAnimation returns a new animation each time, so this flips the resource's
                // fillAfter value, which decides whether the end rotation stays on btnMore.
                rotate.setFillAfter(!rotate.getFillAfter());
                btnMore.startAnimation(rotate);
                // While tagMode is true, the More button only spins and the menu stays shut.
                if (!tagMode) {
                    contextMenu.show(fragmentManager, ContextMenuDialogFragment.TAG);
                }
                break;
            case R.id.iv_tag_correct:
                // Each tag button flips tagMode, so pressing tag buttons alternately turns the
                // menu lock on and off.
                tagMode = !tagMode;
                markCorrect();
                break;
            case R.id.iv_tag_wrong:
                tagMode = !tagMode;
                showErrorPopup();
                break;
        }
    }

    /**
     * Opens a full-screen, focusable popup over a translucent black background (alpha 0xB0) and
     * loads the previous photo into its PhotoView; PhotoLoadListener4 gets both the view and the
     * popup.
     */
    final void showLastPhoto(String url) {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_last_photo, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.Fade);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        PhotoView ivLast = (PhotoView) view.findViewById(R.id.iv_last);
        imageLoader.displayImage(url, ivLast, ImageLoaderConfig.createThumbOptions(), new PhotoLoadListener4(this, ivLast, popupWindow));
        popupWindow.showAtLocation((View) findViewById(R.id.correctLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Must run after initViews, since the menu is attached to btnMore.
     */
    private void initContextMenu() {
        contextMenu = new ContextMenuDialogFragment();
        contextMenu.setViews(this, btnMore);
        contextMenu.setOnItemClickListener(this);
    }

    /**
     * Back closes the open context menu and resets btnMore's rotation to 60; otherwise it offers
     * the give-up dialog instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (contextMenu != null && contextMenu.isAdded()) {
            contextMenu.dismiss();
            btnMore.setRotation(60);
        } else {
            showGiveUpDialog();
        }
    }

    /**
     * Cancels both timers so no tick or give-up request fires after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        giveUpTimer.cancel();
        countdownTimer.cancel();
    }


    @Override
    public void onLabelSelected(LabelView labelView) {


    }


    /**
     * The bundle must carry the PhotoRecord under "MyData", which initData reads.
     */
    public static Intent newIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CorrectActivity6.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onMenuItemClick(View clickedView, int position) {
        switch (position) {
            case MENU_GIVE_UP:
                showGiveUpDialog();
                break;
            case MENU_RETURN:
                showReturnDialog();
                break;
            case MENU_HELP:
                AppUtils.openCalculator(this);
                break;
        }
    }

    /**
     * The positive slot carries the cancel label and the negative slot triggers the return. The
     * reason picked in the radio group goes to ReturnReasonChangeListener.
     */
    private void showReturnDialog() {
        dialogBuilder = new CustomDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_return_back, null);
        ((RadioGroup) view.findViewById(R.id.rg_return_reason))
                .setOnCheckedChangeListener(new ReturnReasonChangeListener(this));
        dialogBuilder.setContentView(view)
                .setPositiveButton(R.string.label_cancel, new DismissListener(this))
                .setNegativeButton(R.string.label_return, new ReturnWorkClickListener2(this));
        dialogBuilder.create().show();
    }

    /**
     * With no tags, it only shows a toast. Otherwise it sends every answer, with its ratios and
     * visibility, as JSON under request code 1007.
     */
    private void submitCorrection() {
        if(workAnswers.size()==0){
            CommonUtils.showToast("还没有批改作业");
        }else{
            HashMap params = ApiParams.workParams(JsonHelper.buildPointsJson(getUserSession().getUserId(), getUserSession().getSubjectCode(), workInfo.photoId, workAnswers));
            sendRequest(ApiConfig.BASE_URL + "correctTeaSub.jspx"
                    , params
                    , requestHandler
                    , 1007
                    , false
                    , "complete");
        }

    }


    /**
     * Sends the text with commentScore converted to a string, under request code 1008.
     */
    private void addComment(String content) {
        HashMap params = ApiParams.photoCommentParams(getUserSession().getUserId(), getUserSession().getSubjectCode(), workId, content, String.valueOf(commentScore));
        sendRequest(ApiConfig.BASE_URL + "addCommentTeaSub.jspx"
                , params
                , requestHandler
                , 1008
                , false
                , "addComment");
    }


    /**
     * Resets giveUpFlag to false, since this dialog only offers a give-up; submitGiveUp sets the
     * flag to true when the request is actually sent.
     */
    private void showGiveUpDialog() {
        giveUpFlag = false;
        dialogBuilder = new CustomDialog.Builder(this);
        View view = LayoutInflater.from(CorrectActivity6.this).inflate(R.layout.dialog_give_up, null);
        dialogBuilder.setContentView(view)
                .setPositiveButton(R.string.label_giveUp_cancel, new DismissDialogListener3(this))
                .setNegativeButton(R.string.label_giveUp_sure, new GiveUpClickListener3(this));
        dialogBuilder.create().show();
    }

    /**
     * Called by both timers when they finish. The notice dialog is built, the request is sent
     * under code 1010, and the dialog is then shown as non-cancelable, so its sure button
     * (DismissAndFinishListener) is the only way out.
     */
    private void submitGiveUp() {
        giveUpFlag = true;
        dialogBuilder = new CustomDialog.Builder(this);
        dialogBuilder.setTitle(R.string.label_work_title)
                .setMessage(R.string.label_work_info)
                .setPositiveButton(R.string.label_sure, new DismissAndFinishListener(this));
        HashMap params = ApiParams.photoParams(getUserSession().getUserId(), getUserSession().getSubjectCode(), workId);
        sendRequest(ApiConfig.BASE_URL + "giveUpTeaSub.jspx"
                , params
                , requestHandler
                , 1010
                , false
                , "giveUp");
        CustomDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Runs 60 seconds as built in initViews; only onFinish does work.
     */
    class GiveUpTimer extends CountDownTimer {

        GiveUpTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Gives up only while loadedCount differs from totalCount.
            if (loadedCount != totalCount)
                submitGiveUp();
        }
    }

    // Shows the remaining correction time as "mm : ss" and gives up when it runs out
    class CountdownTimer extends CountDownTimer {

        CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into minutes and seconds, padding each with a zero: 754321
            // ms gives 12 minutes and (754321 - 720000) / 1000 = 34 seconds, shown as "12 : 34".
            long minutes = millisUntilFinished / 60000;
            long seconds = (millisUntilFinished - 60000 * minutes) / 1000;
            String minuteText = minutes < 10 ? "0" + minutes : "" + minutes;
            String secondText = seconds < 10 ? "0" + seconds : "" + seconds;
            countTimeView.setText(minuteText + " : " + secondText);
        }

        @Override
        public void onFinish() {
            submitGiveUp();
        }
    }

    @Override
    public void onMatrixChanged(RectF newRect) {

    }

    /**
     * Adding 0.5 before truncation rounds positive results: 50 dp at density 3.0 gives 150.5,
     * which becomes 150.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 50 px at density 3.0 gives 16.67 + 0.5, which becomes 17.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * On each focus change, reads the status bar height from the visible frame's top and the title
     * bar height as the content view's top minus that. onTouchEvent subtracts statusBarHeight from
     * raw Y. It also resets screenCenter and imageCenter to the surface centre, using half the
     * container height.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        Rect rect = new Rect();
        surfaceView.getWindowVisibleDisplayFrame(rect);
        statusBarHeight = rect.top;
        int contentViewTop =getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();

        Log.d(LOG_TAG, "contentTop===标题栏高度====="+2+ contentViewTop);
        titleBarHeight= contentViewTop - statusBarHeight;

        Log.d(LOG_TAG, "titleBarHeight==是上面所求的状态栏的高度 ======"+2+ titleBarHeight);
        WindowManager wm = this.getWindowManager();
        float x = wm.getDefaultDisplay().getWidth()/2;
        float y = drawingContainer.getHeight()/2.0f;

        Log.d(LOG_TAG,"2screenCenter.set(x, y);"+x+"  "+y);
        screenCenter.set(x, y);
        imageCenter.set(x, y);
        Log.d(LOG_TAG,"xxxxxxxxxx===="+x);
        Log.d(LOG_TAG,"yyyyyyyyyy========"+y);

    }

    /**
     * Only surfaceDestroyed does work, by clearing surfaceValid.
     */
    class SurfaceCallback implements SurfaceHolder.Callback{

        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {

        }
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
        }
        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            surfaceValid = false;
        }
    }

    MediaInfo currentMark;
    /**
     * Repaints the whole surface: a black fill, the photo scaled by scaleX about its centre and
     * shifted to imageCenter plus the drag offset, then each tag after the placeholder. A tag's
     * position is the photo's left or top edge plus its stored x or y times scaleX over its stored
     * scale; x 300 stored at scale 1.5 and drawn at scaleX 1.0 lands 200 px from the photo's left
     * edge.
     */
    final void redrawMarks() {

        lockedCanvas =surfaceHolder.lockCanvas();
        drawMatrix=new Matrix();
        // A default Paint fills with opaque black, covering twice screenCenter.x in width and the
        // container's height.
        lockedCanvas.drawRect((float ) 0.0, (float ) 0.0, screenCenter.x*2, drawingContainer.getHeight(), new Paint());
        drawMatrix.setScale(scaleX, scaleX,baseBitmap.getWidth()/2,baseBitmap.getHeight()/2);
        drawMatrix.postTranslate(imageCenter.x+(currentPoint.x-downPoint.x)-baseBitmap.getWidth()/2,imageCenter.y+(currentPoint.y-downPoint.y)-baseBitmap.getHeight()/2);
        lockedCanvas.drawBitmap(baseBitmap, drawMatrix, paint);

        // the first entry of marks is a placeholder and is not drawn
        if(marks.size()!=0){
            for(int j=1;j<marks.size();j++){
                if(marks.get(j).getSelected()==false){
                    switch(marks.get(j).getType()){
                        case 0:
                            leftMarkBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.rr1_0829).copy(Bitmap.Config.ARGB_8888,true);
                            rightMarkBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.rr2_0829).copy(Bitmap.Config.ARGB_8888,true);
                            // The wrong-mark tail is narrowed to 82/94 of its width in integer
                            // arithmetic, so 94 px becomes 82.
                            rightMarkBitmap=Bitmap.createScaledBitmap(rightMarkBitmap,82*rightMarkBitmap.getWidth()/94,rightMarkBitmap.getHeight(),true);
                            break;
                        case 1:
                            leftMarkBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.br1_0829).copy(Bitmap.Config.ARGB_8888,true);
                            rightMarkBitmap = BitmapFactory.decodeResource(getResources(),(R.drawable.br2_0829)).copy(Bitmap.Config.ARGB_8888,true);
                            break;
                        default:
                            break;
                    }
                    // setScale replaces the whole matrix, so the photo's transform does not carry
                    // over to the marks.
                    drawMatrix.setScale(1/divisor,1/divisor);
                    drawMatrix.postTranslate(imageCenter.x+(currentPoint.x-downPoint.x)-scaleX*baseBitmap.getWidth()/2+marks.get(j).getX()*scaleX/marks.get(j).getScale() -getMarkOffset(),imageCenter.y+(currentPoint.y-downPoint.y)-leftMarkBitmap.getHeight()/divisor/2-scaleX*baseBitmap.getHeight()/2+marks.get(j).getY()*scaleX/marks.get(j).getScale());
                    lockedCanvas.drawBitmap(leftMarkBitmap, drawMatrix, paint);
                    String text=marks.get(j).getText();
                    // Stretches the tail by half the label's length: a 4-character label doubles
                    // its width, and 1 character halves it.
                    rightMarkBitmap=Bitmap.createScaledBitmap(rightMarkBitmap,(int)(rightMarkBitmap.getWidth()*(text.length()/2.00f)),rightMarkBitmap.getHeight(),true);
                    drawMatrix.setScale(1/divisor,1/divisor);
                    drawMatrix.postTranslate(imageCenter.x+(currentPoint.x-downPoint.x)-scaleX*baseBitmap.getWidth()/2+marks.get(j).getX()*scaleX/marks.get(j).getScale() +leftMarkBitmap.getWidth()/divisor -getMarkOffset(),imageCenter.y+(currentPoint.y-downPoint.y)-leftMarkBitmap.getHeight()/divisor/2-scaleX*baseBitmap.getHeight()/2+marks.get(j).getY()*scaleX/marks.get(j).getScale());
                    // Writes the label onto the tail bitmap itself, with a baseline at half its
                    // height plus 43 px scaled to the screen; at 720 wide that is 28.67 px.
                    Bitmap bitmap= drawTextOnBitmap(rightMarkBitmap,text,0,rightMarkBitmap.getHeight()/2+screenWidth/1080.00f*43);
                    lockedCanvas.drawBitmap(bitmap, drawMatrix, paint);
                }
                // Selected marks use the mirrored images and extend leftward: the head ends at the
                // point, and the tail sits left of the head by both drawn widths.
                if(marks.get(j).getSelected()==true){
                    switch(marks.get(j).getType()){
                        case 0:
                            leftMarkBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.rl1_0829).copy(Bitmap.Config.ARGB_8888,true);
                            rightMarkBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.rl2_0829).copy(Bitmap.Config.ARGB_8888,true);
                            rightMarkBitmap=Bitmap.createScaledBitmap(rightMarkBitmap,82*rightMarkBitmap.getWidth()/94,rightMarkBitmap.getHeight(),true);
                            break;
                        case 1:
                            leftMarkBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bl1_0829).copy(Bitmap.Config.ARGB_8888,true);
                            rightMarkBitmap = BitmapFactory.decodeResource(getResources(),(R.drawable.bl2_0829)).copy(Bitmap.Config.ARGB_8888,true);
                            break;
                        default:
                            break;
                    }
                    drawMatrix.setScale(1/divisor,1/divisor);
                    drawMatrix.postTranslate(imageCenter.x+(currentPoint.x-downPoint.x)-scaleX*baseBitmap.getWidth()/2+marks.get(j).getX()*scaleX/marks.get(j).getScale() -leftMarkBitmap.getWidth()/divisor +getMarkOffset(),imageCenter.y+(currentPoint.y-downPoint.y)-leftMarkBitmap.getHeight()/divisor/2-scaleX*baseBitmap.getHeight()/2+marks.get(j).getY()*scaleX/marks.get(j).getScale());
                    lockedCanvas.drawBitmap(leftMarkBitmap, drawMatrix, paint);
                    String text=marks.get(j).getText();
                    rightMarkBitmap=Bitmap.createScaledBitmap(rightMarkBitmap,(int)(rightMarkBitmap.getWidth()*(text.length()/2.00f)),rightMarkBitmap.getHeight(),true);
                    drawMatrix.setScale(1/divisor,1/divisor);
                    drawMatrix.postTranslate(imageCenter.x+(currentPoint.x-downPoint.x)-scaleX*baseBitmap.getWidth()/2+marks.get(j).getX()*scaleX/marks.get(j).getScale()-leftMarkBitmap.getWidth()/divisor-rightMarkBitmap.getWidth()/divisor +getMarkOffset(),imageCenter.y+(currentPoint.y-downPoint.y)-leftMarkBitmap.getHeight()/divisor/2-scaleX*baseBitmap.getHeight()/2+marks.get(j).getY()*scaleX/marks.get(j).getScale());

                    Bitmap bitmap= drawTextOnBitmap(rightMarkBitmap,text,0,rightMarkBitmap.getHeight()/2+screenWidth/1080.00f*43);
                    lockedCanvas.drawBitmap(bitmap, drawMatrix, paint);
                }

            }
            // Posting happens only when marks is non-empty, which the placeholder from showWork
            // ensures.
            surfaceHolder.unlockCanvasAndPost(lockedCanvas);
        }




    }

    /**
     * The 6-pixel shift is subtracted for right-extending marks and added for left-extending ones.
     */
    private float getMarkOffset() {
        return markOffset;
    }

    /**
     * Distance between the first two pointers; the event must hold at least two.
     */
    float pointerDistance(MotionEvent event) {
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
    /**
     * Writes the midpoint of the first two pointers into the given point instead of returning a
     * new one.
     */
    void pointerMidpoint(PointF point, MotionEvent event) {
        final float x = event.getX(0) + event.getX(1);
        final float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    /**
     * getAction is compared unmasked, so only primary-pointer up and move reach the cases below.
     * Both act only on the newest tag, the last element of marks and workAnswers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean selected;//标记

        switch(event.getAction()){
            case MotionEvent.ACTION_UP://主点抬起
                // A release within 200 ms of lastTouchTime counts as a tap, which flips the newest
                // mark's side and its answer's visibility together.
                if(Calendar.getInstance().getTimeInMillis()-lastTouchTime<200){
                    if (true == touchEnabled ){
                        //X坐标边界检查
                        if(workAnswers.get(workAnswers.size()-1).getRatioX() < 0.04 || workAnswers.get(workAnswers.size()-1).getRatioX() > 0.96)break;

                        if(marks.get(marks.size()-1).getSelected()){
                            selected=false;
                        }else{
                            selected=true;
                        }
                        marks.get(marks.size()-1).setSelected(selected);
                        workAnswers.get(workAnswers.size()-1).setVisible(selected);
                        redrawMarks();
                    }
                    break;
                }else if(longPressFlag){

                    dialogBuilder = new CustomDialog.Builder(this);
                    dialogBuilder.setTitle(R.string.label_tips)
                            .setMessage(R.string.label_tag_message)
                            .setPositiveButton(R.string.label_cancel, new CloseDialogListener4(this))
                            .setNegativeButton(R.string.label_sure, new UndoLastListener3(this));
                    dialogBuilder.create().show();

                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within 100 ms of the touch are ignored, and a drag needs more than 10 px
                // of horizontal travel from downPoint.
                if(Calendar.getInstance().getTimeInMillis()-lastTouchTime<=100)break;
                if((true == touchEnabled)&&(downPoint.x-event.getX()>10||event.getX()-downPoint.x>10)){
                    longPressFlag=false;
                    pxToDp(this,50f);
                    float headerHeight= ((LinearLayout) findViewById(R.id.header)).getHeight();
                    // The newest mark is removed and re-added at the new position, so a drag never
                    // touches older tags.
                    MediaInfo mark=marks.get(marks.size()-1);
                    marks.remove(marks.size()-1);
                    if(!mark.getSelected()){
                        // xx is the touch x relative to the photo's drawn left edge, less
                        // markSlack head widths; yy is relative to its top after removing the
                        // header and status bar. Both are clamped to the drawn photo, with yy kept
                        // half a tail-height inside the top and bottom edges.
                        int xx=   (int)(event.getX()-(imageCenter.x-scaleX*baseBitmap.getWidth()/2)-leftMarkBitmap.getWidth()/divisor*markSlack),yy=(int)((event.getY()-headerHeight-statusBarHeight-(imageCenter.y-scaleX*baseBitmap.getHeight()/2)));
                        if(xx<0)xx=0;
                        if(yy<rightMarkBitmap.getHeight()/divisor/2)yy=(int) (rightMarkBitmap.getHeight()/divisor/2);
                        if(xx>baseBitmap.getWidth()*scaleX)xx=(int)(baseBitmap.getWidth()*scaleX);
                        if(yy>baseBitmap.getHeight()*scaleX-rightMarkBitmap.getHeight()/divisor/2)yy=(int)(baseBitmap.getHeight()*scaleX-rightMarkBitmap.getHeight()/divisor/2);
                        // Crossing 70% of the drawn width flips the mark to extend leftward, while
                        // the other branch flips it back below 30%. Between those two values, for
                        // example at 0.5, the side stays as it was.
                        if(((event.getX()-(imageCenter.x-scaleX*baseBitmap.getWidth()/2)-leftMarkBitmap.getWidth()/divisor*markSlack-markOffset)/(baseBitmap.getWidth()*scaleX))>0.70){
                            mark.setSelected(true);
                        }
                        // Stores the current scaleX with the mark, so redrawMarks rescales it
                        // correctly after later zooms.
                        marks.add(new MediaInfo(xx,yy,scaleX,mark.getType(),mark.getText(),mark.getSelected()));
                        redrawMarks();
                        Choice answer=workAnswers.get(workAnswers.size()-1);
                        workAnswers.remove(answer);
                        // Replaces the last answer, keeping its id and label, with new ratios. The
                        // x ratio also removes markOffset and the y ratio removes one head-height,
                        // both divided by the drawn photo size.
                        workAnswers.add(new Choice(answer.getId(),answer.getLabel(),((event.getX()-(imageCenter.x-scaleX*baseBitmap.getWidth()/2)-leftMarkBitmap.getWidth()/divisor*markSlack-markOffset)/(baseBitmap.getWidth()*scaleX)),((event.getY()-headerHeight-statusBarHeight-(imageCenter.y-scaleX*baseBitmap.getHeight()/2)-leftMarkBitmap.getHeight()/divisor)/(baseBitmap.getHeight()*scaleX)),mark.getSelected()));
                    }else{
                        // Mirror of the branch above for left-extending marks: the slack is added
                        // instead of subtracted.
                        int xx=   (int)(event.getX()-(imageCenter.x-scaleX*baseBitmap.getWidth()/2)+leftMarkBitmap.getWidth()/divisor*markSlack),yy=(int)((event.getY()-headerHeight-statusBarHeight-(imageCenter.y-scaleX*baseBitmap.getHeight()/2)));
                        if(xx<0)xx=0;
                        if(yy<rightMarkBitmap.getHeight()/divisor/2)yy=(int) (rightMarkBitmap.getHeight()/divisor/2);
                        if(xx>baseBitmap.getWidth()*scaleX)xx=(int)(baseBitmap.getWidth()*scaleX);
                        if(yy>baseBitmap.getHeight()*scaleX-rightMarkBitmap.getHeight()/divisor/2)yy=(int) (baseBitmap.getHeight()*scaleX-rightMarkBitmap.getHeight()/divisor/2);
                        if(((event.getX()-(imageCenter.x-scaleX*baseBitmap.getWidth()/2)+leftMarkBitmap.getWidth()/divisor*markSlack-markOffset)/(baseBitmap.getWidth()*scaleX))<0.30){
                            mark.setSelected(false);
                        }
                        marks.add(new MediaInfo(xx,yy,scaleX,mark.getType(),mark.getText(),mark.getSelected()));
                        redrawMarks();
                        Choice answer=workAnswers.get(workAnswers.size()-1);
                        workAnswers.remove(answer);
                        workAnswers.add(new Choice(answer.getId(),answer.getLabel(),((event.getX()-(imageCenter.x-scaleX*baseBitmap.getWidth()/2)+leftMarkBitmap.getWidth()/divisor*markSlack-markOffset)/(baseBitmap.getWidth()*scaleX)),((event.getY()-headerHeight-statusBarHeight-(imageCenter.y-scaleX*baseBitmap.getHeight()/2)-leftMarkBitmap.getHeight()/divisor)/(baseBitmap.getHeight()*scaleX)),mark.getSelected()));
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
    int markOffset=6;
    int markSlack=3;
    /**
     * Draws the text in white onto src in place and returns that same bitmap. The text size is 130
     * px scaled to a 1080 width, so 720 wide gives 86.
     */
    public Bitmap drawTextOnBitmap(Bitmap src,String text,float x,float y){
        float srcWidth=src.getWidth();
        float srcHeight=src.getHeight();
        Canvas canvas = new Canvas(src);
        Paint paint = new Paint();
        paint.setTextSize((int) (((screenWidth / 1080f) * 130f)));
        paint.setColor(Color.WHITE);
        paint.measureText(text);
        canvas.drawBitmap(src,0,0,null);//把原来的图画上
        canvas.drawText(text,x,y,paint);//添加一下标记
        return src;
    }
    /**
     * Static variant with a fixed text size of 60; mpaint applies only when src is drawn onto its
     * own canvas.
     */
    public static Bitmap drawTextOnBitmapWithPaint(Bitmap src,String text,float x,float y,Paint mpaint){
        float srcWidth=src.getWidth();
        float srcHeight=src.getHeight();
        Canvas canvas = new Canvas(src);
        Paint paint = new Paint();
        paint.setTextSize(60);
        paint.setColor(Color.WHITE);
        paint.measureText(text);
        canvas.drawBitmap(src,0,0,mpaint);//把原来的图画上
        canvas.drawText(text,x,y,paint);//添加一下标记
        return src;
    }


    @Override
    public void onScaleChange(float scale,float x,float y) {

    }

    @Override
    public void onViewTap(View view, float x, float y) {
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
    }

    /**
     * Builds a bitmap with bm2's size and config, draws bm1 at the origin and bm2 shifted 20 px
     * right, so bm2's rightmost 20 px fall outside.
     */
    private Bitmap mergeBitmaps(Bitmap bm1,Bitmap bm2){
        Bitmap bmp = Bitmap.createBitmap(bm2.getWidth(),bm2.getHeight(), bm2.getConfig());
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bm1, 0, 0, null);
        canvas.drawBitmap(bm2, 20, 0, null);
        return bmp;
    }

    @Override
    public void initListeners() {

    }
}
