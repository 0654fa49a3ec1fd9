/*
 * Handles touches on the correction image. One finger pans it, two fingers pinch-zoom it, and a
 * short tap records a label point and toggles the label selector. Pressing an existing label moves
 * it to the end of labelList so that later moves act on it. All state lives on the
 * CorrectActivity: startPoint and currentPoint hold the drag, imageCenter holds the committed pan,
 * zoomScale and baseScale hold the zoom, and dragMode holds the gesture. Screen points become
 * image points by subtracting the image's top-left corner, which is imageCenter minus half the
 * scaled bitmap size.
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

class CorrectTouchListener3 implements View.OnTouchListener {
    final CorrectActivity activity;

    CorrectTouchListener3(CorrectActivity correctActivity) {
        this.activity = correctActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking drops the pointer index, so multi-touch actions match these cases whichever
        // finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The press time lets ACTION_UP tell a tap, under 200 ms, from a longer touch.
                activity.touchDownTime = Calendar.getInstance().getTimeInMillis();
                float startX = event.getX();
                float startY = event.getY();
                Log.d("dzh", "startX" + startX);
                Log.d("dzh", "startY" + startY);

                // Both points start at the press, so an ACTION_UP with no moves in between adds
                // nothing to imageCenter.
                activity.startPoint.set(event.getX(), event.getY());
                Log.d("dzh", "start------------------------" + event.getX() + "----" + event.getY());

                activity.currentPoint.set(event.getX(), event.getY());
                Log.d("dzh", "end------------------------" + event.getX() + "----" + event.getY());
                // Pan mode. A second finger that is more than 10 px away switches this to pinch
                // mode 2.
                activity.dragMode = 1;
                //判断是否可以拖动
                activity.labelEnabled = false;
                // Starts at 1, so the label at index 0 can never be grabbed. Example: an
                // unselected label at x 100, created at scale 1, with zoomScale 2 and text length
                // 3, is hit from 200 to 440 px.
                for (int i = 1; i < activity.labelList.size(); i++) {
                    // Horizontal hit test in image space. An unselected label extends 80 px per
                    // character to the right of its x, and a selected one extends that far to the
                    // left. The stored x is rescaled by zoomScale divided by the label's own
                    // scale.
                    if ((startX - (activity.imageCenter.x - activity.baseBitmap.getWidth() * activity.zoomScale / 2)) < (activity.labelList.get(i).getX() * (activity.zoomScale / activity.labelList.get(i).getScale()) + (activity.labelList.get(i).getSelected() ? 0 : activity.labelList.get(i).getText().length() * 80))) {
                        if ((startX - (activity.imageCenter.x - activity.baseBitmap.getWidth() * activity.zoomScale / 2)) > (activity.labelList.get(i).getX() * (activity.zoomScale / activity.labelList.get(i).getScale()) - (activity.labelList.get(i).getSelected() ? activity.labelList.get(i).getText().length() * 80 : 0))) {
                            // Vertically, the hit box runs from 25 px above the label's scaled y
                            // to 20 px below it.
                            if ((startY - (activity.imageCenter.y - activity.baseBitmap.getHeight() * activity.zoomScale / 2)) < (activity.labelList.get(i).getY() * (activity.zoomScale / activity.labelList.get(i).getScale()) + 20)) {
                                if ((startY - (activity.imageCenter.y - activity.baseBitmap.getHeight() * activity.zoomScale / 2)) > (activity.labelList.get(i).getY() * (activity.zoomScale / activity.labelList.get(i).getScale()) - 25)) {
                                    activity.labelEnabled = true;
                                    activity.showTagTip = true;
                                    // The record at i-1 is paired with label i and moves to the
                                    // end along with it. If there is no such record, only the
                                    // label moves.
                                    if ((i - 1) < activity.stepRecords.size()) {
                                        Choice choice = activity.stepRecords.get(i - 1);
                                        activity.stepRecords.remove(choice);
                                        activity.stepRecords.add(choice);
                                    }
                                    // The grabbed label becomes the last element, which is the one
                                    // ACTION_MOVE takes while labelEnabled is set.
                                    MediaInfo label = activity.labelList.get(i);
                                    activity.labelList.remove(label);
                                    activity.labelList.add(label);
                                    // Only the first hit counts, and the loop stops because the
                                    // list has just been reordered.
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            // 有手指离开屏幕，但屏幕还有触点（手指）
            case MotionEvent.ACTION_POINTER_UP:
                // The zoom reached is the base for a pinch that a new second finger goes on with.
                activity.baseScale = activity.zoomScale;
                // With dragMode 0, moves with the remaining finger neither pan nor zoom until a
                // new press.
                activity.dragMode = 0;
                break;
            // 当屏幕上已经有触点（手指），再有一个手指压下屏幕
            case MotionEvent.ACTION_POINTER_DOWN:
                // The spacing at the second press is the divisor for later zoom steps. Pinch mode
                // needs more than 10 px, which keeps that divisor away from zero.
                activity.pinchStartSpacing = activity.distanceBetweenPointers(event);
                Log.d("dzh", "oldDist-----------------oldDist----------");
                Log.d("dzh", "oldDist=" + activity.pinchStartSpacing);
                /***
                 * 手指的距离大于10的时候
                 */

                if (activity.pinchStartSpacing > 10f) {
                    activity.midpointOfPointers(activity.midPoint, event);
                    activity.dragMode = 2;
                }
                Log.d("dzh", "ACTION_POINTER_DOWN---------------------------");
                break;
            case MotionEvent.ACTION_UP:
                // baseScale keeps the committed zoom as the base for the next pinch.
                activity.baseScale = activity.zoomScale;
                // Commits this gesture's pan. Example: center x 500, press at 100 and the last
                // clamped move at 160 give a new center x of 560.
                activity.imageCenter.set(activity.imageCenter.x + (activity.currentPoint.x - activity.startPoint.x),
                        activity.imageCenter.y + (activity.currentPoint.y - activity.startPoint.y));
                // The pan is already committed before this check, so the tap coordinates below use
                // the updated center. A touch held under 200 ms counts as a tap even if the finger
                // moved.
                if (Calendar.getInstance().getTimeInMillis() - activity.touchDownTime < 200) {
                    // The tap is converted to image space at the current zoom, and zoomScale is
                    // stored with it so the point can be rescaled later, as the hit test does.
                    activity.currentLabel = new MediaInfo((int) (event.getX() - (activity.imageCenter.x - activity.baseBitmap.getWidth() * activity.zoomScale / 2)),
                            (int) (event.getY() - (activity.imageCenter.y - activity.baseBitmap.getHeight() * activity.zoomScale / 2)), activity.zoomScale);
                    activity.tapX = event.getX() - (activity.imageCenter.x - activity.baseBitmap.getWidth() * activity.zoomScale / 2);
                    activity.tapY = event.getY() - (activity.imageCenter.y - activity.baseBitmap.getHeight() * activity.zoomScale / 2);
                    activity.tapScale = activity.zoomScale;
                    float bitmapPosX = event.getX() - (activity.imageCenter.x - activity.baseBitmap.getWidth() * activity.zoomScale / 2) - activity.iconPadding;
                    // ratioX is the tap's fraction of the scaled image width after the icon
                    // padding is taken off. Example: width 400, zoom 2, a tap 300 px into the
                    // image and padding 20 give 280 / 800 = 0.35.
                    activity.ratioX = (bitmapPosX) / (activity.baseBitmap.getWidth() * activity.zoomScale);
                    // The icon is decoded once and kept on the activity. Here only its height is
                    // read.
                    if (activity.leftIcon == null) {
                        activity.leftIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.br1_0829).copy(Bitmap.Config.ARGB_8888, true);
                    }
                    // The vertical position is shifted up by half the icon height divided by
                    // iconDivisor before the fraction is taken.
                    float bitmapPosY = event.getY() - (activity.imageCenter.y - activity.baseBitmap.getHeight() * activity.zoomScale / 2) - activity.leftIcon.getHeight() / activity.iconDivisor / 2.0f;
                    activity.ratioY = (bitmapPosY) / (activity.baseBitmap.getHeight() * activity.zoomScale);
                    // A tap outside the image (a fraction below 0 or above 1) hides the selector.
                    // A tap inside toggles it.
                    if (activity.ratioX < 0 || activity.ratioY < 0 || activity.ratioX > 1 || activity.ratioY > 1) {
                        activity.labelSelector.hide();
                        activity.labelShown = false;
                    } else {
                        activity.labelShown = !activity.labelShown;
                        if (activity.labelShown) {
                            activity.labelSelector.showToTop();
                        } else {
                            activity.labelSelector.hide();
                        }
                    }
                }
                break;
            // 当有触点（手指）在屏幕上移动时
            case MotionEvent.ACTION_MOVE:
                // The pan clamps below keep the scaled image covering the area. The left and top
                // edges stay at or above 0, the right edge at or past the stored screen width, and
                // the bottom edge at or past the container height.
                if (activity.dragMode == 1) {
                    float move_x = event.getX();
                    float move_y = event.getY();
                    // Example: center 500, half width 600 and a press at 100. A move to 250 would
                    // put the left edge at +50, so move_x becomes 600 - 500 + 100 = 200, which
                    // puts the edge at 0.
                    if (activity.imageCenter.x + (move_x - activity.startPoint.x) - activity.baseBitmap.getWidth() * activity.zoomScale / 2 > 0) {
                        move_x = activity.baseBitmap.getWidth() * activity.zoomScale / 2 - activity.imageCenter.x + activity.startPoint.x;
                    }
                    // If the scaled image is narrower than the screen width, both limits apply,
                    // and this later assignment wins.
                    if (activity.imageCenter.x + (move_x - activity.startPoint.x) + activity.baseBitmap.getWidth() * activity.zoomScale / 2 < activity.store.getInt(PrefKey.SCREEN_WIDTH)) {
                        move_x = activity.store.getInt(PrefKey.SCREEN_WIDTH) - activity.baseBitmap.getWidth() * activity.zoomScale / 2 - activity.imageCenter.x + activity.startPoint.x;
                    }
                    if (activity.imageCenter.y + (move_y - activity.startPoint.y) - activity.baseBitmap.getHeight() * activity.zoomScale / 2 > 0) {
                        move_y = activity.baseBitmap.getHeight() * activity.zoomScale / 2 - activity.imageCenter.y + activity.startPoint.y;
                    }
                    // The bottom limit uses drawingContainer's current height rather than a stored
                    // screen size.
                    if (activity.imageCenter.y + (move_y - activity.startPoint.y) + activity.baseBitmap.getHeight() * activity.zoomScale / 2 < activity.drawingContainer.getHeight()) {
                        move_y = activity.drawingContainer.getHeight() - activity.baseBitmap.getHeight() * activity.zoomScale / 2 - activity.imageCenter.y + activity.startPoint.y;
                    }
                    activity.currentPoint.set(move_x, move_y);
                } else if (activity.dragMode == 2) {
                    float newDist = activity.distanceBetweenPointers(event);
                    if (newDist > 10f) {
                        // Zoom is the spacing ratio times the base zoom. Example: start spacing
                        // 100, current spacing 150 and baseScale 2 give 3. Spacings of 10 px or
                        // less keep the last zoom.
                        activity.zoomScale = newDist / activity.pinchStartSpacing * activity.baseScale;
                        // The zoom never goes below 1, so the image is never shown smaller than
                        // its base size.
                        if (activity.zoomScale < 1f) activity.zoomScale = 1f;
                    }
                }
                // While a label is grabbed, the surface callback is removed and the move returns
                // true directly. Without a grabbed label, the shared return below also gives true.
                if (true == activity.labelEnabled) {
                    activity.surfaceHolder.removeCallback(activity.surfaceCallback);
                    MediaInfo label = activity.labelList.get(activity.labelList.size() - 1);
                    activity.labelList.remove(activity.labelList.size() - 1);
                    activity.labelList.add(label);
                    activity.redrawCanvas();
                    return true;
                } else {
                    activity.redrawCanvas();
                }
                // For actions other than a move, the result is false while a label is grabbed and
                // true otherwise.
                break;
        }
        // 内部没有消化掉ontouch事件
        return activity.labelEnabled ? false : true;
    }
}
