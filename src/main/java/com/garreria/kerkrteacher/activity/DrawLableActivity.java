/*
 * SurfaceCallback, DrawTouchListener and the two image-loader listeners all receive this activity
 * and share its package-visible fields: the touch points, scale, mode, labelList and surfaceValid.
 * Those fields are the only state passed between them. Drawing happens only once the loader has
 * set baseBitmap. Every redraw rebuilds the whole frame from the shared fields. initViews must run
 * before onWindowFocusChanged, because that method reads drawingContainer.
 */
package com.garreria.kerkrteacher.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.media.ImageLoaderConfig;
import com.garreria.kerkrteacher.model.PhotoRecord;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts labels on a homework photo (the PhotoRecord under "MyData", as for the marking screens),
 * drawn on a SurfaceView: a tap adds a label where it falls, one finger moves the photo, two
 * fingers zoom it, and a label pressed is dragged. Labels are kept in labelList (index 0 a
 * placeholder) at the zoom they were placed at.
 */
public class DrawLableActivity extends BaseActivity {

    SurfaceHolder surfaceHolder;
    SurfaceCallback surfaceCallback;
    /**
     * draw() checks this before locking the canvas; it starts true, so a redraw is attempted
     * before any surface callback has run.
     */
    boolean surfaceValid = true;
    ProgressDialog loadDialog;
    int loadedCount;
    int totalCount;
    Bitmap baseBitmap;
    private Bitmap labelIcon;
    private RelativeLayout drawingContainer;
    List<MediaInfo> labelList = new ArrayList<>();
    /** Touch down, current and two-finger middle points; imageCenter is the photo's centre. */
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    PointF midPoint = new PointF();
    PointF imageCenter = new PointF();
    int mode = 0;
    long touchDownTime;
    boolean dragging;
    float scale = 1f;
    float baseScale = 1f;
    float oldDist = 1f;
    /**
     * Labels are drawn at 1/3.2 of the icon size, so a 64 px icon shows as 20 px.
     */
    float labelScale = 3.2f; //标签的缩小系数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void initViews() {
        hideTitleBar();
        drawingContainer = (RelativeLayout) findViewById(R.id.drawing_view_container);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sur_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceCallback = new SurfaceCallback(this);
        surfaceHolder.addCallback(surfaceCallback);
        surfaceView.setOnTouchListener(new DrawTouchListener(this));
    }

    @Override
    public void initData() {
        //第0个是占位标签
        labelList.add(new MediaInfo(-1000, -1000, 1));
        PhotoRecord work = (PhotoRecord) getIntent().getSerializableExtra("MyData");
        if (work != null) {
            int width = store.getInt(PrefKey.SCREEN_WIDTH);
            // The target size is the screen width by width/0.75, a 3:4 portrait box; for example,
            // 1080 gives 1080 by 1440.
            ImageLoader.getInstance().loadImage(work.photoUrl, new ImageSize(width, (int) (width / 0.75)),
                    ImageLoaderConfig.createThumbOptions(), new ImageLoadListener6(this), new ImageProgressListener6(this));
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The photo starts in the middle of the drawing area.
        imageCenter.set(drawingContainer.getWidth() / 2f, drawingContainer.getHeight() / 2f);
        drawLabel();
    }

    /**
     * 重绘: the photo at the current zoom and drag, then each label after the placeholder,
     * rescaled from the zoom it was placed at. Nothing is drawn before the photo has loaded or
     * after the surface is gone.
     */
    final void drawLabel() {
        draw(false);
    }

    /**
     * Redraws after a tap has added a label.
     */
    final void drawAddedLabel() {
        draw(false);
    }

    /**
     * Redraws while a label is dragged, the dragged one (the last) flagged in the other colour.
     */
    final void drawDraggedLabel() {
        draw(true);
    }

    private void draw(boolean flagLast) {
        if (baseBitmap == null || !surfaceValid) {
            return;
        }
        // lockCanvas can return null when the surface cannot be drawn; in that case
        // unlockCanvasAndPost is not reached either.
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // A default Paint fills with opaque black, so this wipes the previous frame.
        canvas.drawRect(0, 0, drawingContainer.getWidth(), drawingContainer.getHeight(), new Paint());
        // The photo is zoomed about its own centre, then shifted so that centre lands on
        // imageCenter plus the drag offset (currentPoint minus downPoint).
        matrix.setScale(scale, scale, baseBitmap.getWidth() / 2, baseBitmap.getHeight() / 2);
        matrix.postTranslate(imageCenter.x + (currentPoint.x - downPoint.x) - baseBitmap.getWidth() / 2, imageCenter.y + (currentPoint.y - downPoint.y) - baseBitmap.getHeight() / 2);
        canvas.drawBitmap(baseBitmap, matrix, null);
        for (int i = 1; i < labelList.size(); i++) {
            MediaInfo label = labelList.get(i);
            boolean flagged = flagLast && i == labelList.size() - 1;
            labelIcon = BitmapFactory.decodeResource(getResources(), flagged ? R.drawable.rr1_0829 : R.drawable.br1_0829);
            matrix.setScale(1 / labelScale, 1 / labelScale);
            // Each label is placed at the zoomed photo's left/top edge plus its stored offset
            // rescaled by scale/label.getScale(), then moved back by half the shrunk icon so it is
            // centred. For example, x = 100 stored at scale 1 sits 200 px in when the scale is 2.
            matrix.postTranslate(
                    imageCenter.x + (currentPoint.x - downPoint.x) - baseBitmap.getWidth() * scale / 2 + scale / label.getScale() * label.getX() - labelIcon.getWidth() / labelScale / 2,
                    imageCenter.y + (currentPoint.y - downPoint.y) - baseBitmap.getHeight() * scale / 2 + scale / label.getScale() * label.getY() - labelIcon.getHeight() / labelScale / 2);
            canvas.drawBitmap(labelIcon, matrix, null);
        }
        // This must pair with the successful lockCanvas above, or the surface stays locked.
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * 计算手指间距 (two pointers needed)
     */
    float spacing(MotionEvent event) {
        // This is the Euclidean distance: pointers 30 px apart horizontally and 40 px vertically
        // give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两指中点
     */
    void pointerMidpoint(PointF point, MotionEvent event) {
        // The result is written into the given point instead of returning a new one; for example,
        // pointers at (100, 200) and (300, 400) give (200, 300).
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }
}
