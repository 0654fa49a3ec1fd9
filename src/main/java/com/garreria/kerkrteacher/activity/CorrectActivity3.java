/*
 * Lets a teacher mark up one submitted homework photo. It reads a PhotoRecord from the launching
 * intent, shows the submit time and region, loads the photo through ImageLoader, and runs a
 * 15-minute countdown that gives up the work when it ends. Each press of the correct or wrong
 * button appends a mark to markList and a Choice to answerList; redrawCanvas paints the photo and
 * every mark onto a SurfaceView using scale, imageCenter and the touch drag offset. onTouchEvent
 * moves the newest mark or flips which side it is drawn on. The finished answers, comments,
 * give-up and previous-photo lookups are sent through sendRequest, with numeric codes routed back
 * to requestHandler.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.ImageLoader;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The PhotoViewAttacher callbacks implemented here have empty bodies, so zoom, pan and marking all
 * run through the surface drawing state and onTouchEvent instead.
 */
public class CorrectActivity3 extends BaseActivity implements ContextMenuListener,
        PhotoViewAttacher.OnViewTapListener,
        PhotoViewAttacher.OnPhotoTapListener,
        PhotoViewAttacher.OnMatrixListener {

    private static final String LOG_TAG = "dzh";

    private TextView workTimeView;
    private TextView workFromView;
    private TextView countTimeView;
    private PhotoView tagImageView;
    private TextView moreButton;
    private ImageLoader imageLoader;
    String workId;
    PhotoRecord workData;
    RelativeLayout drawingContainer;
    /**
     * A 15-minute countdown ticking each second. showWork starts it only when there is work to
     * show; its ticks update countTimeView, and its finish calls giveUp.
     */
    CountdownTimer countdownTimer;
    /**
     * Decoded again for every mark inside redrawCanvas. onTouchEvent reads its full, unscaled
     * width and height, so the drag arithmetic uses the arrow of whichever mark was drawn last.
     */
    Bitmap arrowBitmap = null;
    private Bitmap labelBitmap;
    /**
     * Rebuilt on each redraw and reset with setScale before every bitmap, so no transform carries
     * over from one drawn bitmap to the next.
     */
    private Matrix drawMatrix;
    /**
     * These three positions must match the item order of the context menu, since onMenuItemClick
     * switches on the clicked position.
     */
    private static final int MENU_GIVE_UP = 0;
    private static final int MENU_RETURN = 1;
    private static final int MENU_HELP = 2;
    private FragmentManager fragmentManager;
    private ContextMenuDialogFragment contextMenuFragment;
    CustomDialog.Builder dialogBuilder;
    /**
     * A 60-second timer created in initViews. onPause and onDestroy cancel it.
     */
    GiveUpTimer autoGiveUpTimer;
    LabelSelector labelSelector;
    /**
     * Sent as a string with each addComment request.
     */
    int commentIndex;
    String pendingText;
    private ErrorTagPopup optionsPopup;
    String[] errorLabels;
    /**
     * Label text that markWrong copies into both the new Choice and the new mark.
     */
    String wrongLabel;
    /**
     * Flipped by every press of either tag button. While it is true, btn_more plays its rotation
     * but does not open the context menu.
     */
    boolean tagModeActive;
    /**
     * Holds one Choice per placed mark, in the same order as markList entries from index 1. The
     * drag and tap handlers edit only the last element of each list, so the two lists must grow
     * together.
     */
    ArrayList<Choice> answerList;
    /**
     * Copied into each new Choice. A ratioX above 0.9 makes the answer visible and draws the new
     * mark in its selected variant, with arrow and label to the left of the point.
     */
    float ratioX;
    float ratioY;
    private int photoWidth;
    private int photoHeight;
    /**
     * GiveUpTimer compares these two counts: on finish it gives up only when they differ.
     */
    int totalCount;
    int loadedCount;
    /**
     * Reset to false whenever the give-up dialog opens, and set to true once giveUp actually sends
     * its request.
     */
    boolean giveUpPending;
    ProgressDialog progressDialog;
    AbortableFuture<LoginInfo> loginFuture;
    private SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    private Canvas canvas;
    private Canvas secondCanvas;
    private Paint paint;
    /**
     * Cleared by SurfaceCallback when the drawing surface is destroyed.
     */
    private boolean surfaceAlive = true;
    private Rect rect;
    private RectF displayRect;
    float tapX;
    float tapY;
    float tapScale;
    private PhotoViewAttacher photoViewAttacher;
    /**
     * The gap between now and this time decides how a touch is handled: more than 100 ms lets a
     * move drag the mark, and less than 200 ms at release counts as a tap.
     */
    long touchDownTime;
    long lastTapTime;
    DisplayMetrics displayMetrics;
    SurfaceCallback surfaceCallback;
    /**
     * Top of the window's visible frame. onTouchEvent subtracts it, together with the header
     * height, from raw touch y values before mapping them onto the photo.
     */
    int windowTop;
    int titleBarHeight;
    /**
     * markCorrect and markWrong copy this mark's x, y and scale, so it must be non-null before
     * either tag button is pressed. Each of them then replaces it with the mark it just appended.
     */
    MediaInfo currentMark;
    /**
     * Read from preferences and used to scale label text against a 1080-pixel reference width. At
     * 720 px, the text size is 720/1080*130 ≈ 86 and the baseline shift is about 26.7.
     */
    int screenWidth;
    /**
     * 当前放大倍数
     */
    float scale = 1.0f;
    /**
     * 视图的基本比例尺
     */
    float baseScale = 1.0f;
    /**
     * 手势模式
     */
    int gestureMode = 0;
    /**
     * The difference between touchCurrentPoint and touchDownPoint is the drag offset. redrawCanvas
     * adds it to imageCenter in every translation, so the photo and its marks move together.
     */
    PointF touchDownPoint = new PointF();
    PointF touchMidPoint = new PointF();
    PointF touchCurrentPoint = new PointF();
    /**
     * redrawCanvas clears a background 2 * screenCenter.x wide, so x must stay at half the display
     * width.
     */
    private PointF screenCenter = new PointF();
    /**
     * The screen point where the centre of the scaled photo is drawn.
     */
    PointF imageCenter = new PointF();
    //缩放开始时两指间距
    float pinchStartSpacing = 1.0f;
    /**
     * Index 0 always holds the off-screen placeholder added by showWork. The drawing loop starts
     * at index 1, and new marks are appended at the end.
     */
    List<MediaInfo> markList = new ArrayList<>();
    Bitmap imageBitmap;
    /**
     * Gates both the drag branch and the tap toggle in onTouchEvent.
     */
    boolean dragEnabled = false;
    /**
     * When true, a release held for 200 ms or more opens the undo dialog. Any qualifying drag
     * clears it.
     */
    boolean showTagTip = false;
    float minTouchRatio = 0.03f;
    float labelOffset = 202f;
    float miniatureScale = 2.5f;
    /**
     * For example, a 96-px-wide arrow bitmap is drawn 96 / 3.2 = 30 px wide.
     */
    float markerScale = 3.2f; //标记箭头和标签的缩小系数
    /**
     * Receives the replies of every sendRequest here, told apart by their codes: 1007 complete,
     * 1008 addComment, 1010 giveUp, 1013 lastWork.
     */
    Handler requestHandler = new Handler(new CompleteMessageHandler(this));
    /**
     * surface触摸监听
     */
    private View.OnTouchListener surfaceTouchListener = new ImageTouchListener2(this);

    /**
     * Starts an asynchronous NIM login with the given account and token. The future is kept in
     * loginFuture, and YunLoginCallback receives the outcome.
     */
    void loginIm(String account, String token) {
        LoginInfo info = new LoginInfo(account, token, "YOUR_NIM_APP_KEY");
        loginFuture = NIMClient.getService(AuthService.class).login(info);
        loginFuture.setCallback(new YunLoginCallback(
                this
        ));
    }

    /**
     * Empty text gets one toast, and text shorter than 7 characters gets another; only text of 7
     * or more characters is sent. For example, 6 characters is rejected and 7 is submitted.
     */
    void submitComment(EditText commentBox) {
        if (CommonUtils.isNullOrEmpty(commentBox.getText().toString())) {
            CommonUtils.showToast(getString(R.string.label_input_complete));
        } else if (commentBox.getText().toString().length() < 7) {
            CommonUtils.showToast(getString(R.string.label_input_complete_less));
        } else {
            addComment(commentBox.getText().toString());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews builds the timers and the context-menu anchor that initData
        // uses, and initData starts the image load before the surface callback is attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct);
        //初始化页面
        initViews();
        initData();
        initListeners();
        //初始化surface
        surfaceView = (SurfaceView) findViewById(R.id.sur_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceCallback = new SurfaceCallback();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceView.setOnTouchListener(surfaceTouchListener);
        // This calls only the superclass handler, so this class's override and its centre
        // computation do not run here.
        super.onWindowFocusChanged(false);
        Rect outRect = new Rect();
        surfaceView.getWindowVisibleDisplayFrame(outRect);
        int visibleTop = outRect.top;
        Log.d(LOG_TAG, "contentTop===标题栏高度=====" + 75);
        Log.d(LOG_TAG, "titleBarHeight==是上面所求的状态栏的高度 ======" + (75 - visibleTop));
        //屏幕中心坐标
        float x = (getWindowManager().getDefaultDisplay().getWidth()) / 2;
        // Before the first layout pass getHeight normally returns 0, so this centre is
        // provisional. onWindowFocusChanged later recomputes both centres using half the container
        // height.
        float y = drawingContainer.getHeight();
        Log.d(LOG_TAG, "1screenCenter.set(x, y);" + x + "  " + y);
        screenCenter.set(x, y);
        //以初始屏幕中心作为图片中心
        imageCenter.set(x, y);
        // Needed by drawLabelText for text size and baseline.
        screenWidth = store.getInt(PrefKey.SCREEN_WIDTH);
    }


    /**
     * Creates the countdown and give-up timers here, before initData runs showWork, because
     * showWork starts countdownTimer.
     */
    @Override
    public void initViews() {
        hideTitleBar();
        workTimeView = (TextView) findViewById(R.id.tv_work_time);
        workFromView = (TextView) findViewById(R.id.tv_work_from);
        countTimeView = (TextView) findViewById(R.id.tv_count_time);
        tagImageView = (PhotoView) findViewById(R.id.iv_tag);
        moreButton = (TextView) findViewById(R.id.btn_more);

        // 1000 * 60 * 15 = 900000 ms, with one tick every second.
        countdownTimer = new CountdownTimer(1000 * 60 * 15, 1000);
        imageLoader = ImageLoader.getInstance();

        drawingContainer = (RelativeLayout) findViewById(R.id.drawing_view_container);

        // The label selector fills the drawing container and starts hidden; addAnswer hides it
        // again after every new answer.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        labelSelector = new LabelSelector(this);
        drawingContainer.addView(labelSelector);
        labelSelector.setLayoutParams(params);
        labelSelector.hide();

        autoGiveUpTimer = new GiveUpTimer(1000 * 60, 1000);
    }

    /**
     * Expects a serializable PhotoRecord under the "MyData" extra. The context menu is built after
     * initViews because it anchors to moreButton.
     */
    @Override
    public void initData() {
        answerList = new ArrayList<>();
        workData = (PhotoRecord) getIntent().getSerializableExtra("MyData");
        errorLabels = getResources().getStringArray(R.array.errorArray);
        fragmentManager = getSupportFragmentManager();
        initContextMenu();

        showWork();
    }

    final void showWork() {
        // Each display starts again from the placeholder alone, which drops any marks from earlier
        // work.
        markList.clear();
        // Sits at (-1000, -1000) with scale 1, type 1, text "1" and selected. It is never drawn,
        // because the loop begins at index 1.
        MediaInfo placeholder = new MediaInfo(
                -1000,
                -1000,
                1,
                1,
                "1",
                true
        );
        markList.add(placeholder);

        if (workData != null) {
            workId = workData.photoId;
            photoHeight = workData.height;
            photoWidth = workData.width;
            // When workData is null, no photo loads and the countdown never starts.
            countdownTimer.start();
            workTimeView.setText(String.format(getString(R.string.label_work_submit_time), workData.createTime));
            workFromView.setText(
                    String.format(
                            getString(R.string.label_work_from),
                            CommonUtils.getRegionName(workData.provinceCode, workData.cityCode)
                    )
            );
            int width = store.getInt(PrefKey.SCREEN_WIDTH);
            // Asks for a 3:4 target size, for example 1080 wide by 1080 / 0.75 = 1440 high.
            ImageSize imageSize = new ImageSize(width, (int) (width / 0.75));
            imageLoader.loadImage(
                    workData.photoUrl,
                    imageSize,
                    ImageLoaderConfig.createThumbOptions(),
                    new PageImageLoadListener(this),
                    new ImageLoadProgressListener(this)
            );
        }
    }

    @Override
    protected void onPause() {
        // Only the give-up timer is cancelled; the 15-minute countdown keeps running while paused.
        super.onPause();
        autoGiveUpTimer.cancel();
    }


    /**
     * Every answer passes through here, which keeps the selector hidden once a mark is placed.
     */
    private void addAnswer(Choice answer) {
        labelSelector.hide();
        answerList.add(answer);
    }


    /**
     * Builds a Choice with id 1 and the label "正确", then appends a type-1 mark at currentMark's
     * position whose selected flag equals the answer's visibility. For example, ratioX 0.95 gives
     * a visible answer and a left-drawn mark, while 0.5 gives a hidden answer and a right-drawn
     * mark. The canvas is redrawn at the end.
     */
    private void markCorrect() {
        Choice answer = new Choice(1, "正确");
        // A ratioX of exactly 0.9 counts as not visible.
        if (ratioX > 0.9) {
            answer.setVisible(true);
        } else {
            answer.setVisible(false);
        }
        answer.setRatioX(ratioX);
        answer.setRatioY(ratioY);
        addAnswer(answer);
        //标记集中加入一个标记对象
        currentMark = new MediaInfo(
                currentMark.getX(),
                currentMark.getY(),
                currentMark.getScale(),
                1,
                "正确",
                ratioX > 0.9
        );
        markList.add(currentMark);
        redrawCanvas();
    }

    /**
     * 加入错误标记并重绘
     */
    final void markWrong() {
        // Same steps as markCorrect, but with id 0 and type 0 and wrongLabel as the text. Type 0
        // also narrows its label to 82/94 of its width when drawn.
        Choice answer = new Choice(0, wrongLabel);
        if (ratioX > 0.9) {
            answer.setVisible(true);
        } else {
            answer.setVisible(false);
        }
        answer.setRatioX(ratioX);
        answer.setRatioY(ratioY);
        addAnswer(answer);
        //标记集中加入一个标记对象
        currentMark = new MediaInfo(
                currentMark.getX(),
                currentMark.getY(),
                currentMark.getScale(),
                0,
                wrongLabel,
                ratioX > 0.9
        );
        markList.add(currentMark);
        redrawCanvas();
    }

    /**
     * 展示底部的弹出框
     */
    private void showOptionsPopup() {
        // A popup that is already showing is dismissed first. Either way the reference is
        // replaced, so only the newest popup is tracked.
        if (optionsPopup != null && optionsPopup.isShowing()) {
            optionsPopup.dismiss();
            optionsPopup = null;
        }

        // errorLabels supplies the choices; the three listeners handle a selection, an item click
        // and cancel.
        optionsPopup = new ErrorTagPopup(
                errorLabels,
                this,
                new ChoiceSelectedListener(this),
                new ChoiceItemClickListener(this),
                new PopupCancelClickListener(this)
        );

        optionsPopup.showAtLocation(
                (View) findViewById(R.id.correctLayout),
                Gravity.BOTTOM,
                0,
                0
        );
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_complete:
                submitCorrection();
                break;
            case R.id.btn_more:
                // loadAnimation returns a fresh Animation on each click, so the flag set here is
                // always the inverse of the resource's own fill-after setting.
                Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
                rotateAnim.setFillAfter(!rotateAnim.getFillAfter());
                moreButton.startAnimation(rotateAnim);
                if (!tagModeActive) {
                    contextMenuFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
                }
                break;
            case R.id.btn_last:
                // Asks for the previous work in the same group using groupId and photoSort, so
                // workData must be non-null; the reply arrives under code 1013.
                showLoading();
                HashMap<String, String> lastSubParam =
                        ApiParams.photoGroupParams(
                                getUserSession().getUserId(),
                                getUserSession().getSubjectCode(),
                                this.workId,
                                this.workData.groupId,
                                this.workData.photoSort
                        );
                sendRequest(
                        ApiConfig.BASE_URL + "previousTeaSub.jspx",
                        lastSubParam,
                        requestHandler,
                        1013,
                        false,
                        "lastWork"
                );
                break;
            case R.id.iv_tag_correct:
                // Both tag buttons flip the mode flag. Correct places a mark at once, while wrong
                // first opens the label popup.
                tagModeActive = !tagModeActive;
                markCorrect();
                break;
            case R.id.iv_tag_wrong:
                tagModeActive = !tagModeActive;
                showOptionsPopup();
                break;
        }
    }

    /**
     * 显示上一张作业
     */
    final void showLastPhoto(String photoUrl) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_last_photo, null);
        PopupWindow photoPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        photoPopup.setAnimationStyle(R.style.Fade);
        photoPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        PhotoView imageView = (PhotoView) contentView.findViewById(R.id.iv_last);
        imageLoader.displayImage(photoUrl, imageView, ImageLoaderConfig.createThumbOptions(), new PhotoPopupLoadListener(this, imageView, photoPopup));
        photoPopup.showAtLocation((View) findViewById(R.id.correctLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Must run after moreButton is found, because the fragment is anchored to it.
     */
    private void initContextMenu() {
        contextMenuFragment = new ContextMenuDialogFragment();
        contextMenuFragment.setViews(this, moreButton);
        contextMenuFragment.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // An open context menu is closed first and the button is set to a 60-degree rotation; only
        // otherwise does Back ask whether to give up.
        if (contextMenuFragment != null && contextMenuFragment.isAdded()) {
            contextMenuFragment.dismiss();
            moreButton.setRotation(6 * 10);
        } else {
            showGiveUpDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled here so neither can call giveUp after the activity is gone.
        autoGiveUpTimer.cancel();
        countdownTimer.cancel();
    }

    /**
     * The caller's bundle must carry the "MyData" PhotoRecord that initData reads.
     */
    public static Intent createIntent(Context context, Bundle args) {
        Intent intent = new Intent(context, CorrectActivity3.class);
        intent.putExtras(args);
        return intent;
    }

    /**
     * Position 0 asks to give up, 1 opens the return dialog, and 2 opens the calculator helper.
     */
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
     * The radio group's listener records the chosen reason. The positive button, labelled cancel,
     * dismisses the dialog, and the negative button, labelled return, goes to
     * FuzzySubmitClickListener.
     */
    private void showReturnDialog() {
        dialogBuilder = new CustomDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_return_back, null);
        //rg_return_reason
        ((RadioGroup) contentView.findViewById(R.id.rg_return_reason)).setOnCheckedChangeListener(new ReturnReasonCheckListener(this));
        dialogBuilder.setContentView(contentView)
                .setPositiveButton(R.string.label_cancel, new CorrectPageDismissListener(this))
                .setNegativeButton(R.string.label_return, new FuzzySubmitClickListener(this));
        dialogBuilder.create().show();
    }

    private void submitCorrection() {
        // An empty answer list shows a toast and sends nothing.
        if (answerList.size()==0) {
            CommonUtils.showToast("还没有批改作业");
            return;
        }
        // The user, subject, photo id and every Choice, with its ratios and visibility, are packed
        // into one JSON parameter; the reply comes back under code 1007.
        HashMap<String, String> requestParams = ApiParams.workParams(
                JsonHelper.buildPointsJson(
                        getUserSession().getUserId(),
                        getUserSession().getSubjectCode(),
                        workData.photoId,
                        answerList
                )
        );
        sendRequest(
                ApiConfig.BASE_URL + "correctTeaSub.jspx",
                requestParams,
                requestHandler,
                1007,
                false,
                "complete"
        );
    }

    /**
     * Sends the comment with the current commentIndex; the reply arrives under code 1008.
     */
    private void addComment(String comment) {
        HashMap<String, String> requestParams = ApiParams.photoCommentParams(
                getUserSession().getUserId(),
                getUserSession().getSubjectCode(),
                workId,
                comment,
                String.valueOf(commentIndex)
        );
        sendRequest(
                ApiConfig.BASE_URL + "addCommentTeaSub.jspx",
                requestParams,
                requestHandler,
                1008,
                false,
                "addComment"
        );
    }

    private void showGiveUpDialog() {
        // Clearing the flag here separates "dialog open" from "give-up sent", which giveUp sets.
        giveUpPending = false;
        dialogBuilder = new CustomDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_give_up, null);
        dialogBuilder.setContentView(contentView)
                .setPositiveButton(R.string.label_giveUp_cancel, new CorrectPageDismissAltListener(this))
                .setNegativeButton(R.string.label_giveUp_sure, new GiveUpClickListener(this));
        dialogBuilder.create().show();
    }

    @Override
    public void onLabelSelected(LabelView tag) {

    }

    /**
     * Called from the dialog and from both timers. It sends the give-up request under code 1010
     * first, then shows a dialog that can be neither cancelled nor dismissed by an outside touch,
     * whose only button is ExitActivityClickListener.
     */
    private void giveUp() {
        giveUpPending = true;
        dialogBuilder = new CustomDialog.Builder(this);
        dialogBuilder.setTitle(R.string.label_work_title)
                .setMessage(R.string.label_work_info).setPositiveButton(R.string.label_sure, new ExitActivityClickListener(this));

        HashMap<String, String> requestParams = ApiParams.photoParams(
                getUserSession().getUserId(),
                getUserSession().getSubjectCode(),
                workId
        );
        sendRequest(
                ApiConfig.BASE_URL + "giveUpTeaSub.jspx",
                requestParams,
                requestHandler,
                1010,
                false,
                "giveUp"
        );
        CustomDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onMatrixChanged(RectF rect) {

    }

    @Override
    public void onScaleChange(float scaleFactor, float focusX, float focusY) {
    }

    @Override
    public void onViewTap(View view, float x, float y) {
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
    }

    /**
     * 把dp转换成像素px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 把像素px转换成dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Runs on every focus gain and loss. Each run recomputes windowTop and the title-bar height,
     * and resets both centres, which puts the photo back at the middle of the container.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


        Rect  outRect = new Rect();
        surfaceView.getWindowVisibleDisplayFrame(outRect);

        windowTop = outRect.top;
        int contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        Log.d(LOG_TAG, "contentTop===标题栏高度=====2" + contentTop);
        // The content view's top minus the visible frame's top gives titleBarHeight.
        titleBarHeight = contentTop - windowTop;
        Log.d(LOG_TAG, "titleBarHeight==是上面所求的状态栏的高度 ======2" + titleBarHeight);
        //屏幕中心坐标
        float x = (getWindowManager().getDefaultDisplay().getWidth()) / 2;
        // Unlike onCreate, this uses half the container height, because the layout is complete by
        // the time focus arrives.
        float y = (drawingContainer.getHeight()) / 2.0f;
        Log.d(LOG_TAG, "2screenCenter.set(x, y);" + x + "  " + y);
        screenCenter.set(x, y);
        //以初始屏幕中心作为图片中心
        imageCenter.set(x, y);
        Log.d(LOG_TAG, "xxxxxxxxxx====" + x);
        Log.d(LOG_TAG, "yyyyyyyyyy========" + y);
    }

    /**
     * 重绘画布
     */
    final void redrawCanvas() {
        canvas = surfaceHolder.lockCanvas();
        drawMatrix = new Matrix();
        Paint backgroundPaint = new Paint();
        //简单重绘背景
        canvas.drawRect(
                0,
                0,
                2 * screenCenter.x,
                drawingContainer.getHeight(),
                backgroundPaint
        );
        //重绘图片
        drawMatrix.setScale(scale, scale, imageBitmap.getWidth() / 2, imageBitmap.getHeight() / 2);
        //按当前比例尺平移到 imageCenter 加上拖动偏移
        drawMatrix.postTranslate(
                imageCenter.x + (touchCurrentPoint.x - touchDownPoint.x) - imageBitmap.getWidth() / 2,
                imageCenter.y + (touchCurrentPoint.y - touchDownPoint.y) - imageBitmap.getHeight() / 2
        );
        canvas.drawBitmap(imageBitmap, drawMatrix, paint);
        //画标记
        if (markList.size()== 0) {
            return;
        }
        //第0个是占位标记，从1开始画
        for (int i = 1; i < markList.size(); i++) {
            if (!markList.get(i).getSelected()) {
                switch (markList.get(i).getType()) {
                    case 0:
                        arrowBitmap = BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.rr1_0829
                        ).copy(Bitmap.Config.ARGB_8888, true);
                        labelBitmap = BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.rr2_0829
                        ).copy(Bitmap.Config.ARGB_8888, true);
                        // For example, a 188-px label becomes 188 * 82 / 94 = 164 px wide.
                        labelBitmap = Bitmap.createScaledBitmap(labelBitmap, labelBitmap.getWidth() * 82 / 94, labelBitmap.getHeight(), true);
                        break;
                    case 1:
                        arrowBitmap = BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.br1_0829
                        ).copy(Bitmap.Config.ARGB_8888, true);
                        labelBitmap = BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.br2_0829
                        ).copy(Bitmap.Config.ARGB_8888, true);
                        break;
                }
                //3.2缩放系数
                drawMatrix.setScale(1 / markerScale, 1 / markerScale);
                drawMatrix.postTranslate(
                        imageCenter.x + (touchCurrentPoint.x - touchDownPoint.x) - imageBitmap.getWidth() * scale / 2 + scale / markList.get(i).getScale() * markList.get(i).getX() - 11,
                        imageCenter.y + (touchCurrentPoint.y - touchDownPoint.y) - arrowBitmap.getHeight() / 2 - imageBitmap.getHeight() * scale / 2 + scale / markList.get(i).getScale() * markList.get(i).getY()  //绘制标记的纵坐标
                );
                canvas.drawBitmap(arrowBitmap, drawMatrix, paint);
                String text = markList.get(i).getText();//标记的标签文字
                // The label is stretched to half its width per character, so 4 characters on a
                // 164-px label give 328 px.
                labelBitmap = Bitmap.createScaledBitmap(labelBitmap, (int) (text.length() * labelBitmap.getWidth() / 2f), labelBitmap.getHeight(), true);
                drawMatrix.setScale(1 / markerScale, 1 / markerScale);
                // The label starts just right of the arrow's drawn width, so an unselected mark
                // reads arrow then label, left to right.
                drawMatrix.postTranslate(
                        imageCenter.x + (touchCurrentPoint.x - touchDownPoint.x) - imageBitmap.getWidth() * scale / 2 + scale / markList.get(i).getScale() * markList.get(i).getX() +
                                arrowBitmap.getWidth() / markerScale - 11,
                        imageCenter.y + (touchCurrentPoint.y - touchDownPoint.y) - arrowBitmap.getHeight() / 2 - imageBitmap.getHeight() * scale / 2 + scale / markList.get(i).getScale() * markList.get(i).getY()  //绘制标记的纵坐标
                );
                // The text baseline is half the label height plus 40 px scaled to the screen
                // width.
                Bitmap textLabel = drawLabelText(labelBitmap, text, 0, labelBitmap.getHeight() / 2 + screenWidth / 1080f * 40);
                canvas.drawBitmap(textLabel, drawMatrix, paint);
            }
            // The selected flag does not change between the two checks, so each mark is drawn by
            // exactly one of the two branches.
            if (markList.get(i).getSelected()) {
                switch (markList.get(i).getType()) {
                    case 0:
                        arrowBitmap = BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.rl1_0829
                        ).copy(Bitmap.Config.ARGB_8888, true);
                        labelBitmap = BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.rl2_0829
                        ).copy(Bitmap.Config.ARGB_8888, true);
                        labelBitmap = Bitmap.createScaledBitmap(labelBitmap, labelBitmap.getWidth() * 82 / 94, labelBitmap.getHeight(), true);
                        break;
                    case 1:
                        arrowBitmap = BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.bl1_0829
                        ).copy(Bitmap.Config.ARGB_8888, true);
                        labelBitmap = BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.bl2_0829
                        ).copy(Bitmap.Config.ARGB_8888, true);

                        break;
                }
                drawMatrix.setScale(1 / markerScale, 1 / markerScale);
                //此时是选中该标记的状态
                drawMatrix.postTranslate(
                        imageCenter.x + (touchCurrentPoint.x - touchDownPoint.x) - imageBitmap.getWidth() * scale / 2 + scale / markList.get(i).getScale() * markList.get(i).getX() - arrowBitmap.getWidth() / markerScale + 11,
                        imageCenter.y + (touchCurrentPoint.y - touchDownPoint.y) - arrowBitmap.getHeight() / 2 - imageBitmap.getHeight() * scale / 2 + scale / markList.get(i).getScale() * markList.get(i).getY()  //绘制标记的纵坐标
                );
                canvas.drawBitmap(arrowBitmap, drawMatrix, paint);
                String text = markList.get(i).getText();//标记的标签文字
                //按文字长度拉伸标签
                labelBitmap = Bitmap.createScaledBitmap(labelBitmap, (int) (text.length() * labelBitmap.getWidth() / 2f), labelBitmap.getHeight(), true);
                drawMatrix.setScale(1 / markerScale, 1 / markerScale);
                // The label is shifted further left by its drawn width, so a selected mark reads
                // label then arrow, ending at the point.
                drawMatrix.postTranslate(
                        imageCenter.x + (touchCurrentPoint.x - touchDownPoint.x) - imageBitmap.getWidth() * scale / 2 + scale / markList.get(i).getScale() * markList.get(i).getX() - arrowBitmap.getWidth() / markerScale - labelBitmap.getWidth() / markerScale + 11,
                        imageCenter.y + (touchCurrentPoint.y - touchDownPoint.y) - arrowBitmap.getHeight() / 2 - imageBitmap.getHeight() * scale / 2 + scale / markList.get(i).getScale() * markList.get(i).getY()  //绘制标记的纵坐标
                );
                Bitmap textLabel = drawLabelText(labelBitmap, text, 0, labelBitmap.getHeight() / 2 + screenWidth / 1080f * 40);
                canvas.drawBitmap(textLabel, drawMatrix, paint);
            }
        }
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * 计算手指间距
     */
    float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return ((float) Math.sqrt(x * x + y * y));
    }

    /**
     * 计算两指中点
     */
    void calculateMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2.0f, y / 2.0f);
    }


    /**
     * 处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, because the method returns true whatever the action.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                /**
                 * 按下超过100ms、处于标记状态且横向移动超过10时，拖动最后一个标记
                 */
                if (Calendar.getInstance().getTimeInMillis() - touchDownTime > 100 && true == dragEnabled
                        &&
                        (touchDownPoint.x - event.getX() > 10
                                ||
                                event.getX() - touchDownPoint.x > 10)
                        ) {
                    showTagTip = false;
                    pxToDp(this, 50f);
                    LinearLayout headerView = (LinearLayout) findViewById(R.id.header);
                    // The newest mark is removed here and added back at the new position, so the
                    // list length stays the same.
                    MediaInfo markNow = markList.get(markList.size() - 1);
                    markList.remove(markList.size() - 1); //删除之前的标记

                    if (markNow.getSelected() == false) {//此标记为未选中状态
                        // Finger x minus the photo's left edge gives image-relative x. Taking off
                        // one full arrow width makes redrawCanvas draw the arrow just left of the
                        // finger.
                        int x = (int) (event.getX() - (imageCenter.x - imageBitmap.getWidth() * scale / 2));
                        x = x - arrowBitmap.getWidth();
                        // Header height and windowTop are treated as lying above the drawing
                        // surface and are removed from the raw y.
                        int y = (int) (event.getY() - headerView.getHeight() - windowTop - (imageCenter.y - imageBitmap.getHeight() * scale / 2));
                        // Clamps x to the scaled width and y to between half the label height and
                        // the scaled height. An 800-px photo at scale 1.5 caps x at 1200.
                        if (x < 0) {
                            x = 0;
                        }
                        if (y < labelBitmap.getHeight() / 2) {
                            y = labelBitmap.getHeight() / 2;
                        }
                        if (x > imageBitmap.getWidth() * scale) {
                            x = (int) (imageBitmap.getWidth() * scale);
                        }
                        if (y > imageBitmap.getHeight() * scale) {
                            y = (int) (imageBitmap.getHeight() * scale);
                        }
                        markList.add(new MediaInfo(x, y, scale, markNow.getType(), markNow.getText(), markNow.getSelected()));
                        redrawCanvas();
                        /**移动时刷新最后一个答案的相对位置*/
                        Choice answerNow = answerList.get(answerList.size() - 1);
                        answerList.remove(answerNow);
                        answerList.add(new Choice(
                                answerNow.getId(),
                                answerNow.getLabel(),
                                (event.getX() - (imageCenter.x - imageBitmap.getWidth() * scale / 2) - arrowBitmap.getWidth() - 11
                                        ) / (imageBitmap.getWidth() * scale),
                                (event.getY() - headerView.getHeight() - windowTop - (imageCenter.y - imageBitmap.getHeight() * scale / 2) - arrowBitmap.getHeight() / 2) / (imageBitmap.getHeight() * scale),
                                answerNow.isShown())
                        );
                        break;
                    } else {//此标记为选中状态
                        int x = (int) (event.getX() - (imageCenter.x - imageBitmap.getWidth() * scale / 2));
                        // A selected mark draws its arrow to the left of its point, so the offset
                        // is added here instead of subtracted.
                        x = x + arrowBitmap.getWidth();
                        int y = (int) (event.getY() - headerView.getHeight() - windowTop - (imageCenter.y - imageBitmap.getHeight() * scale / 2));
                        if (x < 0) {
                            x = 0;
                        }
                        if (y < labelBitmap.getHeight() / 2) {
                            y = labelBitmap.getHeight() / 2;
                        }
                        if (x > imageBitmap.getWidth() * scale) {
                            x = (int) (imageBitmap.getWidth() * scale);
                        }
                        if (y > imageBitmap.getHeight() * scale) {
                            y = (int) (imageBitmap.getHeight() * scale);
                        }
                        markList.add(new MediaInfo(x, y, scale, markNow.getType(), markNow.getText(), markNow.getSelected()));
                        redrawCanvas();
                        /**移动时刷新最后一个答案的相对位置*/
                        Choice answerNow = answerList.get(answerList.size() - 1);
                        answerList.remove(answerNow);
                        answerList.add(new Choice(
                                answerNow.getId(),
                                answerNow.getLabel(),
                                (event.getX() - (imageCenter.x - imageBitmap.getWidth() * scale / 2) + arrowBitmap.getWidth() - 11) / (imageBitmap.getWidth() * scale),
                                (event.getY() - headerView.getHeight() - windowTop - (imageCenter.y - imageBitmap.getHeight() * scale / 2) - arrowBitmap.getHeight() / 2) / (imageBitmap.getHeight() * scale),
                                answerNow.isShown())
                        );
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release within 200 ms is a tap. When dragging is enabled, it flips the newest
                // mark's selected state together with its answer's visibility.
                if (Calendar.getInstance().getTimeInMillis() - touchDownTime < 200) {//单击切换最后一个标记的选中状态
                    if (true == dragEnabled) {
                        // The toggle is skipped near the photo's edges; a ratioX of 0.03 or 0.97
                        // leaves the mark unchanged.
                        if (answerList.get(answerList.size() - 1).getRatioX() < 0.04 || answerList.get(answerList.size() - 1).getRatioX() > 0.96) {
                            break;
                        }
                        boolean isMarkSelected = !markList.get(markList.size() - 1).getSelected();
                        markList.get(markList.size() - 1).setSelected(isMarkSelected);
                        answerList.get(answerList.size() - 1).setVisible(isMarkSelected);
                        redrawCanvas();
                    }
                    break;
                }
                // A longer press that was not turned into a drag asks whether to remove the last
                // mark.
                if (showTagTip == true) {//showTagTip控制长按可显示
                    dialogBuilder = new CustomDialog.Builder(this);
                    dialogBuilder.setTitle(R.string.label_tips).setMessage(R.string.label_tag_message).setPositiveButton(R.string.label_cancel, new CorrectPageDismissSecondListener(this)).setNegativeButton(R.string.label_sure, new UndoLastMarkClickListener(this));
                    dialogBuilder.create().show();
                }
                break;
        }
        return true;
    }

    /**
     * 在标签图上写白色文字
     */
    public Bitmap drawLabelText(Bitmap bitmap, String text, float offsetX, float offsetY) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setTextSize((int) (screenWidth / 1080f * 130));
        paint.setColor(Color.WHITE);
        paint.measureText(text);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawText(text, offsetX, offsetY, paint);

        return bitmap;
    }

    /**
     * Static form with a fixed text size of 60 and a caller-supplied paint for the bitmap draw. It
     * returns the bitmap it was given.
     */
    public static Bitmap drawLabelTextWithPaint(Bitmap bitmap, String text, float offsetX, float offsetY, Paint paint) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Canvas canvas = new Canvas();

        Paint textPaint = new Paint();
        textPaint.setTextSize(60);
        textPaint.setColor(Color.WHITE);
        textPaint.measureText(text);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.drawText(text, offsetX, offsetY, textPaint);
        return bitmap;
    }

    @Override
    public void initListeners() {
    }

    /**
     * The result takes the overlay's size and config, and the overlay is drawn 20 px to the right,
     * so its rightmost 20 px fall outside the result.
     */
    private Bitmap mergeBitmaps(Bitmap background, Bitmap overlay) {
        Bitmap merged = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), overlay.getConfig());
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(overlay, 20, 0, null);
        return merged;
    }

    /**
     * Only surfaceDestroyed has an effect, which is to clear surfaceAlive.
     */
    class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceAlive = false;
        }
    }

    /**
     * Its ticks do nothing; only the finish matters.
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
            // Gives up after 60 s only when loadedCount differs from totalCount. The timer is
            // cancelled in onPause and in onDestroy.
            if (loadedCount != totalCount) giveUp();
        }
    }

    /**
     * Formats the remaining time as zero-padded minutes and seconds. For example, 754000 ms gives
     * 12 minutes with 34000 ms left, which shows as "12 : 34".
     */
    class CountdownTimer extends CountDownTimer {
        CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long minute = millisUntilFinished / (1000 * 60);
            long second = (millisUntilFinished - minute * (1000 * 60)) / 1000;
            String strMinute = minute < 10 ? "0" + minute : "" + minute;
            String strSecond = second < 10 ? "0" + second : "" + second;
            countTimeView.setText(strMinute + " : " + strSecond);
        }

        @Override
        public void onFinish() {
            // When the 15 minutes run out, the give-up request is sent and the non-cancellable
            // dialog appears.
            giveUp();
        }
    }

}
