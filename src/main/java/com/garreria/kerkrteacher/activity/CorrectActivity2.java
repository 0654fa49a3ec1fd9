/*
 * Shows one homework photo for marking and sends the result, the give-up, a comment or a return
 * through sendRequest, with every reply going to requestHandler. The photo is loaded through
 * imageLoader and drawn with its marks by redrawCanvas on the SurfaceView. markCorrect and
 * markWrong append a MediaInfo to labelList for drawing and a Choice to markList for submission.
 * onTouchEvent then drags, flips or offers to undo the last entry of both lists together.
 * initViews must run before initData, because showWork uses the timer, views and loader that
 * initViews creates. The two CountDownTimers end in giveUp.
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
 * Marking screen for one homework photo in the form of CorrectActivity3: the photo and its marks
 * on a SurfaceView, each mark kept as a drawn point in labelList (index 0 a placeholder) and as a
 * Choice in markList. A 15-minute countdown and a 60-second stalled-load timer give the work up.
 */
public class CorrectActivity2 extends BaseActivity implements ContextMenuListener,
        PhotoViewAttacher.OnViewTapListener,
        PhotoViewAttacher.OnPhotoTapListener,
        PhotoViewAttacher.OnMatrixListener {

    /**
     * Positions of the context-menu items as passed to onMenuItemClick.
     */
    private static final int MENU_GIVE_UP = 0;
    private static final int MENU_RETURN = 1;
    private static final int MENU_HELP = 2;
    private TextView workTimeView;
    private TextView workFromView;
    private TextView countTimeView;
    private TextView moreButton;
    private ImageLoader imageLoader;
    private FragmentManager fragmentManager;
    private ContextMenuDialogFragment contextMenuFragment;
    private ErrorTagPopup optionsPopup;
    /**
     * Set from workData.photoId in showWork and sent with the previous-photo, comment and give-up
     * requests.
     */
    String workId;
    PhotoRecord workData;
    RelativeLayout drawingContainer;
    CountdownTimer workTimer;
    GiveUpTimer giveUpTimer;
    CustomDialog.Builder dialogBuilder;
    LabelSelector tagPopup;
    int commentScore;
    String returnReason;
    String[] errorTexts;
    String wrongAnswer;
    /**
     * Flipped by each label button; while true, the more button only spins and does not open the
     * context menu.
     */
    boolean tagPopupVisible;
    /**
     * The last entry here and the last entry of labelList describe the same mark, so onTouchEvent
     * always edits both.
     */
    ArrayList<Choice> markList;
    /**
     * Set outside the code here; it is copied into each new Choice, and a value above 0.9 makes
     * the new mark selected, with its label drawn to the left.
     */
    float ratioX;
    float ratioY;
    /**
     * GiveUpTimer compares this with loadedCount when its 60 seconds run out.
     */
    int totalCount;
    int loadedCount;
    /**
     * Cleared when the give-up dialog opens and set once giveUp actually sends the request.
     */
    boolean giveUpFlag;
    ProgressDialog progressDialog;
    AbortableFuture<LoginInfo> loginFuture;
    /**
     * Every request from this screen passes its own what-code (1007, 1008, 1010, 1013) so that
     * this one handler can tell the replies apart.
     */
    Handler requestHandler = new Handler(new CorrectMessageHandler4(this));

    private SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    SurfaceCallback surfaceCallback;
    private Canvas canvas;
    private Paint paint;
    private Matrix drawMatrix;
    /**
     * Must be set before redrawCanvas or onTouchEvent runs, since both read its width and height.
     */
    Bitmap bgBitmap;
    /**
     * Holds the arrow bitmap of the last mark drawn; onTouchEvent reads its size, so a drag works
     * only after redrawCanvas has drawn at least one mark.
     */
    Bitmap labelIcon = null;
    private Bitmap labelBitmap;
    float tapX;
    float tapY;
    float tapScale;
    /**
     * onTouchEvent compares this with the current time: a release within 200 ms is a tap, and
     * moves are ignored for the first 100 ms.
     */
    long lastTouchTime;
    /**
     * Top of the visible display frame; it is subtracted with the header height to turn a raw
     * touch Y into a position on the drawing area.
     */
    int windowTop;
    /**
     * New marks take their x, y and scale from this, so it must already be set when a label button
     * is pressed.
     */
    MediaInfo lastMark;
    /**
     * Sizes the label text against a 1080-pixel-wide screen; at 1080 the text is 130 px, at 720 it
     * is about 86 px.
     */
    int screenWidth;
    /**
     * 当前放大倍数
     */
    float zoomScale = 1.0f;
    /**
     * 视图的基本比例尺
     */
    float zoomBase = 1.0f;
    int gestureMode = 0;
    /**
     * redrawCanvas adds the drag offset currentPoint minus startPoint to imageCenter, both for the
     * photo and for every mark.
     */
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    PointF currentPoint = new PointF();
    /**
     * Its x is half the display width, so redrawCanvas clears a band twice that wide.
     */
    private PointF screenCenter = new PointF();
    PointF imageCenter = new PointF();
    float pinchStartSpacing = 1.0f;
    /**
     * Each MediaInfo keeps the zoomScale at which it was placed, so redrawCanvas can rescale it to
     * the current zoom.
     */
    List<MediaInfo> labelList = new ArrayList<>();
    /**
     * Gates both the drag and the tap-to-flip in onTouchEvent.
     */
    boolean touchEnabled = false;
    /**
     * A drag clears this, so releasing after a drag does not offer to undo the mark.
     */
    boolean showTagTip = false;
    /**
     * The arrow and label are drawn at 1/3.2 of their bitmap size, and the horizontal offsets in
     * redrawCanvas divide by the same factor.
     */
    float markerScale = 3.2f; //标记箭头和标签的缩小系数
    private View.OnTouchListener surfaceTouchListener = new ImageTouchListener(this);

    /**
     * Starts an asynchronous login to the NIM service with the given account and token.
     */
    void loginIm(String account, String token) {
        // The result is delivered to LoginCallback; loginFuture allows abort().
        loginFuture = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token, "YOUR_NIM_APP_KEY"));
        loginFuture.setCallback(new LoginCallback(this));
    }

    /**
     * A comment is sent only when it is not empty and has at least 7 characters.
     */
    void submitComment(EditText commentBox) {
        // The text is read again for each check; with "good", which has 4 characters, the second
        // branch shows the too-short toast.
        if (CommonUtils.isNullOrEmpty(commentBox.getText().toString())) {
            CommonUtils.showToast(getString(R.string.label_input_complete));
        } else if (commentBox.getText().toString().length() < 7) {
            CommonUtils.showToast(getString(R.string.label_input_complete_less));
        } else {
            // addComment sends the text together with the current commentScore.
            addComment(commentBox.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData calls showWork, which needs workTimer, the text views and
        // imageLoader, all created in initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct);
        initViews();
        initData();
        initListeners();
        surfaceView = (SurfaceView) findViewById(R.id.sur_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceCallback = new SurfaceCallback();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceView.setOnTouchListener(surfaceTouchListener);
        //屏幕中心坐标; onWindowFocusChanged sets it again once the container has its height
        float x = (getWindowManager().getDefaultDisplay().getWidth()) / 2;
        float y = drawingContainer.getHeight();
        screenCenter.set(x, y);
        imageCenter.set(x, y);
        // Read from the same preference that showWork uses for the load width.
        screenWidth = store.getInt(PrefKey.SCREEN_WIDTH);
    }

    @Override
    public void initViews() {
        hideTitleBar();
        workTimeView = (TextView) findViewById(R.id.tv_work_time);
        workFromView = (TextView) findViewById(R.id.tv_work_from);
        countTimeView = (TextView) findViewById(R.id.tv_count_time);
        moreButton = (TextView) findViewById(R.id.btn_more);
        // 15 minutes, ticking once per second.
        workTimer = new CountdownTimer(1000 * 60 * 15, 1000);
        imageLoader = ImageLoader.getInstance();
        drawingContainer = (RelativeLayout) findViewById(R.id.drawing_view_container);
        // The label selector fills the whole drawing container; it is added and then hidden until
        // it is needed.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        tagPopup = new LabelSelector(this);
        drawingContainer.addView(tagPopup);
        tagPopup.setLayoutParams(params);
        tagPopup.hide();
        // Only created here; the code in this class only ever cancels it.
        giveUpTimer = new GiveUpTimer(1000 * 60, 1000);
    }

    @Override
    public void initData() {
        markList = new ArrayList<>();
        // May be null, in which case showWork sets up only the placeholder and starts neither the
        // timer nor the load.
        workData = (PhotoRecord) getIntent().getSerializableExtra("MyData");
        errorTexts = getResources().getStringArray(R.array.errorArray);
        fragmentManager = getSupportFragmentManager();
        // Needs moreButton, which initViews has already found.
        initContextMenu();
        showWork();
    }

    /**
     * Resets labelList to its placeholder at (-1000, -1000); with work, starts the countdown and
     * loads the photo at screen width by width / 0.75.
     */
    final void showWork() {
        labelList.clear();
        labelList.add(new MediaInfo(-1000, -1000, 1, 1, "1", true));
        if (workData != null) {
            workId = workData.photoId;
            workTimer.start();
            workTimeView.setText(String.format(getString(R.string.label_work_submit_time), workData.createTime));
            workFromView.setText(String.format(getString(R.string.label_work_from),
                    CommonUtils.getRegionName(workData.provinceCode, workData.cityCode)));
            int width = store.getInt(PrefKey.SCREEN_WIDTH);
            // Requests the photo at screen width by width / 0.75; at width 1080 that is 1080 ×
            // 1440. ImageLoadListener and ImageProgressListener receive the result and the
            // progress.
            imageLoader.loadImage(workData.photoUrl, new ImageSize(width, (int) (width / 0.75)),
                    ImageLoaderConfig.createThumbOptions(),
                    new ImageLoadListener(this),
                    new ImageProgressListener(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the give-up timer stops here; the 15-minute workTimer keeps running while the
        // screen is paused.
        giveUpTimer.cancel();
    }

    /**
     * Hides the label selector, then records the answer that will be submitted.
     */
    private void addAnswer(Choice answer) {
        tagPopup.hide();
        markList.add(answer);
    }

    /**
     * Adds a "correct" answer and mark at lastMark; both are selected when ratioX is above 0.9.
     */
    private void markCorrect() {
        // Type 1 here matches the MediaInfo type 1 below, which redrawCanvas draws with the
        // non-zero-type bitmaps.
        Choice answer = new Choice(1, "正确");
        answer.setVisible(ratioX > 0.9);
        answer.setRatioX(ratioX);
        answer.setRatioY(ratioY);
        addAnswer(answer);
        // Example: with ratioX at 0.95, both the answer and the mark are selected, so the arrow
        // and the label sit to the left of the point.
        lastMark = new MediaInfo(lastMark.getX(), lastMark.getY(), lastMark.getScale(), 1, "正确", ratioX > 0.9);
        labelList.add(lastMark);
        redrawCanvas();
    }

    /**
     * 加入错误标记并重绘; wrongAnswer must be set first.
     */
    final void markWrong() {
        // Type 0 makes redrawCanvas draw this mark with the type-0 bitmaps and narrow its label
        // before stretching it.
        Choice answer = new Choice(0, wrongAnswer);
        answer.setVisible(ratioX > 0.9);
        answer.setRatioX(ratioX);
        answer.setRatioY(ratioY);
        addAnswer(answer);
        lastMark = new MediaInfo(lastMark.getX(), lastMark.getY(), lastMark.getScale(), 0, wrongAnswer, ratioX > 0.9);
        labelList.add(lastMark);
        redrawCanvas();
    }

    /**
     * 展示底部的弹出框; at most one is showing.
     */
    private void showOptionsPopup() {
        if (optionsPopup != null && optionsPopup.isShowing()) {
            optionsPopup.dismiss();
            optionsPopup = null;
        }
        // errorTexts fill the popup, and the three listeners receive the type choice, the item
        // click and the cancel.
        optionsPopup = new ErrorTagPopup(errorTexts, this,
                new TypeSelectListener(this),
                new ItemClickListener(this),
                new CancelClickListener(this));
        // Anchored at the bottom of the root correctLayout.
        optionsPopup.showAtLocation((View) findViewById(R.id.correctLayout), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_complete:
                submitCorrection();
                break;
            case R.id.btn_more:
                Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
                rotateAnim.setFillAfter(!rotateAnim.getFillAfter());
                moreButton.startAnimation(rotateAnim);
                if (!tagPopupVisible) {
                    contextMenuFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
                }
                break;
            case R.id.btn_last:
                showLoading();
                // Asks for the previous photo in the same group, located by groupId and photoSort.
                HashMap<String, String> lastSubParam = ApiParams.photoGroupParams(getUserSession().getUserId(),
                        getUserSession().getSubjectCode(), workId, workData.groupId, workData.photoSort);
                sendRequest(ApiConfig.BASE_URL + "previousTeaSub.jspx", lastSubParam, requestHandler, 1013, false, "lastWork");
                break;
            case R.id.iv_tag_correct:
                // Each label button flips tagPopupVisible; while it is true the menu stays shut.
                tagPopupVisible = !tagPopupVisible;
                markCorrect();
                break;
            case R.id.iv_tag_wrong:
                tagPopupVisible = !tagPopupVisible;
                showOptionsPopup();
                break;
        }
    }

    /**
     * 显示上一张作业
     */
    final void showLastPhoto(String photoUrl) {
        // A full-screen, focusable popup whose PhotoView receives the image through
        // PhotoLoadListener, which also gets the popup itself.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_last_photo, null);
        PopupWindow photoPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        photoPopup.setAnimationStyle(R.style.Fade);
        photoPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        PhotoView imageView = (PhotoView) contentView.findViewById(R.id.iv_last);
        imageLoader.displayImage(photoUrl, imageView, ImageLoaderConfig.createThumbOptions(), new PhotoLoadListener(this, imageView, photoPopup));
        photoPopup.showAtLocation((View) findViewById(R.id.correctLayout), Gravity.BOTTOM, 0, 0);
    }

    private void initContextMenu() {
        // Anchored to moreButton, with this activity handling item clicks through onMenuItemClick.
        contextMenuFragment = new ContextMenuDialogFragment();
        contextMenuFragment.setViews(this, moreButton);
        contextMenuFragment.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open context menu; only when none is showing does it ask to give
        // up.
        if (contextMenuFragment != null && contextMenuFragment.isAdded()) {
            contextMenuFragment.dismiss();
            moreButton.setRotation(6 * 10);
        } else {
            showGiveUpDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled so that neither can call giveUp after the screen has gone.
        super.onDestroy();
        giveUpTimer.cancel();
        workTimer.cancel();
    }

    public static Intent createIntent(Context context, Bundle args) {
        // initData expects a PhotoRecord under "MyData".
        Intent intent = new Intent(context, CorrectActivity2.class);
        intent.putExtras(args);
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
     * The reason is picked through RadioCheckListener; the positive button is labelled cancel and
     * the negative one performs the return.
     */
    private void showReturnDialog() {
        dialogBuilder = new CustomDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_return_back, null);
        ((RadioGroup) contentView.findViewById(R.id.rg_return_reason)).setOnCheckedChangeListener(new RadioCheckListener(this));
        dialogBuilder.setContentView(contentView)
                .setPositiveButton(R.string.label_cancel, new CancelDialogListener(this))
                .setNegativeButton(R.string.label_return, new ReturnWorkClickListener4(this));
        dialogBuilder.create().show();
    }

    /**
     * Nothing is sent while markList is empty; otherwise every Choice, with its id, label, ratios
     * and visibility, goes into the points JSON.
     */
    private void submitCorrection() {
        if (markList.size() == 0) {
            CommonUtils.showToast("还没有批改作业");
            return;
        }
        HashMap<String, String> requestParams = ApiParams.workParams(JsonHelper.buildPointsJson(
                getUserSession().getUserId(), getUserSession().getSubjectCode(), workData.photoId, markList));
        sendRequest(ApiConfig.BASE_URL + "correctTeaSub.jspx", requestParams, requestHandler, 1007, false, "complete");
    }

    /**
     * commentScore is sent as a decimal string.
     */
    private void addComment(String comment) {
        HashMap<String, String> requestParams = ApiParams.photoCommentParams(getUserSession().getUserId(),
                getUserSession().getSubjectCode(), workId, comment, String.valueOf(commentScore));
        sendRequest(ApiConfig.BASE_URL + "addCommentTeaSub.jspx", requestParams, requestHandler, 1008, false, "addComment");
    }

    /**
     * Resets giveUpFlag each time the dialog opens; GiveUpListener handles the confirmation.
     */
    private void showGiveUpDialog() {
        giveUpFlag = false;
        dialogBuilder = new CustomDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_give_up, null);
        dialogBuilder.setContentView(contentView)
                .setPositiveButton(R.string.label_giveUp_cancel, new DismissDialogListener(this))
                .setNegativeButton(R.string.label_giveUp_sure, new GiveUpListener(this));
        dialogBuilder.create().show();
    }

    @Override
    public void onLabelSelected(LabelView tag) {
    }

    /**
     * Sends the give-up and shows a dialog that only its button closes, leaving the screen.
     */
    private void giveUp() {
        // The flag is set and the request sent before the dialog appears, and the dialog cannot be
        // dismissed by back or by an outside touch.
        giveUpFlag = true;
        dialogBuilder = new CustomDialog.Builder(this);
        dialogBuilder.setTitle(R.string.label_work_title)
                .setMessage(R.string.label_work_info).setPositiveButton(R.string.label_sure, new ExitDialogListener(this));
        HashMap<String, String> requestParams = ApiParams.photoParams(getUserSession().getUserId(),
                getUserSession().getSubjectCode(), workId);
        sendRequest(ApiConfig.BASE_URL + "giveUpTeaSub.jspx", requestParams, requestHandler, 1010, false, "giveUp");
        CustomDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The PhotoView callbacks do nothing here; marking runs through the SurfaceView and
     * onTouchEvent instead.
     */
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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, so each time it resets imageCenter to the middle of the
        // container; the change shows at the next redrawCanvas.
        Rect outRect = new Rect();
        surfaceView.getWindowVisibleDisplayFrame(outRect);
        windowTop = outRect.top;
        // The photo goes back to the middle of the container.
        float x = (getWindowManager().getDefaultDisplay().getWidth()) / 2;
        float y = (drawingContainer.getHeight()) / 2.0f;
        screenCenter.set(x, y);
        imageCenter.set(x, y);
    }

    /**
     * 重绘画布: the photo at the current zoom and drag, then each mark after the placeholder,
     * rescaled from the zoom it was made at. Unselected marks have the arrow at the point and the
     * label to its right, selected ones both to the left.
     */
    final void redrawCanvas() {
        canvas = surfaceHolder.lockCanvas();
        drawMatrix = new Matrix();
        // A default Paint fills black, so this wipes the previous frame before the photo is drawn
        // again.
        canvas.drawRect(0, 0, 2 * screenCenter.x, drawingContainer.getHeight(), new Paint());
        // Scales about the bitmap centre, then moves that centre onto imageCenter plus the drag; a
        // 1000 × 1333 bitmap with imageCenter (540, 800) and no drag is translated by (40, 133.5).
        drawMatrix.setScale(zoomScale, zoomScale, bgBitmap.getWidth() / 2, bgBitmap.getHeight() / 2);
        drawMatrix.postTranslate(
                imageCenter.x + (currentPoint.x - startPoint.x) - bgBitmap.getWidth() / 2,
                imageCenter.y + (currentPoint.y - startPoint.y) - bgBitmap.getHeight() / 2);
        canvas.drawBitmap(bgBitmap, drawMatrix, paint);
        //第0个是占位标记，从1开始画
        for (int i = 1; i < labelList.size(); i++) {
            MediaInfo mark = labelList.get(i);
            boolean selected = mark.getSelected();
            if (mark.getType() == 0) {
                // copy(ARGB_8888, true) makes the decoded bitmaps mutable, which drawLabelText
                // needs in order to write on them.
                labelIcon = BitmapFactory.decodeResource(getResources(), selected ? R.drawable.rl1_0829 : R.drawable.rr1_0829).copy(Bitmap.Config.ARGB_8888, true);
                labelBitmap = BitmapFactory.decodeResource(getResources(), selected ? R.drawable.rl2_0829 : R.drawable.rr2_0829).copy(Bitmap.Config.ARGB_8888, true);
                labelBitmap = Bitmap.createScaledBitmap(labelBitmap, labelBitmap.getWidth() * 82 / 94, labelBitmap.getHeight(), true);
            } else {
                labelIcon = BitmapFactory.decodeResource(getResources(), selected ? R.drawable.bl1_0829 : R.drawable.br1_0829).copy(Bitmap.Config.ARGB_8888, true);
                labelBitmap = BitmapFactory.decodeResource(getResources(), selected ? R.drawable.bl2_0829 : R.drawable.br2_0829).copy(Bitmap.Config.ARGB_8888, true);
            }
            String text = mark.getText();//标记的标签文字
            //按文字长度拉伸标签
            labelBitmap = Bitmap.createScaledBitmap(labelBitmap, (int) (text.length() * labelBitmap.getWidth() / 2f), labelBitmap.getHeight(), true);
            // The stored x is rescaled by zoomScale / the mark's scale and measured from the
            // scaled photo's left edge; x 300 stored at scale 1 is drawn 600 px from that edge at
            // zoom 2.
            float x = imageCenter.x + (currentPoint.x - startPoint.x) - bgBitmap.getWidth() * zoomScale / 2 + zoomScale / mark.getScale() * mark.getX();
            // Half the arrow height is taken off so that the arrow is centred vertically on the
            // mark point.
            float y = imageCenter.y + (currentPoint.y - startPoint.y) - labelIcon.getHeight() / 2 - bgBitmap.getHeight() * zoomScale / 2 + zoomScale / mark.getScale() * mark.getY();
            // With an arrow 64 px wide, it is drawn 20 px wide; a selected mark puts it at x − 20
            // + 11 and its label further left, an unselected one puts it at x − 11 and its label
            // right after it.
            float arrowX = selected ? x - labelIcon.getWidth() / markerScale + 11 : x - 11;
            float labelX = selected ? arrowX - labelBitmap.getWidth() / markerScale : arrowX + labelIcon.getWidth() / markerScale;
            // setScale replaces the whole matrix, so the photo's transform does not carry over to
            // the marks.
            drawMatrix.setScale(1 / markerScale, 1 / markerScale);
            drawMatrix.postTranslate(arrowX, y);
            canvas.drawBitmap(labelIcon, drawMatrix, paint);
            drawMatrix.setScale(1 / markerScale, 1 / markerScale);
            drawMatrix.postTranslate(labelX, y);
            // The text baseline sits at half the label height plus 40 px per 1080 px of screen
            // width.
            canvas.drawBitmap(drawLabelText(labelBitmap, text, 0, labelBitmap.getHeight() / 2 + screenWidth / 1080f * 40), drawMatrix, paint);
        }
        // Posts the frame; nothing appears on screen until this call.
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * 计算手指间距 (two pointers needed)
     */
    float spanDistance(MotionEvent event) {
        // Example: pointers at (0, 0) and (3, 4) give 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return ((float) Math.sqrt(x * x + y * y));
    }

    /**
     * 计算两指中点
     */
    void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2.0f, y / 2.0f);
    }

    /**
     * Touches that the surface leaves (those on a mark) come here and act on the last mark and
     * answer: a tap flips its side, a long press asks whether to undo it, a move drags it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only MOVE and UP are handled; every event is consumed, since the method always returns
        // true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 按下超过100ms、处于标记状态且横向移动超过10时，拖动最后一个标记
                if (Calendar.getInstance().getTimeInMillis() - lastTouchTime > 100 && touchEnabled
                        && (startPoint.x - event.getX() > 10 || event.getX() - startPoint.x > 10)) {
                    showTagTip = false;
                    int headerHeight = ((LinearLayout) findViewById(R.id.header)).getHeight();
                    // The last mark is removed and added back at the end, so it stays the one that
                    // later taps and releases act on.
                    MediaInfo markNow = labelList.remove(labelList.size() - 1);
                    // The arrow's width is taken off for an unselected mark and added for a
                    // selected one; the point is clamped to the scaled photo.
                    int arrow = markNow.getSelected() ? labelIcon.getWidth() : -labelIcon.getWidth();
                    // Example: imageCenter.x 540, bitmap width 1000, zoom 1, a touch at 400 and an
                    // unselected 64-px arrow give 360 − 64 = 296, which is then clamped to 0–1000.
                    int x = (int) (event.getX() - (imageCenter.x - bgBitmap.getWidth() * zoomScale / 2)) + arrow;
                    int y = (int) (event.getY() - headerHeight - windowTop - (imageCenter.y - bgBitmap.getHeight() * zoomScale / 2));
                    if (x < 0) x = 0;
                    // The lower bound uses the label bitmap of the last mark drawn, so the label
                    // is not cut off at the top.
                    if (y < labelBitmap.getHeight() / 2) y = labelBitmap.getHeight() / 2;
                    if (x > bgBitmap.getWidth() * zoomScale) x = (int) (bgBitmap.getWidth() * zoomScale);
                    if (y > bgBitmap.getHeight() * zoomScale) y = (int) (bgBitmap.getHeight() * zoomScale);
                    // Saved with the current zoomScale so that redrawCanvas can rescale it later.
                    labelList.add(new MediaInfo(x, y, zoomScale, markNow.getType(), markNow.getText(), markNow.getSelected()));
                    redrawCanvas();
                    /**移动时刷新最后一个答案的相对位置*/
                    Choice answerNow = markList.remove(markList.size() - 1);
                    markList.add(new Choice(answerNow.getId(), answerNow.getLabel(),
                            (event.getX() - (imageCenter.x - bgBitmap.getWidth() * zoomScale / 2) + arrow - 11) / (bgBitmap.getWidth() * zoomScale),
                            (event.getY() - headerHeight - windowTop - (imageCenter.y - bgBitmap.getHeight() * zoomScale / 2) - labelIcon.getHeight() / 2) / (bgBitmap.getHeight() * zoomScale),
                            answerNow.isShown()));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Calendar.getInstance().getTimeInMillis() - lastTouchTime < 200) {//单击切换最后一个标记的选中状态
                    if (touchEnabled) {
                        // Marks within 4% of either edge keep their side.
                        if (markList.get(markList.size() - 1).getRatioX() < 0.04 || markList.get(markList.size() - 1).getRatioX() > 0.96) {
                            break;
                        }
                        // The mark's side and the answer's visibility are flipped to the same
                        // value, so they stay in step.
                        boolean isMarkSelected = !labelList.get(labelList.size() - 1).getSelected();
                        labelList.get(labelList.size() - 1).setSelected(isMarkSelected);
                        markList.get(markList.size() - 1).setVisible(isMarkSelected);
                        redrawCanvas();
                    }
                    break;
                }
                if (showTagTip) {//showTagTip控制长按可显示
                    // Reached on a release after 200 ms or more when no drag has happened;
                    // UndoLastListener handles the confirmation.
                    dialogBuilder = new CustomDialog.Builder(this);
                    dialogBuilder.setTitle(R.string.label_tips).setMessage(R.string.label_tag_message)
                            .setPositiveButton(R.string.label_cancel, new CloseDialogListener(this))
                            .setNegativeButton(R.string.label_sure, new UndoLastListener(this));
                    dialogBuilder.create().show();
                }
                break;
        }
        return true;
    }

    /**
     * 在标签图上写白色文字; draws into the given mutable bitmap and returns it.
     */
    public Bitmap drawLabelText(Bitmap bitmap, String text, float offsetX, float offsetY) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // At a 1080-pixel-wide screen the size is 130, the same scale as the baseline offset in
        // redrawCanvas.
        paint.setTextSize((int) (screenWidth / 1080f * 130));
        paint.setColor(Color.WHITE);
        canvas.drawText(text, offsetX, offsetY, paint);
        return bitmap;
    }

    @Override
    public void initListeners() {
    }

    /**
     * All callbacks are empty, so the surface is drawn only when redrawCanvas is called.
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
     * Does nothing on each tick; the only effect comes at the end.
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
            // Gives up after 60 s only while the photo has not loaded in full.
            if (loadedCount != totalCount) giveUp();
        }
    }

    class CountdownTimer extends CountDownTimer {
        CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 754321 ms shows "12 : 34".
            long minute = millisUntilFinished / (1000 * 60);
            // Takes off the whole minutes before dividing, leaving 0–59 seconds.
            long second = (millisUntilFinished - minute * (1000 * 60)) / 1000;
            String strMinute = minute < 10 ? "0" + minute : "" + minute;
            String strSecond = second < 10 ? "0" + second : "" + second;
            countTimeView.setText(strMinute + " : " + strSecond);
        }

        @Override
        public void onFinish() {
            // Reaching zero gives the work up in the same way as the menu and the stalled-load
            // timer.
            giveUp();
        }
    }
}
