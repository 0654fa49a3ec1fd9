/*
 * Runs the grading screen for one submitted work photo. It loads the photo, starts a
 * fifteen-minute countdown and lets the teacher place correct or wrong marks on it. Results go
 * through sendRequest to resultHandler: the result under code 1007, a comment 1008, a give-up 1010
 * and a previous-work request 1013. Each mark is kept twice, in step. markPoints holds screen
 * positions plus the zoom each mark was placed at, for drawMarks to paint on the SurfaceView.
 * markList holds Choice objects with positions as fractions of the image, for upload. onTouchEvent
 * lets a quick tap flip the last mark's side and a horizontal drag move it, rewriting the last
 * entry of both lists.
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

public class CorrectActivity4
        extends BaseActivity
        implements ContextMenuListener, PhotoViewAttacher.OnViewTapListener, PhotoViewAttacher.OnPhotoTapListener,
        PhotoViewAttacher.OnMatrixListener {

    /**
     * Positions of the context menu items, matched against the position passed to onMenuItemClick.
     */
    private static final int MENU_GIVE_UP = 0;
    private static final int MENU_RETURN = 1;
    private static final int MENU_HELP = 2;
    private static final String LOG_TAG = "dzh";
    private ErrorTagPopup optionsPopup;
    String[] errorReasons;
    String workId;
    int commentScore;
    long touchDownTime;
    long touchUpTime;
    CustomDialog.Builder dialog;
    private PhotoView tagPhotoView;
    private PhotoViewAttacher photoAttacher;
    private TextView workTimeView;
    private TextView workFromView;
    private TextView countTimeView;
    private TextView moreButton;
    PhotoRecord workData;
    /**
     * Receives the responses of every sendRequest call made here; the code passed with each
     * request tells ResultMessageHandler which call answered.
     */
    Handler resultHandler = new Handler(new ResultMessageHandler(this));
    ProgressDialog progressDialog;
    CountdownTimer countdownTimer;
    WorkTimeoutTimer giveUpTimer;
    private ImageLoader imageLoader;
    /**
     * Flipped by both tag buttons; while true, the more button animates but does not open the
     * context menu.
     */
    boolean labelPanelShown;
    /**
     * Compared with totalCount when giveUpTimer finishes; any difference triggers an automatic
     * give-up.
     */
    int loadedCount;
    int totalCount;
    /**
     * Set to true when a give-up request is sent and reset to false when the give-up dialog is
     * offered.
     */
    boolean giveUpPending;
    private FragmentManager fragmentManager;
    private ContextMenuDialogFragment contextMenu;
    //手机宽度
    int screenWidth;
    private int photoWidth;
    private int photoHeight;
    int windowTop;
    int titleBarHeight;
    LabelSelector labelSelector;
    RelativeLayout drawingContainer;
    String pendingText;
    ArrayList<Choice> markList;
    /**
     * Copied into each new Choice as its X ratio. Above 0.9 it makes the mark visible and
     * selected, so a mark in the right-most tenth is drawn with its label to the left of its
     * point.
     */
    float markRatio;
    /**
     * Copied into each new Choice as its Y ratio.
     */
    float markPosition;
    float tapX;
    float tapY;
    float tapScale;
    /**
     * The photo painted by drawMarks; its size times scale gives the on-screen image size used by
     * every mark and drag calculation, so it must be set before drawMarks or a drag runs.
     */
    Bitmap sourceBitmap;
    private Bitmap labelBitmap;
    private Matrix drawMatrix;
    private RectF displayRect;
    //自定义画板代码============开始==========================
    DisplayMetrics displayMetrics;//手机屏幕像素值
    private Canvas bufferCanvas;
    String wrongLabel;
    MediaInfo currentMark;
    private Canvas drawCanvas;
    private SurfaceView surfaceView;//自定义画板
    SurfaceHolder surfaceHolder;
    private Paint paint;
    /**
     * Cleared by SurfaceCallback when the drawing surface is destroyed.
     */
    private boolean surfaceValid = true;
    private Rect visibleRect;
    /**
     * Zoom of sourceBitmap around its own centre. Marks store the zoom they were placed at, so
     * drawMarks can rescale their positions by scale divided by that value.
     */
    float scale = 1f;
    float baseScale = 1f;
    int gestureMode = 0;
    /**
     * touchMovePoint minus this point is the pan offset that drawMarks adds to viewCenter for the
     * image and every mark.
     */
    PointF touchDownPoint = new PointF();//手指点击的初始位置
    PointF midPoint = new PointF();
    PointF touchMovePoint = new PointF();//手指移动的位置
    /**
     * Set to half the display width and, once the window has focus, half the container height;
     * drawMarks uses twice its X as the width to clear.
     */
    private PointF screenCenter = new PointF();//屏幕中心位置
    PointF viewCenter = new PointF();
    float pinchStartSpacing = 1f;//缩放初始系数
    /**
     * Index 0 is an off-screen placeholder added by showWork; drawMarks starts at index 1, and the
     * last entry is the mark that taps and drags act on.
     */
    List<MediaInfo> markPoints = new ArrayList<MediaInfo>();//所有标记点集合
    Bitmap markIcon = null;
    /**
     * Must be true for a tap to flip the last mark or a move to drag it; onTouchEvent reads the
     * last entries of markList and markPoints only when it is set.
     */
    boolean dragging = false;//判断标记点
    boolean showTagTip = false;
    float minMarkRatio = 0.03f;
    float markBaseWidth = 202;
    float maxScale = 2.5f;
    //标记缩放比例
    float markScale = 3.2f;
    CorrectActivity4.SurfaceCallback surfaceCallback;
    //画板代码============结束==========================
    AbortableFuture<LoginInfo> loginFuture;
    /**
     * Handles touches on the drawing surface.
     */
    private View.OnTouchListener touchListener = new ImageTouchListener3(this);

    /**
     * Starts an asynchronous login to the NIM service with the given account and token; the
     * outcome is delivered to YunLoginCallback2.
     */
    void loginIm(String account, String token) {
        //　云信登陆功能
        this.loginFuture = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token, "YOUR_NIM_APP_KEY"));
        this.loginFuture.setCallback(new YunLoginCallback2(this));
    }

    /**
     * Rejects an empty comment and any comment under seven characters with different toasts. For
     * example, a four-character text is refused, while a seven-character text is sent by
     * addComment.
     */
    void submitComment(EditText etComment) {
        if (CommonUtils.isNullOrEmpty(etComment.getText().toString())) {
            CommonUtils.showToast(getString(R.string.label_input_complete));
        } else {
            if (etComment.getText().toString().length() < 7) {
                CommonUtils.showToast(getString(R.string.label_input_complete_less));
            } else {
                addComment(etComment.getText().toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, because showWork uses countdownTimer, the text views
        // and imageLoader that initViews creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct);
        initViews();
        this.initData();
        this.initListeners();
        surfaceView = (SurfaceView) findViewById(R.id.sur_view);//自定义画板
        surfaceHolder = surfaceView.getHolder();
        surfaceCallback = new CorrectActivity4.SurfaceCallback();
        surfaceHolder.addCallback(surfaceCallback);
        //===自定义画板============开始============================================================
        surfaceView.setOnTouchListener(touchListener);
        //===自定义画板============结束====================================================
        //获取状态栏高度
        super.onWindowFocusChanged(false);
        Rect rect = new Rect();
        surfaceView.getWindowVisibleDisplayFrame(rect);
        //状态栏高度
        int contentTop = rect.top;
        // Logs a fixed 75 rather than a measured value.
        Log.d(LOG_TAG, "contentTop===标题栏高度=====" + 75);
        Log.d(LOG_TAG, "titleBarHeight==是上面所求的状态栏的高度 ======" + (75 - contentTop));
        float x = getWindowManager().getDefaultDisplay().getWidth() / 2;
        // Before the first layout pass the container's height is typically 0; onWindowFocusChanged
        // later resets both centres with half the measured height.
        float y = drawingContainer.getHeight();
        Log.d(LOG_TAG, "1screenCenter.set(x, y);" + x + "  " + y);
        screenCenter.set(x, y);//某一次位置
        viewCenter.set(x, y);
        // The same stored width is read again in showWork to size the image request.
        this.screenWidth = store.getInt(PrefKey.SCREEN_WIDTH);
    }

    @Override
    public void initViews() {
        showBackButton();
        workTimeView = (TextView) findViewById(R.id.tv_work_time);
        workFromView = (TextView) findViewById(R.id.tv_work_from);
        countTimeView = (TextView) findViewById(R.id.tv_count_time);
        tagPhotoView = (PhotoView) findViewById(R.id.iv_tag);
        moreButton = (TextView) findViewById(R.id.btn_more);
        // 15 × 60 × 1000 = 900000 ms, ticking once per second to update countTimeView.
        countdownTimer = new CountdownTimer(15 * 60 * 1000, 1000);
        imageLoader = ImageLoader.getInstance();
        drawingContainer = (RelativeLayout) findViewById(R.id.drawing_view_container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //自定义画板
        labelSelector = new LabelSelector(this);
        // LabelSelector fills the drawing container and starts hidden; addAnswer hides it again
        // after each mark.
        drawingContainer.addView(labelSelector);
        labelSelector.setLayoutParams(params);
        labelSelector.hide();
        // One-minute timer whose only effect is in onFinish; it is cancelled in onPause and
        // onDestroy.
        giveUpTimer = new WorkTimeoutTimer(1 * 60 * 1000, 1000);
    }

    @Override
    public void initData() {
        markList = new ArrayList<Choice>();
        // Null when the launching intent carries no "MyData" extra; showWork then shows nothing
        // and the countdown does not start.
        workData = (PhotoRecord) getIntent().getSerializableExtra("MyData");
        errorReasons = getResources().getStringArray(R.array.errorArray);
        fragmentManager = getSupportFragmentManager();
        initContextMenu();
        showWork();
    }

    /**
     * Resets the marks to just the placeholder, then fills in the work details and requests the
     * photo. The requested size is screenWidth by screenWidth / 0.75, so a 1080 px width asks for
     * 1080 × 1440, a 3:4 image. The load and progress listeners receive this activity.
     */
    final void showWork() {
        //添加占位标记点，绘制时从下标1开始
        markPoints.clear();
        // Placed at (-1000, -1000) and skipped by the drawing loop, so it occupies index 0 without
        // appearing on screen.
        MediaInfo placeholder = new MediaInfo(-1000, -1000, 1f, 1, "1", true);
        markPoints.add(placeholder);
        if (workData != null) {
            workId = workData.photoId;
            photoHeight = workData.height;
            photoWidth = workData.width;
            countdownTimer.start();
            workTimeView.setText(String.format(getString(R.string.label_work_submit_time), workData.createTime));
            workFromView.setText(String.format(getString(R.string.label_work_from),
                    CommonUtils.getRegionName(workData.provinceCode, workData.cityCode)));
            int screenWidth = store.getInt(PrefKey.SCREEN_WIDTH);
            imageLoader.loadImage(workData.photoUrl,
                    new ImageSize(screenWidth, (int) (screenWidth / 0.75)),
                    ImageLoaderConfig.createThumbOptions(),
                    new ImageLoadListener2(this),
                    new ImageProgressListener2(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        giveUpTimer.cancel();
    }

    /**
     * Hides the label selector and appends the mark to markList; callers add the matching entry to
     * markPoints themselves.
     */
    private void addAnswer(Choice mark) {
        labelSelector.hide();
        markList.add(mark);
    }

    /**
     * Adds a correct mark (Choice id 1) at the current ratios, then rebuilds currentMark as type 1
     * with the same position and zoom and appends it to markPoints before redrawing. currentMark
     * must already hold a position, because its X, Y and scale are copied.
     */
    private void markCorrect() {
        Choice tempMark = new Choice(1, "正确");
        if (markRatio > 0.9) {
            tempMark.setVisible(true);
        } else {
            tempMark.setVisible(false);
        }
        tempMark.setRatioX(markRatio);
        tempMark.setRatioY(markPosition);
        addAnswer(tempMark);
        currentMark = new MediaInfo(currentMark.getX(), currentMark.getY(), currentMark.getScale(), 1, "正确", markRatio > 0.9 ? true : false);
        markPoints.add(currentMark);
        drawMarks();
    }

    /**
     * Same steps as markCorrect, but with Choice id 0 and type 0, and wrongLabel as both the
     * uploaded label and the drawn text.
     */
    final void markWrong() {
        Choice tempMark = new Choice(0, wrongLabel);
        if (markRatio > 0.9) {
            tempMark.setVisible(true);
        } else {
            tempMark.setVisible(false);
        }
        tempMark.setRatioX(markRatio);//计算这一点在图片(X)中的百分比
        tempMark.setRatioY(markPosition);//计算这一点在图片(Y)中的百分比
        addAnswer(tempMark);
        currentMark = new MediaInfo(currentMark.getX(), currentMark.getY(), currentMark.getScale(), 0, wrongLabel, markRatio > 0.9 ? true : false);
        markPoints.add(currentMark);
        drawMarks();
    }

    /**
     * Dismisses a popup that is still showing before building a new one, so only one error-reason
     * popup is open at a time.
     */
    private void showErrorPopup() {
        if (null != optionsPopup && optionsPopup.isShowing()) {
            optionsPopup.dismiss();
            optionsPopup = null;
        }
        optionsPopup = new ErrorTagPopup(errorReasons, this, new TextSelectedListener(this),
                new ItemClickListener2(this),
                new CancelClickListener2(this));
        optionsPopup.showAtLocation((View) this.findViewById(R.id.correctLayout), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Requests the previous work in the same group, sending this work's id, group id and
            // sort order.
            case R.id.btn_last://上一份作业
                showLoading();
                HashMap<String, String> params = ApiParams.photoGroupParams(
                        getUserSession().getUserId(),
                        getUserSession().getSubjectCode(),
                        workId,
                        workData.groupId,
                        workData.photoSort
                );
                sendRequest(ApiConfig.BASE_URL + "previousTeaSub.jspx",
                        params, resultHandler, 1013, false, "lastWork"
                );
                break;
            case R.id.iv_tag_correct://正确
                // Both tag buttons flip labelPanelShown. The more button opens the context menu only
                // while labelPanelShown is false.
                labelPanelShown = labelPanelShown ? false : true;
                markCorrect();
                break;
            case R.id.iv_tag_wrong: //错误
                labelPanelShown = labelPanelShown ? false : true;
                showErrorPopup();//手动添加
                break;
            case R.id.btn_complete://完成批改
                submitCorrection();
                break;

            case R.id.btn_more://更多
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
                // The animation is loaded afresh on each click, so this inverts the resource's own
                // fillAfter setting rather than the result of the previous click.
                animation.setFillAfter(animation.getFillAfter() ? false : true);
                moreButton.startAnimation(animation);
                if (labelPanelShown == false) {
                    contextMenu.show(fragmentManager, ContextMenuDialogFragment.TAG);
                }
                break;
        }
    }

    /**
     * Shows an earlier photo in a full-screen popup with a translucent dark background.
     * PhotoLoadListener2 receives both the image view and the popup once the image load finishes.
     */
    final void showLastPhoto(String url) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_last_photo, null);
        PopupWindow popupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.Fade);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        PhotoView ivLast = (PhotoView) popupView.findViewById(R.id.iv_last);
        imageLoader.displayImage(
                url, ivLast,
                ImageLoaderConfig.createThumbOptions(),
                new PhotoLoadListener2(this, ivLast, popupWindow));
        popupWindow.showAtLocation((View) this.findViewById(R.id.correctLayout), Gravity.BOTTOM, 0, 0);
    }

    private void initContextMenu() {
        contextMenu = new ContextMenuDialogFragment();
        contextMenu.setViews(this, moreButton);
        contextMenu.setOnItemClickListener(this);
    }

    /**
     * When the context menu is open, Back closes it and sets the more button's rotation to 60
     * degrees; otherwise Back asks whether to give up the work.
     */
    @Override
    public void onBackPressed() {
        if (null != contextMenu && contextMenu.isAdded()) {
            contextMenu.dismiss();
            moreButton.setRotation(60);
        } else {
            showGiveUpDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled here so neither can call submitGiveUp after the activity is
        // destroyed.
        super.onDestroy();
        giveUpTimer.cancel();
        countdownTimer.cancel();
    }

    /**
     * Bundle extras are copied into the intent; showWork expects a PhotoRecord under "MyData".
     */
    public static Intent createIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CorrectActivity4.class);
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
                // The help item opens a calculator through AppUtils.
                AppUtils.openCalculator(this);
                break;
        }
    }

    /**
     * The radio group reports the chosen return reason to ReturnReasonListener. The positive
     * button carries the cancel label, and the negative button carries the return label and runs
     * ReturnWorkListener.
     */
    private void showReturnDialog() {
        this.dialog = new CustomDialog.Builder(this);
        View layoutView = LayoutInflater.from(this).inflate(R.layout.dialog_return_back, null);
        ((RadioGroup) layoutView.findViewById(R.id.rg_return_reason)).setOnCheckedChangeListener(new ReturnReasonListener(this));
        this.dialog.setContentView(layoutView)
                .setPositiveButton(R.string.label_cancel, new CloseDialogListener2(this))
                .setNegativeButton(R.string.label_return, new ReturnWorkListener(this));
        this.dialog.create().show();
    }

    /**
     * 完成批改
     */
    private void submitCorrection() {
        // An empty markList only shows a toast. Otherwise every Choice is serialised with the
        // user, subject and photo id and sent under code 1007.
        if (markList.size() == 0) {
            CommonUtils.showToast("还没有批改作业");
        } else {
            HashMap<String, String> params = ApiParams.workParams(
                    JsonHelper.buildPointsJson(getUserSession().getUserId(), getUserSession().getSubjectCode(), workData.photoId, markList));
            sendRequest(ApiConfig.BASE_URL + "correctTeaSub.jspx",
                    params, resultHandler, 1007, false, "complete"
            );
        }
    }

    private void addComment(String review) {
        HashMap<String, String> params = ApiParams.photoCommentParams(
                getUserSession().getUserId(),
                getUserSession().getSubjectCode(),
                workId,
                review,
                String.valueOf(commentScore)
        );
        sendRequest(ApiConfig.BASE_URL + "addCommentTeaSub.jspx",
                params, resultHandler, 1008, false, "addComment"
        );
    }

    private void showGiveUpDialog() {
        // Cleared here and set again by submitGiveUp.
        this.giveUpPending = false;
        this.dialog = new CustomDialog.Builder(this);
        View layoutView = LayoutInflater.from(this).inflate(R.layout.dialog_give_up, null);
        this.dialog.setContentView(layoutView)
                .setPositiveButton(R.string.label_giveUp_cancel, new CancelDialogListener2(this))
                .setNegativeButton(R.string.label_giveUp_sure, new GiveUpListener2(this));
        this.dialog.create().show();
    }

    @Override
    public void onLabelSelected(LabelView clickedLabel) {
    }

    /**
     * Marks the give-up as pending, sends it under code 1010, then shows a dialog that cannot be
     * cancelled. The dialog appears right after sending, without waiting for the response, and its
     * only button runs ExitActivityListener.
     */
    private void submitGiveUp() {
        this.giveUpPending = true;
        this.dialog = new CustomDialog.Builder(this);
        this.dialog.setTitle(R.string.label_work_title)
                .setMessage(R.string.label_work_info)
                .setPositiveButton(R.string.label_sure, new ExitActivityListener(this));
        HashMap<String, String> params = ApiParams.photoParams(getUserSession().getUserId(), getUserSession().getSubjectCode(), workId);
        sendRequest(ApiConfig.BASE_URL + "giveUpTeaSub.jspx",
                params, resultHandler, 1010, false, "giveUp"
        );
        CustomDialog successDialog = dialog.create();
        successDialog.setCancelable(false);
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.show();
    }

    @Override
    public void onMatrixChanged(RectF rectF) {
    }

    @Override
    public void onScaleChange(float distance, float offsetX, float offsetY) {
    }

    @Override
    public void onViewTap(View view, float x, float y) {
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, so it rounds to nearest; at
     * density 3, 50 dp gives 150.5, which becomes 150.
     */
    public static int dpToPx(Context context, float dip) {
        return (int) (context.getResources().getDisplayMetrics().density * dip + 0.5f);
    }

    /**
     * Divides by density and rounds the same way; at density 3, 50 px gives 16.67 + 0.5, which
     * becomes 17.
     */
    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Once the window has focus, measures the status bar top and the title bar height, and
     * re-centres the drawing. windowTop is later subtracted from touch Y during drags.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Rect rect = new Rect();
        surfaceView.getWindowVisibleDisplayFrame(rect);
        //状态栏的高度
        windowTop = rect.top;
        int contentTop = getWindow().findViewById(android.R.id.content).getTop();
        Log.d(LOG_TAG, "contentTop===标题栏高度=====" + "2" + contentTop);
        // Content view top minus windowTop, the top of the visible frame.
        titleBarHeight = contentTop - windowTop;
        Log.d(LOG_TAG, "titleBarHeight==是上面所求的状态栏的高度 ======" + "2" + titleBarHeight);
        // getWidth() and 2 are both ints, so the halving truncates before the conversion to float;
        // a 1081 px display gives 540.
        float x = getWindowManager().getDefaultDisplay().getWidth() / 2;
        float y = (float) drawingContainer.getHeight() / 2;
        Log.d(LOG_TAG, "2screenCenter.set(x, y);" + x + "  " + y);
        //设置当前center的位置
        screenCenter.set(x, y);//某一次位置
        viewCenter.set(x, y);
        Log.d(LOG_TAG, "xxxxxxxxxx====" + x);
        Log.d(LOG_TAG, "yyyyyyyyyy========" + y);
    }

    //==自定义画板====开始====================================================================
    //更新画面
    final void drawMarks() {
        drawCanvas = surfaceHolder.lockCanvas();//缓冲画布
        drawMatrix = new Matrix();
        // Filling with a default Paint paints the area black, wiping the previous frame before the
        // photo is drawn.
        drawCanvas.drawRect(0, 0, screenCenter.x * 2, drawingContainer.getHeight(), new Paint());
        drawMatrix.setScale(scale, scale, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2);
        drawMatrix.postTranslate(
                viewCenter.x + (touchMovePoint.x - touchDownPoint.x) - sourceBitmap.getWidth() / 2,
                viewCenter.y + (touchMovePoint.y - touchDownPoint.y) - sourceBitmap.getHeight() / 2
        );
        drawCanvas.drawBitmap(sourceBitmap, drawMatrix, paint);
        //保证标记点尺寸统一
        if (markPoints.size() != 0) {
            // Index 1 onward: index 0 is the placeholder from showWork.
            for (int i = 1; i < markPoints.size(); ++i) {
                if (markPoints.get(i).getSelected() == false) {
                    //确保使用正确的图片
                    switch (markPoints.get(i).getType()) {
                        case 0://错误标记
                            markIcon = BitmapFactory.decodeResource(getResources(), R.drawable.rr1_0829).copy(Bitmap.Config.ARGB_8888, true);//修改标志
                            labelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rr2_0829).copy(Bitmap.Config.ARGB_8888, true);//错词展示底板
                            // Integer arithmetic narrows the wrong-label plate to 82/94 of its
                            // width; for example, 188 px becomes 164.
                            labelBitmap = Bitmap.createScaledBitmap(labelBitmap,labelBitmap.getWidth() * 82/94,labelBitmap.getHeight(), true);
                            break;
                        case 1://正确标记
                            markIcon = BitmapFactory.decodeResource(getResources(), R.drawable.br1_0829).copy(Bitmap.Config.ARGB_8888, true);//修改标志
                            labelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.br2_0829).copy(Bitmap.Config.ARGB_8888, true);//正确展示底板
                            break;
                    }
                    //标记
                    drawMatrix.setScale(1 / markScale, 1 / markScale);
                    drawMatrix.postTranslate(//放大缩小的中心，需要从父view的中心扣除
                            viewCenter.x + (touchMovePoint.x - touchDownPoint.x) - sourceBitmap.getWidth() * scale / 2 + scale / markPoints.get(i).getScale() * markPoints.get(i).getX() - 11,
                            viewCenter.y + (touchMovePoint.y - touchDownPoint.y) - markIcon.getHeight() / 2 - sourceBitmap.getHeight() * scale / 2 + scale / markPoints.get(i).getScale() * markPoints.get(i).getY()
                    );
                    drawCanvas.drawBitmap(markIcon, drawMatrix, paint);
                    //底板
                    String text = markPoints.get(i).getText();
                    // The plate width becomes half the text length times its current width, so a
                    // 4-character text doubles it. An empty text gives width 0, which
                    // Bitmap.createScaledBitmap rejects with an exception.
                    labelBitmap = Bitmap.createScaledBitmap(labelBitmap, (int) (text.length() / 2f * labelBitmap.getWidth()), labelBitmap.getHeight(), true);
                    drawMatrix.setScale(1 / markScale, 1 / markScale);
                    drawMatrix.postTranslate(
                           //左边
                            viewCenter.x + (touchMovePoint.x - touchDownPoint.x) - sourceBitmap.getWidth() * scale / 2 + scale / markPoints.get(i).getScale() * markPoints.get(i).getX() + markIcon.getWidth() / markScale - 11,
                          //下边
                            viewCenter.y + (touchMovePoint.y - touchDownPoint.y) - markIcon.getHeight() / 2 - sourceBitmap.getHeight() * scale / 2 + scale / markPoints.get(i).getScale() * markPoints.get(i).getY()
                    );
                    //文字
                    drawCanvas.drawBitmap(drawLabel(labelBitmap, text, 0, labelBitmap.getHeight() / 2 + screenWidth / 1080f * 40), drawMatrix, paint);
                }
                // Selected marks mirror the layout: the icon sits left of the point, and the plate
                // sits further left by its own width divided by markScale.
                if (markPoints.get(i).getSelected() == true) {
                    //确保使用正确的图片
                    switch (markPoints.get(i).getType()) {
                        case 0://错误标记
                            markIcon = BitmapFactory.decodeResource(getResources(), R.drawable.rl1_0829).copy(Bitmap.Config.ARGB_8888, true);//修改标志
                            labelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rl2_0829).copy(Bitmap.Config.ARGB_8888, true);//错词展示底板
                            labelBitmap = Bitmap.createScaledBitmap(labelBitmap,labelBitmap.getWidth() * 82/94,labelBitmap.getHeight(), true);
                            break;
                        case 1://正确标记
                            markIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bl1_0829).copy(Bitmap.Config.ARGB_8888, true);//修改标志
                            labelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bl2_0829).copy(Bitmap.Config.ARGB_8888, true);//正确展示底板
                            break;
                    }
                    //标记
                    drawMatrix.setScale(1 / markScale, 1 / markScale);
                    drawMatrix.postTranslate(//放大缩小的中心，需要从父view的中心扣除
                            viewCenter.x + (touchMovePoint.x - touchDownPoint.x) - sourceBitmap.getWidth() * scale / 2 + scale / markPoints.get(i).getScale() * markPoints.get(i).getX() - markIcon.getWidth() / markScale + 11,
                            viewCenter.y + (touchMovePoint.y - touchDownPoint.y) - markIcon.getHeight() / 2 - sourceBitmap.getHeight() * scale / 2 + scale / markPoints.get(i).getScale() * markPoints.get(i).getY()
                    );
                    drawCanvas.drawBitmap(markIcon, drawMatrix, paint);
                    //底板
                    String text = markPoints.get(i).getText();
                    labelBitmap = Bitmap.createScaledBitmap(labelBitmap, (int) (text.length() / 2f * labelBitmap.getWidth()), labelBitmap.getHeight(), true);
                    drawMatrix.setScale(1 / markScale, 1 / markScale);
                    drawMatrix.postTranslate(
                            //左边
                            viewCenter.x + (touchMovePoint.x - touchDownPoint.x) - sourceBitmap.getWidth() * scale / 2 + scale / markPoints.get(i).getScale() * markPoints.get(i).getX() - markIcon.getWidth() / markScale - labelBitmap.getWidth() / markScale + 11,
                            //下边
                            viewCenter.y + (touchMovePoint.y - touchDownPoint.y) - markIcon.getHeight() / 2 - sourceBitmap.getHeight() * scale / 2 + scale / markPoints.get(i).getScale() * markPoints.get(i).getY()
                    );
                    //文字
                    drawCanvas.drawBitmap(drawLabel(labelBitmap, text, 0, labelBitmap.getHeight() / 2 + screenWidth / 1080f * 40), drawMatrix, paint);
                }
            }
            // Posting only happens inside the size check, and the placeholder keeps markPoints
            // non-empty once showWork has run.
            surfaceHolder.unlockCanvasAndPost(drawCanvas);
        }
    }


    /**
     * Straight-line distance between the first two pointers; the event must carry at least two
     * pointers.
     */
    float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointer positions into the given point.
     */
    void pointerMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A release under 200 ms after touchDownTime is a tap. While dragging is set, it flips
            // the selection of the last mark. A longer press with showTagTip set asks whether
            // to undo.
            case MotionEvent.ACTION_UP: {
                long touchUpTime = Calendar.getInstance().getTimeInMillis();
                if (touchUpTime - touchDownTime < 200) {
                    if (true == dragging) {
                        //放大的新增点无效
                        if (!(markList.get(markList.size() - 1).getRatioX() < 0.04 || markList.get(markList.size() - 1).getRatioX() > 0.96)) {
                            //替换已有标记的选择状态
                            boolean selected = !markPoints.get(markPoints.size() - 1).getSelected();
                            // The selected flag in markPoints and the visible flag in markList are
                            // set together, so the drawn side and the uploaded flag stay equal.
                            markPoints.get(markPoints.size() - 1).setSelected(selected);
                            markList.get(markList.size() - 1).setVisible(selected);
                            drawMarks();
                        }
                    }
                } else if (showTagTip) {
                    dialog = new CustomDialog.Builder(this);
                    dialog.setTitle(R.string.label_tips)
                            .setMessage(R.string.label_tag_message)
                            .setPositiveButton(R.string.label_cancel, new DismissDialogListener2(this))
                            .setNegativeButton(R.string.label_sure, new UndoLastListener2(this));
                    dialog.create().show();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                long touchMoveTime = Calendar.getInstance().getTimeInMillis();
                // Moves count only after 100 ms from touch down, while dragging is set, and when
                // the finger is more than 10 px from touchDownPoint horizontally in either
                // direction. A qualifying move clears showTagTip, so a later long release no
                // longer asks to undo.
                if (touchMoveTime - touchDownTime > 100) {
                    if (true == dragging) {
                        //横向滑动超过10像素便算拖拽模式
                        if (touchDownPoint.x - event.getX() > 10 || event.getX() - touchDownPoint.x > 10) {
                            showTagTip = false;
                            pxToDp(this, 50);
                            LinearLayout topLayout = (LinearLayout) findViewById(R.id.header);
                            int headerHeight = topLayout.getHeight();
                            //先删除最后一个标记点  因为后面将拖动标记点增加到最后
                            MediaInfo mediaInfo =markPoints.get(markPoints.size() - 1);
                            markPoints.remove(markPoints.size() - 1);
                            if (mediaInfo.getSelected() == false) {
                                // Finger X relative to the scaled image's left edge, shifted by
                                // one icon width to match where an unselected mark draws its icon.
                                int left = (int) (event.getX() - (viewCenter.x - sourceBitmap.getWidth() * scale / 2)) - markIcon.getWidth();
                                int top = (int) (event.getY() -  headerHeight - windowTop - (viewCenter.y - sourceBitmap.getHeight() * scale / 2));
                                //超出背景边界处理
                                if (left < 0) left = 0;
                                if (top < labelBitmap.getHeight() / 2)
                                    top = labelBitmap.getHeight() / 2;
                                if (left > sourceBitmap.getWidth() * scale)
                                    left = (int) (sourceBitmap.getWidth() * scale);
                                if (top > sourceBitmap.getHeight() * scale)
                                    top = (int) (sourceBitmap.getHeight() * scale);
                                //在新位置添加新点
                                markPoints.add(new MediaInfo(left, top, scale, mediaInfo.getType(), mediaInfo.getText(), mediaInfo.getSelected()));
                                drawMarks();
                                Choice tempMark = markList.get(markList.size() - 1);
                                markList.remove(tempMark);
                                // The uploaded ratios are computed from the unclamped finger
                                // position. They subtract the icon width and the same 11 px, then
                                // divide by the scaled image size.
                                markList.add(new Choice(tempMark.getId(), tempMark.getLabel(),
                                        ((event.getX() - (viewCenter.x - sourceBitmap.getWidth() * scale / 2) - markIcon.getWidth() - 11)) / (sourceBitmap.getWidth() * scale),
                                        (event.getY() - headerHeight - windowTop - (viewCenter.y - sourceBitmap.getHeight() * scale / 2)-markIcon.getHeight() / 2) / (sourceBitmap.getHeight() * scale), tempMark.isShown()));
                            } else {
                            // For a selected mark the icon is drawn left of the point, so the icon
                            // width is added instead of subtracted.
                            int left = (int) (event.getX() - (viewCenter.x - sourceBitmap.getWidth() * scale / 2)) + markIcon.getWidth();
                            int top = (int) (event.getY() - headerHeight - windowTop - (viewCenter.y - sourceBitmap.getHeight() * scale / 2));
                            //超出背景边界处理
                            if (left < 0) left = 0;
                            if (top < labelBitmap.getHeight() / 2)
                                top = labelBitmap.getHeight() / 2;
                            if (left > sourceBitmap.getWidth() * scale)
                                left = (int) (sourceBitmap.getWidth() * scale);
                            if (top > sourceBitmap.getHeight() * scale)
                                top = (int) (sourceBitmap.getHeight() * scale);
                            //在新位置添加新点
                            markPoints.add(new MediaInfo(left, top, scale, mediaInfo.getType(), mediaInfo.getText(), mediaInfo.getSelected()));
                            drawMarks();
                            Choice tempMark = markList.get(markList.size() - 1);
                            markList.remove(tempMark);
                            markList.add(new Choice(tempMark.getId(), tempMark.getLabel(),
                                    ((event.getX() - (viewCenter.x - sourceBitmap.getWidth() * scale / 2)  + markIcon.getWidth() - 11)) / (sourceBitmap.getWidth() * scale),
                                    (event.getY() - headerHeight- windowTop - (viewCenter.y - sourceBitmap.getHeight() * scale / 2)-markIcon.getHeight() / 2 ) / (sourceBitmap.getHeight() * scale), tempMark.isShown()));
                       }
                        }
                    }
                }
                break;
            }
        }
        return true;
    }
    //文字 展示
    public Bitmap drawLabel(Bitmap src, String text, float x, float y) {
        float finalWidth = src.getWidth();
        float finalHeight = src.getHeight();
        Canvas canvasTemp = new Canvas(src);
        Paint p = new Paint();
        p.setTextSize((int) (screenWidth / 1080f * 130));
        p.setColor(Color.WHITE);
        float textMeasureWidth = p.measureText(text);
        canvasTemp.drawBitmap(src, 0, 0, null);
        canvasTemp.drawText(text, x, y, p);
        return src;
    }

    //文字 展示
    public static Bitmap drawTextOnBitmapWithPaint(Bitmap src, String text, float xCenter, float yCenter, Paint paint) {

        float finalWidth = src.getWidth();
        float finalHeight = src.getHeight();
        Canvas canvasTemp = new Canvas();
        Paint p = new Paint();
        p.setTextSize(60);
        p.setColor(Color.WHITE);
        float textMeasureWidth = p.measureText(text);
        canvasTemp.drawBitmap(src, 0, 0, paint);
        canvasTemp.drawText(text, xCenter, yCenter, p);
        return src;
    }

    @Override
    public void initListeners() {

    }
    /**
     * The result takes bitmap2's size and config. bitmap1 goes at the origin and bitmap2 20 px to
     * the right, so bitmap2's right-most 20 px fall outside the result.
     */
    private Bitmap mergeBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap finalBitmap = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), bitmap2.getConfig());
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, 20, 0, null);
        return finalBitmap;
    }

    /**
     * One-minute timer with no per-tick work; cancelled in onPause and onDestroy.
     */
    class WorkTimeoutTimer extends CountDownTimer {

        WorkTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            // Gives up only when loadedCount differs from totalCount.
            if (loadedCount != totalCount) {
                submitGiveUp();
            }
        }
    }

    /**
     * Drives the fifteen-minute on-screen countdown and gives the work up automatically when it
     * runs out.
     */
    class CountdownTimer extends CountDownTimer {

        CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into zero-padded minutes and seconds; 754000 ms gives "12
            // : 34", and 65000 ms gives "01 : 05".
            long minutes = millisUntilFinished / 60000;
            long seconds = (millisUntilFinished - minutes * 60000) / 1000;
            String sMinutes = minutes < 10 ? "0" + minutes : minutes + "";
            String sSeconds = seconds < 10 ? "0" + seconds : seconds + "";
            countTimeView.setText(sMinutes + " : " + sSeconds);
        }

        public void onFinish() {
            submitGiveUp();
        }
    }

    //========自定义画板代码开始===================================================================================================================
    class SurfaceCallback implements SurfaceHolder.Callback {

        public void surfaceCreated(SurfaceHolder holder) {
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceValid = false;
        }
    }

}
