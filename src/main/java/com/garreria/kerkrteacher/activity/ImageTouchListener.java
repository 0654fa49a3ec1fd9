/*
 * Drives panning, pinch zoom, label picking and tap-to-tag on the correcting screen's drawing
 * surface, and keeps all gesture state in fields of the activity. ACTION_DOWN starts a one-finger
 * drag and hit-tests the existing labels, moving a label that was hit, and its mark, to the ends
 * of their lists. A second finger switches to zoom mode, which scales from zoomBase. ACTION_MOVE
 * clamps the drag and redraws; ACTION_UP commits the drag offset to imageCenter and treats a press
 * under 200 ms as a tap that toggles the tag popup. Image coordinates are measured from the scaled
 * image's left and top edges, that is imageCenter minus half of the bitmap size times zoomScale.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.model.Choice;
import com.garreria.kerkrteacher.storage.PrefKey;

import java.util.Calendar;

//图片触摸监听事件
class ImageTouchListener implements View.OnTouchListener {
    final CorrectActivity2 activity;

    ImageTouchListener(CorrectActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The press start time lets ACTION_UP tell a tap, under 200 ms, from a drag.
                this.activity.lastTouchTime = Calendar.getInstance().getTimeInMillis();
                float x = event.getX();
                float y = event.getY();
                Log.d("dzh", "startX" + x);
                Log.d("dzh", "startY" + y);
                //按下，保存起始位置
                this.activity.startPoint.set(event.getX(), event.getY());
                Log.d("dzh", "start------------------------" + event.getX() + "----" + event.getY());
                this.activity.currentPoint.set(event.getX(), event.getY());
                Log.d("dzh", "end------------------------" + event.getX() + "----" + event.getY());
                //手势模式为单指
                this.activity.gestureMode = 1;
                //下一步检查是不是点在已有的标记上
                this.activity.touchEnabled = false;
                // Index 0 of labelList is never hit-tested, and labelList[i] is paired with
                // markList[i - 1]; the first hit ends the loop.
                for (int i = 1; i < this.activity.labelList.size(); i++) {
                    // xDiff is the touch x relative to the scaled image's left edge. labelX
                    // rescales the label's stored x from the zoom it was placed at to the current
                    // zoom: x 100 placed at scale 1 becomes 200 at zoomScale 2.
                    float xDiff = x - (this.activity.imageCenter.x -
                            (((float) this.activity.bgBitmap.getWidth()) * this.activity.zoomScale) / 2.0f);
                    //图标在图片上的横坐标
                    float labelX = this.activity.labelList.get(i).getX() * (this.activity.zoomScale / this.activity.labelList.get(i).getScale());
                    // The horizontal hit band is 200 pixels wide, to the right of labelX for an
                    // unselected label and to the left for a selected one. With labelX 200, an
                    // unselected label is hit for xDiff between 200 and 400.
                    if (xDiff < labelX + (this.activity.labelList.get(i).getSelected() ? 0 : 200)
                            && x - (this.activity.imageCenter.x - (((float) this.activity.bgBitmap.getWidth()) * this.activity.zoomScale) / 2.0f) > this.activity.labelList.get(i)
                            .getX() * (this.activity.zoomScale / this.activity.labelList.get(i).getScale()) - (this.activity.labelList.get(i).getSelected() ? 200 : 0)) {
                        float yDiff = y - (this.activity.imageCenter.y -
                                (((float) this.activity.bgBitmap.getHeight()) * this.activity.zoomScale) / 2.0f);
                        //图标在图片上的纵坐标
                        float labelY = this.activity.labelList.get(i).getY() * (this.activity.zoomScale / this.activity.labelList.get(i).getScale());
                        // The vertical hit band is 50 pixels either side of the rescaled label
                        // y.
                        if (yDiff < labelY + 50.0f) {
                            yDiff = y - (this.activity.imageCenter.y -
                                    (((float) this.activity.bgBitmap.getHeight()) * this.activity.zoomScale) / 2.0f);
                            labelY = this.activity.labelList.get(i).getY() * (this.activity.zoomScale / this.activity.labelList.get(i).getScale());
                            if (yDiff > labelY - 50.0f) {
                                this.activity.touchEnabled = true;
                                //设置为可以移动标记
                                this.activity.showTagTip = true;
                                //把这一项置顶
                                if (i - 1 < this.activity.markList.size()) {
                                    Choice mark = this.activity.markList.get(i - 1);
                                    this.activity.markList.remove(mark);
                                    this.activity.markList.add(mark);
                                }
                                MediaInfo label = this.activity.labelList.get(i);
                                this.activity.labelList.remove(label);
                                this.activity.labelList.add(label);
                                break;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //松手
                this.activity.zoomBase = this.activity.zoomScale;
                // 更新图片位置
                this.activity.imageCenter.set(this.activity.imageCenter.x
                        + (this.activity.currentPoint.x - this.activity.startPoint.x), this.activity.imageCenter.y
                        + (this.activity.currentPoint.y - this.activity.startPoint.y));
                // Tap path: the tap's offsets from the image's left and top edges are kept in
                // lastMark and in tapX/tapY, together with the zoom at tap time.
                if (Calendar.getInstance().getTimeInMillis()
                        - this.activity.lastTouchTime < 200) {
                    //记录最后一次点击的图片位置
                    this.activity.lastMark = new MediaInfo(
                            (int) (event.getX()
                                    - (this.activity.imageCenter.x - this.activity.bgBitmap
                                    .getWidth()
                                    * this.activity.zoomScale
                                    / 2)),
                            (int) (event.getY()
                                    - (this.activity.imageCenter.y - this.activity.bgBitmap
                                    .getHeight()
                                    * this.activity.zoomScale
                                    / 2)),
                            this.activity.zoomScale);
                    // 设置弹出的图标距离左边的距离
                    this.activity.tapX = event.getX()
                            - (this.activity.imageCenter.x - this.activity.bgBitmap
                            .getWidth()
                            * this.activity.zoomScale
                            / 2);
                    this.activity.tapY = event.getY()
                            - (this.activity.imageCenter.y - this.activity.bgBitmap
                            .getHeight()
                            * this.activity.zoomScale
                            / 2);
                    this.activity.tapScale = this.activity.zoomScale;
                    // ratioX is the tap's fraction across the scaled image after subtracting 11
                    // pixels. For a scaled width of 1000, a left edge at 40 and a tap at x 551, it
                    // gives (511 - 11) / 1000 = 0.5.
                    this.activity.ratioX = ((event.getX() - (this.activity.imageCenter.x
                            - ((float) this.activity.bgBitmap.getWidth())
                            * this.activity.zoomScale
                            / 2))
                            - 11.0f)
                            / (((float) this.activity.bgBitmap.getWidth()) * this.activity.zoomScale);
                    // The label icon is decoded once as a mutable ARGB_8888 copy and then reused.
                    if (this.activity.labelIcon == null) {
                        this.activity.labelIcon = BitmapFactory.decodeResource(this.activity.getResources(),
                                R.drawable.br1_0829).copy(Bitmap.Config.ARGB_8888, true);
                    }
                    // ratioY subtracts half of the icon height before dividing by the scaled
                    // height.
                    this.activity.ratioY = ((event.getY() - (this.activity.imageCenter.y
                            - ((float) this.activity.bgBitmap.getHeight()) * this.activity.zoomScale / 2))
                            - ((float) (this.activity.labelIcon.getHeight() / 2)))
                            / (((float) this.activity.bgBitmap.getHeight()) * this.activity.zoomScale);
                    // Only taps whose ratios both lie in 0 to 1, that is on the image, touch the
                    // popup toggle; taps outside always hide it.
                    if (!(this.activity.ratioX < 0.0f) && !(this.activity.ratioY < 0.0f) && !(this.activity.ratioX > 1.0f)
                            && !(this.activity.ratioY > 1.0f)) {
                        // A second tap on the image closes a popup that the first tap opened.
                        this.activity.tagPopupVisible = !this.activity.tagPopupVisible;
                        if (this.activity.tagPopupVisible) {
                            // 显示选择标签类型页面
                            this.activity.tagPopup.showToTop();
                        } else {
                            this.activity.tagPopup.hide();
                        }
                    } else {
                        this.activity.tagPopup.hide();
                        this.activity.tagPopupVisible = false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //移动模式
                if (this.activity.gestureMode == 1) {
                    float newX = event.getX();
                    float newY = event.getY();
                    // Drag clamps: if the left edge would move right of 0, newX is reset so that
                    // edge lands exactly at 0. Only currentPoint changes here, and imageCenter
                    // takes the offset on ACTION_UP.
                    if (this.activity.imageCenter.x + (newX - this.activity.startPoint.x) - (((float) this.activity.bgBitmap
                            .getWidth()) * this.activity.zoomScale) / 2.0f > 0.0f) {
                        newX = ((this.activity.bgBitmap.getWidth() * this.activity.zoomScale) / 2.0f - this.activity.imageCenter.x)
                                + this.activity.startPoint.x;
                    }
                    // When the scaled image is narrower than the stored screen width, both
                    // horizontal checks fire and this one wins, pinning the right edge to the
                    // screen width.
                    if (this.activity.imageCenter.x + (newX - this.activity.startPoint.x) + (((float) this.activity.bgBitmap
                            .getWidth()) * this.activity.zoomScale) / 2.0f < this.activity.store.getInt(PrefKey.SCREEN_WIDTH)) {
                        newX = ((this.activity.store.getInt(PrefKey.SCREEN_WIDTH)
                                - (this.activity.bgBitmap.getWidth() * this.activity.zoomScale) / 2.0f)
                                - this.activity.imageCenter.x)
                                + this.activity.startPoint.x;
                    }
                    if (this.activity.imageCenter.y + (newY - this.activity.startPoint.y) - (((float) this.activity.bgBitmap
                            .getHeight()) * this.activity.zoomScale) / 2.0f > 0.0f) {
                        newY = ((this.activity.bgBitmap.getHeight() * this.activity.zoomScale) / 2.0f - this.activity.imageCenter.y)
                                + this.activity.startPoint.y;
                    }
                    // The vertical limits use the container height, whereas the horizontal limits
                    // use the stored screen width.
                    if (this.activity.imageCenter.y + (newY - this.activity.startPoint.y) + (((float) this.activity.bgBitmap
                            .getHeight()) * this.activity.zoomScale) / 2.0f < ((float) this.activity.drawingContainer.getHeight())) {
                        newY = ((((float) this.activity.drawingContainer.getHeight())
                                - (this.activity.bgBitmap.getHeight() * this.activity.zoomScale) / 2.0f)
                                - this.activity.imageCenter.y)
                                + this.activity.startPoint.y;
                    }
                    this.activity.currentPoint.set(newX, newY);
                } else if (this.activity.gestureMode == 2) {
                    //缩放模式
                    float newDist = this.activity.spanDistance(event);
                    // Spans of 10 pixels or less are ignored. Zoom is the span ratio times
                    // zoomBase: a start spacing of 200, a current span of 300 and zoomBase 1.5
                    // give 2.25, while a current span of 100 gives 0.75, raised to the floor of
                    // 1.0.
                    if (newDist > 10.0f) {
                        this.activity.zoomScale = (newDist / this.activity.pinchStartSpacing) * this.activity.zoomBase;
                        if (this.activity.zoomScale < 1.0f) {
                            this.activity.zoomScale = 1.0f;
                        }
                    }
                }
                // When ACTION_DOWN hit a label, the surface callback is removed and the canvas is
                // redrawn, and MOVE returns true early instead of taking the final return.
                if (true == this.activity.touchEnabled) {
                    this.activity.surfaceHolder.removeCallback(this.activity.surfaceCallback);
                    MediaInfo label = this.activity.labelList
                            .get(this.activity.labelList.size() - 1);
                    this.activity.labelList.remove(this.activity.labelList.size() - 1);
                    this.activity.labelList.add(label);
                    this.activity.redrawCanvas();
                    return true;
                }
                this.activity.redrawCanvas();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                //一根手指离开
                this.activity.gestureMode = 0;
                // The zoom reached is the base for a pinch that a new second finger goes on with.
                this.activity.zoomBase = this.activity.zoomScale;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //缩放模式开启
                this.activity.pinchStartSpacing = this.activity.spanDistance(event);
                Log.d("dzh", "oldDist-----------------oldDist----------");
                Log.d("dzh", "oldDist=" + this.activity.pinchStartSpacing);
                // Below a 10-pixel spacing the mode stays 1, so the gesture goes on as a
                // one-finger drag.
                if (this.activity.pinchStartSpacing > 10.0f) {
                    this.activity.midpoint(this.activity.midPoint, event);
                    this.activity.gestureMode = 2;
                }
                Log.d("dzh", "ACTION_POINTER_DOWN---------------------------");
                break;
        }
        // Returns true, consuming the event, when the last ACTION_DOWN hit no label; false passes
        // the event on to the view's own onTouchEvent.
        return !this.activity.touchEnabled;
    }
}
