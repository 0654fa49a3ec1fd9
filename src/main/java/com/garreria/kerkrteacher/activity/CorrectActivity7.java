/*
 * Shows one homework photo for a teacher to label right or wrong. It loads the photo from the
 * PhotoRecord in the intent and sends labels, comments and give-ups to the server, with replies
 * going to resultHandler by request code. Each label is held twice: as a drawn point in marks and
 * as a Choice with photo-relative ratios in markRecords. New labels are appended to both lists,
 * and onTouchEvent edits only the last entry of each. The zoom (scaleX), the photo centre
 * (imageCenter) and the drag points are shared between touch handling and drawMarks, which
 * repaints everything from them on each call; a dragged label switches side as it crosses 70% or
 * 30% of the width.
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
 * Marking screen for one homework photo in the form of CorrectActivity6: the photo and its marks
 * on a SurfaceView, each mark kept as a drawn point in marks (index 0 a placeholder) and as a
 * Choice in markRecords. A 15-minute countdown and a 60-second stalled-load timer give the work up.
 */
public class CorrectActivity7 extends BaseActivity implements ContextMenuListener, PhotoViewAttacher.OnViewTapListener, PhotoViewAttacher.OnPhotoTapListener, PhotoViewAttacher.OnMatrixListener {

    private TextView workTimeView;
    private TextView workFromView;
    private TextView countTimeView;
    private TextView btnMore;
    private ImageLoader imageLoader;
    private FragmentManager fragmentManager;
    private ContextMenuDialogFragment contextMenu;
    private ErrorTagPopup errorPopup;
    /**
     * The task from the intent; when it is null, showWork has nothing to load and starts no timer.
     */
    PhotoRecord workData;
    String workId;
    CustomDialog.Builder dialogBuilder;
    String pendingText;
    /**
     * Sent as decimal text with each comment by addComment.
     */
    int commentLevel;
    boolean labelPanelShown;
    /**
     * Cleared by showGiveUpDialog and set by giveUp.
     */
    boolean isGivingUp;
    CountdownTimer workTimer;
    GiveUpTimer autoGiveUpTimer;
    LabelSelector labelSelector;
    RelativeLayout drawingContainer;
    String[] errorReasons;
    /**
     * Answers in the order they were made. The last one is the answer onTouchEvent moves or flips,
     * and submitCorrection sends them all.
     */
    ArrayList<Choice> markRecords;
    String wrongText;
    /**
     * Only compared here, by GiveUpTimer.onFinish; unequal counts mean the photo has not fully
     * loaded.
     */
    int loadedCount, totalCount;
    ProgressDialog progressDialog;
    AbortableFuture<LoginInfo> loginFuture;
    Handler resultHandler = new Handler(new CorrectMessageHandler3(this));

    //画板
    private SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    SurfaceCallback surfaceCallback;
    private Canvas lockedCanvas;
    private Paint paint;
    private Matrix drawMatrix;
    /**
     * The photo. drawMarks and onTouchEvent read its size, so they need it loaded first.
     */
    Bitmap baseBitmap;
    /**
     * Left by drawMarks holding the last label's arrow and text images, which onTouchEvent
     * measures during a drag.
     */
    Bitmap markBitmap = null;
    private Bitmap labelBitmap;
    /**
     * Top of the visible window frame, set on each focus change and taken off touch y.
     */
    int statusBarHeight;
    /**
     * Read from preferences; it sizes label text relative to a 1080 px wide screen.
     */
    int screenWidth;
    /** The tap that placed the label being made: its position from the photo's corner, and zoom. */
    MediaInfo currentMark;
    /**
     * Where the pending tap lies as a fraction of the photo; above 0.9 across, a new label goes to
     * the left side.
     */
    float ratioX;
    float ratioY;
    float tapX;
    float tapY;
    float tapScale;
    /**
     * Press time. onTouchEvent counts a release within 200 ms as a tap and needs more than 100 ms
     * held before a move drags.
     */
    long lastTouchTime;
    /**
     * Gates both flipping and dragging in onTouchEvent.
     */
    boolean canMark = false;
    /**
     * Allows a long press to offer deleting the last label; a drag clears it.
     */
    boolean showTagTip = false;
    /**
     * Current zoom of the photo. Each label records the zoom it was made at so that drawMarks can
     * rescale it.
     */
    float scaleX = 1.0F;
    float baseScale = 1.0F;
    float pinchStartSpacing = 1.0F;
    int pointerMode = 0;
    /**
     * movePoint minus downPoint is the drag offset that drawMarks adds to imageCenter.
     */
    PointF downPoint = new PointF();
    PointF midPoint = new PointF();
    PointF movePoint = new PointF();
    private PointF screenCenter = new PointF();
    /**
     * Photo centre before the drag offset, reset to the container's centre on each focus change.
     */
    PointF imageCenter = new PointF();
    /**
     * Entry 0 is an off-screen placeholder that is never drawn, so marks stays one entry longer
     * than markRecords.
     */
    List<MediaInfo> marks = new ArrayList<>();
    /**
     * Arrows and text pieces are drawn at 1/3.2 of their image size, and every offset built from
     * their widths is divided by the same factor.
     */
    float markScale = 3.2F;
    /**
     * Pixels the arrow is shifted from the point toward the label's side; the same amount is taken
     * off x when the drag ratio is computed.
     */
    int markOffset = 6;
    /**
     * How many scaled arrow widths a dragged label sits from the finger.
     */
    int markSlack = 3;
    private View.OnTouchListener touchListener = new CorrectTouchListener2(this);

    void loginIm(String account, String token) {
        // The result arrives in YunLoginCallback4; the future is kept so that it can abort.
        loginFuture = NIMClient.getService(AuthService.class).login(
                new LoginInfo(account, token, "YOUR_NIM_APP_KEY"));
        loginFuture.setCallback(new YunLoginCallback4(this));
    }

    /**
     * A comment is sent only when it is not empty and has at least 7 characters.
     */
    void submitComment(EditText etComment) {
        // Example: a four-character comment is refused as too short, while seven characters are
        // sent as typed, untrimmed.
        if (CommonUtils.isNullOrEmpty(etComment.getText().toString())) {
            CommonUtils.showToast(getString(R.string.label_input_complete));
        } else if (etComment.getText().toString().length() < 7) {
            CommonUtils.showToast(getString(R.string.label_input_complete_less));
        } else {
            addComment(etComment.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct);
        // initViews runs before initData because showWork starts workTimer and fills the text
        // views that initViews finds.
        initViews();
        initData();
        initListeners();
        surfaceView = (SurfaceView) findViewById(R.id.sur_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceCallback = new SurfaceCallback();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceView.setOnTouchListener(touchListener);
        // No layout has run yet, so the container's height is 0 here; onWindowFocusChanged sets
        // both centres again.
        float x = getWindowManager().getDefaultDisplay().getWidth() / 2;
        float y = drawingContainer.getHeight();
        screenCenter.set(x, y);
        imageCenter.set(x, y);
        screenWidth = store.getInt(PrefKey.SCREEN_WIDTH);
    }

    @Override
    public void initViews() {
        hideTitleBar();
        workTimeView = (TextView) findViewById(R.id.tv_work_time);
        workFromView = (TextView) findViewById(R.id.tv_work_from);
        countTimeView = (TextView) findViewById(R.id.tv_count_time);
        btnMore = (TextView) findViewById(R.id.btn_more);
        // 15 minutes ticking each second; the idle timer lasts 60 seconds.
        workTimer = new CountdownTimer(1000 * 60 * 15, 1000);
        imageLoader = ImageLoader.getInstance();
        drawingContainer = (RelativeLayout) findViewById(R.id.drawing_view_container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        labelSelector = new LabelSelector(this);
        drawingContainer.addView(labelSelector);
        labelSelector.setLayoutParams(params);
        // The label selector covers the container but starts hidden, and each new answer hides it
        // again.
        labelSelector.hide();
        autoGiveUpTimer = new GiveUpTimer(60000, 1000);
    }

    @Override
    public void initData() {
        // Emptied before showWork so labelling starts from none.
        markRecords = new ArrayList<>();
        workData = (PhotoRecord) getIntent().getSerializableExtra("MyData");
        errorReasons = getResources().getStringArray(R.array.errorArray);
        fragmentManager = getSupportFragmentManager();
        initContextMenu();
        showWork();
    }

    /**
     * Resets marks to its off-screen placeholder. With a task, it starts the countdown, shows
     * the task's time and place, and loads its photo at screen width by width / 0.75.
     */
    final void showWork() {
        marks.clear();
        // The placeholder sits at (-1000, -1000) and is skipped by the loop in drawMarks, which
        // starts at 1.
        marks.add(new MediaInfo(-1000, -1000, 1, 1, "1", true));
        if (workData != null) {
            workId = workData.photoId;
            workTimer.start();
            workTimeView.setText(String.format(getString(R.string.label_work_submit_time), workData.createTime));
            workFromView.setText(String.format(getString(R.string.label_work_from),
                    CommonUtils.getRegionName(workData.provinceCode, workData.cityCode)));
            // Example: a 720 px wide screen asks for a 720 by 960 image.
            int screenWidth = store.getInt(PrefKey.SCREEN_WIDTH);
            imageLoader.loadImage(workData.photoUrl, new ImageSize(screenWidth, (int) (screenWidth / 0.75)), ImageLoaderConfig.createThumbOptions(),
                    new ImageLoadListener5(this),
                    new ImageProgressListener5(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops only the idle timer; workTimer keeps counting.
        autoGiveUpTimer.cancel();
    }

    /**
     * New answers go on the end, which is the slot onTouchEvent edits.
     */
    private void addAnswer(Choice answer) {
        labelSelector.hide();
        markRecords.add(answer);
    }

    /**
     * Adds a "correct" answer and its label at currentMark. Both are on the selected side when
     * ratioX is above 0.9.
     */
    private void markCorrect() {
        Choice answer = new Choice(1, "正确");
        answer.setVisible(ratioX > 0.9);
        answer.setRatioX(ratioX);
        answer.setRatioY(ratioY);
        addAnswer(answer);
        // currentMark keeps its point and zoom and takes the answer's type, text and side.
        currentMark = new MediaInfo(currentMark.getX(), currentMark.getY(), currentMark.getScale(), 1, "正确", ratioX > 0.9);
        marks.add(currentMark);
        drawMarks();
    }

    /**
     * Same as markCorrect, with type 0 and wrongText, which must be set first, as the label.
     */
    final void markWrong() {
        Choice answer = new Choice(0, wrongText);
        answer.setVisible(ratioX > 0.9);
        answer.setRatioX(ratioX);
        answer.setRatioY(ratioY);
        addAnswer(answer);
        currentMark = new MediaInfo(currentMark.getX(), currentMark.getY(), currentMark.getScale(), 0, wrongText, ratioX > 0.9);
        marks.add(currentMark);
        drawMarks();
    }

    private void showErrorPopup() {
        // At most one error popup is shown at a time.
        if (errorPopup != null && errorPopup.isShowing()) {
            errorPopup.dismiss();
            errorPopup = null;
        }
        errorPopup = new ErrorTagPopup(errorReasons, this,
                new SelectCallbackListener(this),
                new SelectItemListener(this),
                new CancelClickListener3(this));
        errorPopup.showAtLocation((View) findViewById(R.id.correctLayout), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_last:
                showLoading();
                HashMap<String, String> groupParams = ApiParams.photoGroupParams(getUserSession().getUserId(), getUserSession().getSubjectCode(), workId, workData.groupId, workData.photoSort);
                // Replies go to resultHandler under their codes: 1013 here, 1007 complete, 1008
                // comment, 1009 return, 1010 give up.
                sendRequest(ApiConfig.BASE_URL + "previousTeaSub.jspx", groupParams, resultHandler, 1013, false, "lastWork");
                break;
            case R.id.btn_complete:
                submitCorrection();
                break;
            case R.id.btn_more:
                Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
                rotate.setFillAfter(!rotate.getFillAfter());
                btnMore.startAnimation(rotate);
                // The menu does not open while labelPanelShown is on; each label button toggles it.
                if (!labelPanelShown) {
                    contextMenu.show(fragmentManager, ContextMenuDialogFragment.TAG);
                }
                break;
            case R.id.iv_tag_correct:
                labelPanelShown = !labelPanelShown;
                // Correct adds the label at once, while wrong only opens the reason popup here.
                markCorrect();
                break;
            case R.id.iv_tag_wrong:
                labelPanelShown = !labelPanelShown;
                showErrorPopup();
                break;
        }
    }

    final void showLastPhoto(String url) {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_last_photo, null);
        // The popup is full-screen and focusable, over a translucent black background.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.Fade);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        PhotoView ivLast = (PhotoView) view.findViewById(R.id.iv_last);
        imageLoader.displayImage(url, ivLast, ImageLoaderConfig.createThumbOptions(), new PhotoLoadListener5(this, ivLast, popupWindow));
        popupWindow.showAtLocation((View) findViewById(R.id.correctLayout), Gravity.BOTTOM, 0, 0);
    }

    private void initContextMenu() {
        // This activity is the item listener, so menu choices reach onMenuItemClick.
        contextMenu = new ContextMenuDialogFragment();
        contextMenu.setViews(this, btnMore);
        contextMenu.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu, else it asks whether to give up; it never finishes directly.
        if (contextMenu != null && contextMenu.isAdded()) {
            contextMenu.dismiss();
            // Setting the rotation to 60 degrees leaves the more button at a fixed angle after the
            // menu closes.
            btnMore.setRotation(60);
        } else {
            showGiveUpDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers stop here, so neither calls giveUp after the screen is gone.
        autoGiveUpTimer.cancel();
        workTimer.cancel();
    }

    @Override
    public void onLabelSelected(LabelView labelView) {
    }

    /**
     * The bundle carries the task, a PhotoRecord, under "MyData".
     */
    public static Intent createIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CorrectActivity7.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onMenuItemClick(View clickedView, int position) {
        // Positions 0, 1 and 2 are give up, return, and help, which calls AppUtils.openCalculator.
        switch (position) {
            case 0:
                showGiveUpDialog();
                break;
            case 1:
                showReturnDialog();
                break;
            case 2:
                AppUtils.openCalculator(this);
                break;
        }
    }

    private void showReturnDialog() {
        // A fresh builder replaces dialogBuilder for each dialog.
        dialogBuilder = new CustomDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_return_back, null);
        ((RadioGroup) view.findViewById(R.id.rg_return_reason))
                .setOnCheckedChangeListener(new ReturnReasonListener3(this));
        dialogBuilder.setContentView(view)
                .setPositiveButton(R.string.label_cancel, new CloseDialogListener5(this))
                .setNegativeButton(R.string.label_return, new ReturnWorkClickListener3(this));
        dialogBuilder.create().show();
    }

    private void submitCorrection() {
        // Nothing is sent while no label is made; a toast says so.
        if (markRecords.size() == 0) {
            CommonUtils.showToast("还没有批改作业");
        } else {
            // buildPointsJson gets the ratios kept in markRecords, not the pixel points in marks.
            HashMap<String, String> params = ApiParams.workParams(JsonHelper.buildPointsJson(getUserSession().getUserId(), getUserSession().getSubjectCode(), workData.photoId, markRecords));
            sendRequest(ApiConfig.BASE_URL + "correctTeaSub.jspx", params, resultHandler, 1007, false, "complete");
        }
    }

    private void addComment(String content) {
        HashMap<String, String> params = ApiParams.photoCommentParams(getUserSession().getUserId(), getUserSession().getSubjectCode(), workId, content, String.valueOf(commentLevel));
        sendRequest(ApiConfig.BASE_URL + "addCommentTeaSub.jspx", params, resultHandler, 1008, false, "addComment");
    }

    private void showGiveUpDialog() {
        isGivingUp = false;
        dialogBuilder = new CustomDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_give_up, null);
        dialogBuilder.setContentView(view)
                .setPositiveButton(R.string.label_giveUp_cancel, new DismissDialogListener4(this))
                .setNegativeButton(R.string.label_giveUp_sure, new GiveUpClickListener4(this));
        dialogBuilder.create().show();
    }

    /**
     * Sends the give-up and shows a dialog that only its button closes, which leaves the screen.
     */
    private void giveUp() {
        // Both timers and the confirm button can call this, and each call sends another give-up
        // request.
        isGivingUp = true;
        dialogBuilder = new CustomDialog.Builder(this);
        dialogBuilder.setTitle(R.string.label_work_title)
                .setMessage(R.string.label_work_info)
                .setPositiveButton(R.string.label_sure, new FinishOnClickListener(this));
        HashMap<String, String> params = ApiParams.photoParams(getUserSession().getUserId(), getUserSession().getSubjectCode(), workId);
        sendRequest(ApiConfig.BASE_URL + "giveUpTeaSub.jspx", params, resultHandler, 1010, false, "giveUp");
        CustomDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    class GiveUpTimer extends CountDownTimer {

        GiveUpTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Gives up only while the photo has not loaded in full.
            if (loadedCount != totalCount) giveUp();
        }
    }

    /**
     * Shows the remaining work time as minutes and seconds each second, and gives the work up when
     * it ends.
     */
    class CountdownTimer extends CountDownTimer {

        CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 754321 ms shows "12 : 34".
            long minutes = millisUntilFinished / 60000;
            long seconds = (millisUntilFinished - 60000 * minutes) / 1000;
            String minuteText = minutes < 10 ? "0" + minutes : "" + minutes;
            String secondText = seconds < 10 ? "0" + seconds : "" + seconds;
            countTimeView.setText(minuteText + " : " + secondText);
        }

        @Override
        public void onFinish() {
            // A timeout gives the work up without asking.
            giveUp();
        }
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
     * Example: 51 px at density 2 is 25.5 dp, and the added 0.5 rounds it up to 26.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change and moves the photo back to the middle of the container.
        super.onWindowFocusChanged(hasFocus);
        Rect rect = new Rect();
        surfaceView.getWindowVisibleDisplayFrame(rect);
        statusBarHeight = rect.top;
        float x = getWindowManager().getDefaultDisplay().getWidth() / 2;
        // Example: a 1500 px high container puts the centre's y at 750; x is half the display
        // width.
        float y = drawingContainer.getHeight() / 2.0f;
        screenCenter.set(x, y);
        imageCenter.set(x, y);
    }

    /**
     * The callbacks are empty; the surface is painted only by drawMarks.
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
        }
    }

    /**
     * Repaints the surface: the photo at the current zoom and drag, then each label after the
     * placeholder. Labels are stored at the zoom they were made at and rescaled to the current one.
     * An unselected label has its arrow at the point and its text to the right; a selected one
     * both to the left.
     */
    final void drawMarks() {
        // The whole surface is first filled using a default Paint, which draws black, clearing the
        // last frame.
        lockedCanvas = surfaceHolder.lockCanvas();
        drawMatrix = new Matrix();
        lockedCanvas.drawRect(0, 0, screenCenter.x * 2, drawingContainer.getHeight(), new Paint());
        // Scaling about the bitmap's centre and then shifting by imageCenter plus the drag, less
        // half the bitmap, puts the photo's centre at imageCenter plus the drag.
        drawMatrix.setScale(scaleX, scaleX, baseBitmap.getWidth() / 2, baseBitmap.getHeight() / 2);
        drawMatrix.postTranslate(imageCenter.x + (movePoint.x - downPoint.x) - baseBitmap.getWidth() / 2, imageCenter.y + (movePoint.y - downPoint.y) - baseBitmap.getHeight() / 2);
        lockedCanvas.drawBitmap(baseBitmap, drawMatrix, paint);
        for (int j = 1; j < marks.size(); j++) {
            MediaInfo label = marks.get(j);
            boolean selected = label.getSelected();
            if (label.getType() == 0) {
                // The images are decoded and copied as mutable bitmaps for every label on every
                // repaint, since drawTextOnBitmap draws into them.
                markBitmap = BitmapFactory.decodeResource(getResources(), selected ? R.drawable.rl1_0829 : R.drawable.rr1_0829).copy(Bitmap.Config.ARGB_8888, true);
                labelBitmap = BitmapFactory.decodeResource(getResources(), selected ? R.drawable.rl2_0829 : R.drawable.rr2_0829).copy(Bitmap.Config.ARGB_8888, true);
                // A wrong label's text piece is narrowed to 82/94 first.
                labelBitmap = Bitmap.createScaledBitmap(labelBitmap, 82 * labelBitmap.getWidth() / 94, labelBitmap.getHeight(), true);
            } else {
                markBitmap = BitmapFactory.decodeResource(getResources(), selected ? R.drawable.bl1_0829 : R.drawable.br1_0829).copy(Bitmap.Config.ARGB_8888, true);
                labelBitmap = BitmapFactory.decodeResource(getResources(), selected ? R.drawable.bl2_0829 : R.drawable.br2_0829).copy(Bitmap.Config.ARGB_8888, true);
            }
            String text = label.getText();
            // The text piece is stretched by the text's length / 2.
            labelBitmap = Bitmap.createScaledBitmap(labelBitmap, (int) (labelBitmap.getWidth() * (text.length() / 2.00f)), labelBitmap.getHeight(), true);
            // Label points are pixels at the zoom they were made at, and x × scaleX / getScale
            // rescales them. Example: 300 made at zoom 1.5 becomes 400 at zoom 2, measured from
            // the photo's left edge.
            float x = imageCenter.x + (movePoint.x - downPoint.x) - scaleX * baseBitmap.getWidth() / 2 + label.getX() * scaleX / label.getScale();
            // y is lifted by half the scaled arrow height so that the arrow's middle lines up with
            // the point.
            float y = imageCenter.y + (movePoint.y - downPoint.y) - markBitmap.getHeight() / markScale / 2 - scaleX * baseBitmap.getHeight() / 2 + label.getY() * scaleX / label.getScale();
            // Example with a 96 px arrow: its scaled width is 30, so a selected arrow starts at x
            // - 24 and an unselected one at x - 6.
            float iconX = selected ? x - markBitmap.getWidth() / markScale + markOffset : x - markOffset;
            float textX = selected ? iconX - labelBitmap.getWidth() / markScale : iconX + markBitmap.getWidth() / markScale;
            drawMatrix.setScale(1 / markScale, 1 / markScale);
            drawMatrix.postTranslate(iconX, y);
            lockedCanvas.drawBitmap(markBitmap, drawMatrix, paint);
            drawMatrix.setScale(1 / markScale, 1 / markScale);
            drawMatrix.postTranslate(textX, y);
            // The text baseline is measured in unscaled image pixels: half the piece's height plus
            // 43 px at a 1080 px screen width.
            lockedCanvas.drawBitmap(drawTextOnBitmap(labelBitmap, text, 0, labelBitmap.getHeight() / 2 + screenWidth / 1080.00f * 43), drawMatrix, paint);
        }
        surfaceHolder.unlockCanvasAndPost(lockedCanvas);
    }

    /**
     * Distance between the first two pointers; for example, (0, 0) and (6, 8) give 10. Two
     * pointers are needed.
     */
    float spacing(MotionEvent event) {
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint of the first two pointers into point; for example, (0, 0) and (4, 2)
     * give (2, 1).
     */
    void pointerMidpoint(PointF point, MotionEvent event) {
        final float x = event.getX(0) + event.getX(1);
        final float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Touches that the surface leaves (those on a label) come here and act on the newest label
     * and answer: a tap flips its side, a long press asks whether to delete it, a move drags it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked. UP therefore matches only when the last finger lifts, while
        // MOVE matches with any number of fingers.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A release within 200 ms of the press is a tap; anything longer is treated as a
                // long press.
                if (Calendar.getInstance().getTimeInMillis() - lastTouchTime < 200) {
                    if (canMark) {
                        // Labels within 4% of either edge keep their side.
                        if (markRecords.get(markRecords.size() - 1).getRatioX() < 0.04 || markRecords.get(markRecords.size() - 1).getRatioX() > 0.96) break;
                        boolean selected = !marks.get(marks.size() - 1).getSelected();
                        marks.get(marks.size() - 1).setSelected(selected);
                        markRecords.get(markRecords.size() - 1).setVisible(selected);
                        drawMarks();
                    }
                } else if (showTagTip) {
                    dialogBuilder = new CustomDialog.Builder(this);
                    dialogBuilder.setTitle(R.string.label_tips)
                            .setMessage(R.string.label_tag_message)
                            .setPositiveButton(R.string.label_cancel, new HideDialogListener(this))
                            .setNegativeButton(R.string.label_sure, new UndoClickListener2(this));
                    dialogBuilder.create().show();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within 100 ms of the press are ignored, so a quick tap that wobbles does
                // not drag.
                if (Calendar.getInstance().getTimeInMillis() - lastTouchTime <= 100) break;
                // A drag starts once the finger is more than 10 px away sideways; it cancels the
                // long press.
                if (canMark && (downPoint.x - event.getX() > 10 || event.getX() - downPoint.x > 10)) {
                    showTagTip = false;
                    // Raw y, less the header, statusBarHeight and the photo's top, gives y within
                    // the scaled photo.
                    float headerHeight = ((LinearLayout) findViewById(R.id.header)).getHeight();
                    MediaInfo mark = marks.remove(marks.size() - 1);
                    // The point sits markSlack scaled arrow widths beside the finger, on its side.
                    float slack = (mark.getSelected() ? 1 : -1) * markBitmap.getWidth() / markScale * markSlack;
                    // Example with a 96 px arrow: slack is 96 / 3.2 × 3 = 90 px, added for a
                    // selected label and taken off for an unselected one.
                    float left = event.getX() - (imageCenter.x - scaleX * baseBitmap.getWidth() / 2) + slack;
                    float top = event.getY() - headerHeight - statusBarHeight - (imageCenter.y - scaleX * baseBitmap.getHeight() / 2);
                    int xx = (int) left, yy = (int) top;
                    // Clamped to the scaled photo, y by half a scaled text piece.
                    if (xx < 0) xx = 0;
                    // Example: a text piece 64 px high scales to 20, so y is kept between 10 and
                    // the scaled photo height minus 10.
                    if (yy < labelBitmap.getHeight() / markScale / 2) yy = (int) (labelBitmap.getHeight() / markScale / 2);
                    if (xx > baseBitmap.getWidth() * scaleX) xx = (int) (baseBitmap.getWidth() * scaleX);
                    if (yy > baseBitmap.getHeight() * scaleX - labelBitmap.getHeight() / markScale / 2) yy = (int) (baseBitmap.getHeight() * scaleX - labelBitmap.getHeight() / markScale / 2);
                    // The ratio uses the unclamped left, less markOffset, over the scaled width; a
                    // left of 456 in a 900 px wide scaled photo gives 0.5.
                    float newRatioX = (left - markOffset) / (baseBitmap.getWidth() * scaleX);
                    // Past 70% a label turns to the left side, before 30% to the right.
                    if (!mark.getSelected() && newRatioX > 0.70) mark.setSelected(true);
                    // Between 30% and 70% the side never changes, so a label dragged around the
                    // middle does not flip back and forth.
                    if (mark.getSelected() && newRatioX < 0.30) mark.setSelected(false);
                    // The label is re-added at the current zoom, so its stored scale becomes
                    // scaleX from now on.
                    marks.add(new MediaInfo(xx, yy, scaleX, mark.getType(), mark.getText(), mark.getSelected()));
                    drawMarks();
                    // The answer is replaced by one that keeps its id and text and takes the new
                    // ratios and side. Its y ratio is top, less one scaled arrow height, over the
                    // scaled photo height.
                    Choice answer = markRecords.remove(markRecords.size() - 1);
                    markRecords.add(new Choice(answer.getId(), answer.getLabel(), newRatioX, (top - markBitmap.getHeight() / markScale) / (baseBitmap.getHeight() * scaleX), mark.getSelected()));
                }
                break;
        }
        return true;
    }

    /**
     * Writes the text onto src itself, which must be mutable; 130 px at a 1080 px screen width.
     */
    public Bitmap drawTextOnBitmap(Bitmap src, String text, float x, float y) {
        // Example: a 720 px screen gives a text size of 720 / 1080 × 130 = 86.67, cut to 86.
        Canvas canvas = new Canvas(src);
        Paint paint = new Paint();
        paint.setTextSize((int) (screenWidth / 1080f * 130f));
        paint.setColor(Color.WHITE);
        canvas.drawText(text, x, y, paint);
        return src;
    }

    @Override
    public void initListeners() {
    }
}
