/*
 * Turns touches on the correction image into pan, pinch-zoom, tap-to-tag and mark grabbing. All
 * state sits on the activity: downPoint and currentPoint hold the pan offset of the current
 * gesture, imageCenter the committed centre, scaleX the live zoom, baseScale the zoom at gesture
 * start, and dragState the mode (1 panning, 2 zooming, 0 neither). Image-local positions are
 * screen positions minus the scaled image's left or top edge, which is imageCenter minus half the
 * scaled bitmap size, with scaleX used for both axes. The final return is false while a mark is
 * grabbed (touchEnabled) and true otherwise.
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

// listener of touch event
class CorrectTouchListener implements View.OnTouchListener {
    final CorrectActivity6 activity;

    CorrectTouchListener(CorrectActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index, so second-finger down and up events reach the POINTER
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                //记录手指按下时间
                activity.lastTouchTime = Calendar.getInstance().getTimeInMillis();

                float startX = event.getX();
                float startY = event.getY();
                Log.d("CorrectTouch", "startX" + startX);
                Log.d("CorrectTouch", "startY" + startY);
                // downPoint and currentPoint start equal, so the pan offset, currentPoint minus
                // downPoint, is zero until a move.
                activity.downPoint.set(event.getX(), event.getY());
                Log.d("CorrectTouch", "start------------------------" + event.getX() + "----" + event.getY());
                activity.currentPoint.set(event.getX(), event.getY());
                Log.d("CorrectTouch", "end------------------------" + event.getX() + "----" + event.getY());
                //设置为拖动状态 (1)
                activity.dragState = 1;

                //检测用户是否点在了某个标记上，控制长按移动操作
                activity.touchEnabled = false;
                // Marks are searched from index 1, and mark m pairs with workAnswers entry m - 1.
                // touchX and markX are image-local, and markX rescales the stored x from the scale
                // it was saved at: x 100 saved at scale 1 and now at scale 2 gives 200.
                for (int m = 1; m < activity.marks.size(); m++) {
                    float touchX = ((startX - (activity.imageCenter.x - activity.baseBitmap.getWidth() * activity.scaleX / 2)));
                    float markX = (activity.marks.get(m).getX() * (activity.scaleX / activity.marks.get(m).getScale()));
                    // The hit box is 200 px wide, running from markX rightward for an unselected
                    // mark and leftward for a selected one. It extends 20 px above and below the
                    // mark's rescaled y.
                    if (touchX < (markX + (activity.marks.get(m).getSelected() ? 0 : 200))) {
                        if ((startX - (activity.imageCenter.x - activity.baseBitmap.getWidth() * activity.scaleX / 2)) >
                                (activity.marks.get(m).getX()) * (activity.scaleX / activity.marks.get(m).getScale()) -
                                        (activity.marks.get(m).getSelected() ? 200 : 0)) {
                            if (startY - (activity.imageCenter.y - activity.baseBitmap.getHeight() * activity.scaleX / 2) <
                                    activity.marks.get(m).getY() * (activity.scaleX / activity.marks.get(m).getScale()) + 20) {
                                if (startY - (activity.imageCenter.y - activity.baseBitmap.getHeight() * activity.scaleX / 2) >
                                        activity.marks.get(m).getY() * (activity.scaleX / activity.marks.get(m).getScale()) - 20) {
                                    activity.touchEnabled = true;
                                    activity.longPressFlag = true;
                                    // The hit mark, and its answer when one exists at m - 1, move
                                    // to the end of their lists, so the last element is the
                                    // grabbed one for later moves. The break keeps only the first
                                    // hit.
                                    if (m - 1 < activity.workAnswers.size()) {
                                        Choice choice = activity.workAnswers.get(m - 1);
                                        activity.workAnswers.remove(choice);
                                        activity.workAnswers.add(choice);
                                    }
                                    MediaInfo mark = activity.marks.get(m);
                                    activity.marks.remove(mark);
                                    activity.marks.add(mark);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // baseScale keeps the scale reached by the gesture; the next pinch multiplies from
                // it.
                activity.baseScale = activity.scaleX;
                // The gesture's offset, currentPoint minus downPoint, is folded into imageCenter.
                // A still tap adds zero.
                activity.imageCenter.set(activity.imageCenter.x + (activity.currentPoint.x - activity.downPoint.x),
                        activity.imageCenter.y + (activity.currentPoint.y - activity.downPoint.y));

                //如果手指按下和抬起时间差小于200毫秒，则认为是点击事件，需要添加标记
                if (Calendar.getInstance().getTimeInMillis() - activity.lastTouchTime < 200) {
                    // The mark stores image-local pixels together with the current scale, the same
                    // form the hit test above rescales. tapX, tapY and tapScale keep that position
                    // and scale separately.
                    activity.currentMark = new MediaInfo((int) (event.getX() - (activity.imageCenter.x - activity.baseBitmap.getWidth() * activity.scaleX / 2)),
                            (int) (event.getY() - (activity.imageCenter.y - activity.baseBitmap.getHeight() * activity.scaleX / 2)), activity.scaleX);
                    activity.tapX = event.getX() - (activity.imageCenter.x - activity.baseBitmap.getWidth() * activity.scaleX / 2);
                    activity.tapY = event.getY() - (activity.imageCenter.y - activity.baseBitmap.getHeight() * activity.scaleX / 2);
                    activity.tapScale = activity.scaleX;

                    // ratioX and ratioY are fractions of the scaled image. For example, local x
                    // 250 on a 1000 px image at scale 1 with markOffset 0 gives 0.25. Outside 0..1
                    // the tap is off the image.
                    activity.ratioX = (event.getX() - (activity.imageCenter.x - activity.baseBitmap.getWidth() * activity.scaleX / 2) - activity.markOffset) / (activity.baseBitmap.getWidth() * activity.scaleX);
                    if (null == activity.leftMarkBitmap) {
                        // Decoded once and reused; half its height divided by markerScale shifts
                        // ratioY.
                        activity.leftMarkBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.br1_0829).copy(Bitmap.Config.ARGB_8888, true);
                    }
                    // ratioY also subtracts half the mark bitmap's height over divisor. For
                    // example, a 60 px bitmap with divisor 2 moves the point up 15 px before
                    // dividing by the scaled image height.
                    activity.ratioY = (event.getY() - (activity.imageCenter.y - activity.baseBitmap.getHeight() * activity.scaleX / 2) - activity.leftMarkBitmap.getHeight() / activity.divisor / 2) / (activity.baseBitmap.getHeight() * activity.scaleX);
                    // A tap off the image hides the selector and clears tag mode. A tap on the
                    // image toggles tag mode, so a second tap on the image closes the selector the
                    // first one opened.
                    if (activity.ratioX < 0 || activity.ratioY < 0 || activity.ratioX > 1 || activity.ratioY > 1) {
                        activity.labelSelector.hide();
                        activity.tagMode = false;
                    } else {
                        activity.tagMode = !activity.tagMode;
                        if (activity.tagMode) {
                            activity.labelSelector.showToTop();
                        } else {
                            activity.labelSelector.hide();
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With dragState 0, further moves neither pan nor zoom until the next ACTION_DOWN
                // sets it to 1 again.
                activity.dragState = 0;
                // The zoom reached is the base for a pinch that a new second finger goes on with.
                activity.baseScale = activity.scaleX;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //设置为缩放状态 (2)
                activity.pinchStartSpacing = activity.pointerDistance(event);
                Log.d("CorrectTouch", "oldDist-----------------oldDist----------");
                Log.d("CorrectTouch", "oldDist=" + activity.pinchStartSpacing);

                // Zoom starts only with fingers more than 10 px apart; pinchStartSpacing is the start
                // distance and later divides the new distance.
                if (activity.pinchStartSpacing > 10f) {
                    activity.pointerMidpoint(activity.midPoint, event);
                    activity.dragState = 2;
                }
                Log.d("CorrectTouch", "ACTION_POINTER_DOWN---------------------------");
                break;
            case MotionEvent.ACTION_MOVE:
                if (activity.dragState == 1) {
                    float x = event.getX();
                    float y = event.getY();

                    //平移操作控制
                    if (activity.imageCenter.x + (x - activity.downPoint.x) - activity.baseBitmap.getWidth() * activity.scaleX / 2 > 0f) {
                        x = activity.baseBitmap.getWidth() * activity.scaleX / 2 - activity.imageCenter.x + activity.downPoint.x;
                    }
                    // The right edge is held to the stored screen width, the top to 0 and the
                    // bottom to the drawing container's height. When the scaled image is narrower
                    // than the screen, the right-edge clamp runs last and decides x.
                    if (activity.imageCenter.x + (x - activity.downPoint.x) + activity.baseBitmap.getWidth() * activity.scaleX / 2 < activity.store.getInt(PrefKey.SCREEN_WIDTH))
                        x = activity.store.getInt(PrefKey.SCREEN_WIDTH) - activity.baseBitmap.getWidth() * activity.scaleX / 2 - activity.imageCenter.x + activity.downPoint.x;
                    if (activity.imageCenter.y + (y - activity.downPoint.y) - activity.baseBitmap.getHeight() * activity.scaleX / 2 > 0f) {
                        y = activity.baseBitmap.getHeight() * activity.scaleX / 2 - activity.imageCenter.y + activity.downPoint.y;//往下移动了
                    }
                    if (activity.imageCenter.y + (y - activity.downPoint.y) + activity.baseBitmap.getHeight() * activity.scaleX / 2 < activity.drawingContainer.getHeight())
                        y = activity.drawingContainer.getHeight() - activity.baseBitmap.getHeight() * activity.scaleX / 2 - activity.imageCenter.y + activity.downPoint.y;

                    //设置当前对象位置
                    activity.currentPoint.set(x, y);
                } else if (activity.dragState == 2) {
                    // 缩放操作
                    float newDist = activity.pointerDistance(event);  //手指移动后的距离
                    // Distance 300 after a start of 200 gives 1.5 times baseScale; the result is
                    // never below 1.
                    if (newDist > 10f) {
                        // The ratio multiplies baseScale, the zoom at the start of this pinch, not
                        // the live scaleX, so successive moves do not compound.
                        float ratio = (newDist / activity.pinchStartSpacing);
                        activity.scaleX = activity.baseScale * ratio;  //控制不缩小
                        if (activity.scaleX < 1f) {
                            activity.scaleX = 1f;
                        }
                    }
                }

                // A grabbed mark is redrawn after the surface callback is removed. True is then
                // returned early, so the event counts as consumed.
                if (true == activity.touchEnabled) {
                    //当检测到触摸的落在了标记上面，就调用重新绘制函数
                    activity.surfaceHolder.removeCallback(activity.surfaceCallback);
                    MediaInfo mark = activity.marks.get(activity.marks.size() - 1);
                    activity.marks.remove(activity.marks.size() - 1);
                    activity.marks.add(mark);
                    activity.redrawMarks();
                    return true;
                } else {
                    activity.redrawMarks();
                }
                break;
        }
        return activity.touchEnabled ? false : true;
    }
}
