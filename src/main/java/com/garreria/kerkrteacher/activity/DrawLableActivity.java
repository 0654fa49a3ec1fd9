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

    SurfaceHolder mHandler;
    SurfaceCallback ds;
    boolean isRun = true;
    ProgressDialog loadDialog;
    int clds;
    int tlds;
    Bitmap bt;
    private Bitmap labelIcon;
    private RelativeLayout drawingContainer;
    List<MediaInfo> labelList = new ArrayList<>();
    /** Touch start, current and two-finger middle; p is the photo's centre. */
    PointF start = new PointF();
    PointF end = new PointF();
    PointF mid = new PointF();
    PointF p = new PointF();
    int mode = 0;
    long start_time;
    boolean removing_label;
    float scale = 1f;
    float scaleDf = 1f;
    float oldDist = 1f;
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
        mHandler = surfaceView.getHolder();
        ds = new SurfaceCallback(this);
        mHandler.addCallback(ds);
        surfaceView.setOnTouchListener(new DrawTouchListener(this));
    }

    @Override
    public void initData() {
        //第0个是占位标签
        labelList.add(new MediaInfo(-1000, -1000, 1));
        PhotoRecord work = (PhotoRecord) getIntent().getSerializableExtra("MyData");
        if (work != null) {
            int width = store.getInt(PrefKey.SCREEN_WIDTH);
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
        p.set(drawingContainer.getWidth() / 2f, drawingContainer.getHeight() / 2f);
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
    final void centerVideo() {
        draw(false);
    }

    /**
     * Redraws while a label is dragged, the dragged one (the last) flagged in the other colour.
     */
    final void remove_label_flag() {
        draw(true);
    }

    private void draw(boolean flagLast) {
        if (bt == null || !isRun) {
            return;
        }
        Canvas canvas = mHandler.lockCanvas();
        if (canvas == null) {
            return;
        }
        Matrix matrix = new Matrix();
        canvas.drawRect(0, 0, drawingContainer.getWidth(), drawingContainer.getHeight(), new Paint());
        matrix.setScale(scale, scale, bt.getWidth() / 2, bt.getHeight() / 2);
        matrix.postTranslate(p.x + (end.x - start.x) - bt.getWidth() / 2, p.y + (end.y - start.y) - bt.getHeight() / 2);
        canvas.drawBitmap(bt, matrix, null);
        for (int i = 1; i < labelList.size(); i++) {
            MediaInfo label = labelList.get(i);
            boolean flagged = flagLast && i == labelList.size() - 1;
            labelIcon = BitmapFactory.decodeResource(getResources(), flagged ? R.drawable.rr1_0829 : R.drawable.br1_0829);
            matrix.setScale(1 / labelScale, 1 / labelScale);
            matrix.postTranslate(
                    p.x + (end.x - start.x) - bt.getWidth() * scale / 2 + scale / label.getScale() * label.getX() - labelIcon.getWidth() / labelScale / 2,
                    p.y + (end.y - start.y) - bt.getHeight() * scale / 2 + scale / label.getScale() * label.getY() - labelIcon.getHeight() / labelScale / 2);
            canvas.drawBitmap(labelIcon, matrix, null);
        }
        mHandler.unlockCanvasAndPost(canvas);
    }

    /**
     * 计算手指间距 (two pointers needed)
     */
    float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两指中点
     */
    void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }
}
