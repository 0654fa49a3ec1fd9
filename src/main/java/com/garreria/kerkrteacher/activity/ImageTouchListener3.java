/*
 * Touch handler for the marking canvas of CorrectActivity4. One finger pans the image, two fingers
 * pinch-zoom it, a quick tap toggles the label selector, and a press on an existing mark starts
 * dragging it. The handler shares activity fields: viewCenter is the image centre on screen, scale
 * is the zoom, and touchDownPoint and touchMovePoint hold the pending pan, which is added to
 * viewCenter when the finger lifts. A screen point becomes an image point by subtracting the
 * image's top-left corner, which is viewCenter minus half the scaled bitmap size.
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

class ImageTouchListener3 implements View.OnTouchListener {

    final CorrectActivity4 activity;

    ImageTouchListener3(CorrectActivity4 activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // The zoom reached becomes the base that the next pinch multiplies from.
                activity.baseScale = activity.scale;
                // The pan is committed by adding the clamped offset from the down point to the
                // last move point. After a pure tap both points are equal, so the centre does not
                // move.
                activity.viewCenter.set(activity.viewCenter.x + (activity.touchMovePoint.x - activity.touchDownPoint.x), activity.viewCenter.y + (activity.touchMovePoint.y - activity.touchDownPoint.y));
                // a short press counts as a tap that places or toggles a mark
                if (Calendar.getInstance().getTimeInMillis() - activity.touchDownTime < 200L) {

                    // This is the tap in scaled image pixels, kept with the scale it was taken at.
                    // For example, with viewCenter.x 540, bitmap width 720 and scale 1.5, the left
                    // edge is at 540 - 540 = 0, so a tap at x 300 stays 300.
                    activity.currentMark = new MediaInfo((int) (event.getX() - (activity.viewCenter.x - activity.sourceBitmap.getWidth() * activity.scale / 2)), (int) (event.getY() - (activity.viewCenter.y - activity.sourceBitmap.getHeight() * activity.scale / 2)), activity.scale);
                    activity.tapX = (event.getX() - (activity.viewCenter.x - activity.sourceBitmap.getWidth() * activity.scale / 2));
                    activity.tapY = (event.getY() - (activity.viewCenter.y - activity.sourceBitmap.getHeight() * activity.scale / 2));
                    activity.tapScale = activity.scale;
                    // markRatio is the tap's horizontal fraction of the scaled width, shifted left
                    // by 11 px, and markPosition is the vertical fraction, shifted up by half the
                    // icon height. Both fall in 0..1 only for taps on the image; the example above
                    // gives (300 - 11) / 1080, about 0.27.
                    activity.markRatio = (event.getX() - (activity.viewCenter.x - activity.sourceBitmap.getWidth() * activity.scale / 2) - 11) / (activity.sourceBitmap.getWidth() * activity.scale);
                    // The icon is decoded once and kept as a mutable ARGB_8888 copy, because
                    // markPosition needs its height.
                    if (activity.markIcon == null) {
                        activity.markIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.br1_0829).copy(Bitmap.Config.ARGB_8888, true);
                    }
                    activity.markPosition = (event.getY() - (activity.viewCenter.y - activity.sourceBitmap.getHeight() * activity.scale / 2) - activity.markIcon.getHeight() / 2) / (activity.sourceBitmap.getHeight() * activity.scale);
                    // A tap outside the image always hides the selector. Each tap inside flips
                    // labelPanelShown.
                    if (activity.markRatio < 0 || activity.markPosition < 0 || activity.markRatio > 1 || activity.markPosition > 1) {
                        activity.labelSelector.hide();
                        activity.labelPanelShown = false;
                    } else {
                        activity.labelPanelShown = !activity.labelPanelShown;
                        if (activity.labelPanelShown) {
                            activity.labelSelector.showToTop();
                        } else {
                            activity.labelSelector.hide();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // This start time feeds the 200 ms tap test on ACTION_UP.
                activity.touchDownTime = Calendar.getInstance().getTimeInMillis();
                float startX = event.getX();
                float startY = event.getY();
                Log.d("dzh", "startX" + startX);
                Log.d("dzh", "startY" + startY);
                //起始点
                activity.touchDownPoint.set(event.getX(), event.getY());
                Log.d("dzh", "start------------------------" + event.getX() + "----" + event.getY());
                // The move point starts at the down point, so a press without movement adds no
                // pan.
                activity.touchMovePoint.set(event.getX(), event.getY());
                Log.d("dzh", "end------------------------" + event.getX() + "----" + event.getY());
                // gestureMode: 1 is one-finger pan, 2 is pinch zoom, 0 is neither.
                activity.gestureMode = 1;
                activity.dragging = false;
                // The scan starts at index 1, and mark i pairs with markList[i - 1]. Each stored
                // point is rescaled by the current scale over the scale it was placed at. The hit
                // box reaches 50 px above the point, and 200 px to its right, or to its left when
                // the mark is selected. For example, x 100 placed at scale 1, seen at scale 2,
                // gives 200, so an unselected hit box spans 200 to 400.
                for (int i = 1; i < activity.markPoints.size(); i++) {
                    if ((startX - (activity.viewCenter.x - activity.sourceBitmap.getWidth() * activity.scale / 2)) < activity.markPoints.get(i).getX() * (activity.scale / activity.markPoints.get(i).getScale()) +
                            (activity.markPoints.get(i).getSelected() ? 0 : 200) &&
                            (startX - (activity.viewCenter.x - activity.sourceBitmap.getWidth() * activity.scale / 2)) > activity.markPoints.get(i).getX() * (activity.scale / activity.markPoints.get(i).getScale()) - (activity.markPoints.get(i).getSelected() ? 200 : 0) &&
                            (startY - (activity.viewCenter.y - activity.sourceBitmap.getHeight() * activity.scale / 2)) < activity.markPoints.get(i).getY() * (activity.scale / activity.markPoints.get(i).getScale()) &&
                            (startY - (activity.viewCenter.y - activity.sourceBitmap.getHeight() * activity.scale / 2)) > activity.markPoints.get(i).getY() * (activity.scale / activity.markPoints.get(i).getScale()) - 50) {
                        // On a hit, the mark and its choice both move to the end of their lists,
                        // so the last entries form the dragged pair; only the first hit counts.
                        activity.dragging = true;
                        activity.showTagTip = true;
                        // This guard skips moving the choice when markList has no entry at i - 1.
                        if (i - 1 < activity.markList.size()) {
                            Choice thisChoice = activity.markList.get(i - 1);
                            activity.markList.remove(thisChoice);
                            activity.markList.add(thisChoice);
                        }
                        MediaInfo thisMark = activity.markPoints.get(i);
                        activity.markPoints.remove(thisMark);
                        activity.markPoints.add(thisMark);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The spacing when the second finger lands is the baseline that pinch ratios are
                // taken against.
                activity.pinchStartSpacing = activity.spacing(event);
                Log.d("dzh", "oldDist-----------------oldDist----------");
                Log.d("dzh", "oldDist=" + activity.pinchStartSpacing);
                // Fingers closer than 10 px leave gestureMode as it was, so no zoom starts.
                if (activity.pinchStartSpacing > 10f) {
                    activity.pointerMidpoint(activity.midPoint, event);
                    activity.gestureMode = 2;
                }
                Log.d("dzh", "ACTION_POINTER_DOWN---------------------------");
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning clamps the move point so the scaled image always covers the view. The
                // left and top edges stay at or before 0, the right edge at or past the stored
                // screen width, and the bottom at or past the container height. When the image is
                // narrower than that bound, the second clamp wins and pins the right edge.
                if (activity.gestureMode == 1) {
                    float movingX = event.getX();
                    float movingY = event.getY();
                    if (activity.viewCenter.x + (movingX - activity.touchDownPoint.x) - activity.sourceBitmap.getWidth() * activity.scale / 2 > 0) {
                        movingX = activity.sourceBitmap.getWidth() * activity.scale / 2 - activity.viewCenter.x + activity.touchDownPoint.x;
                    }
                    if (activity.viewCenter.x + (movingX - activity.touchDownPoint.x) + activity.sourceBitmap.getWidth() * activity.scale / 2 < activity.store.getInt(PrefKey.SCREEN_WIDTH)) {
                        movingX = activity.store.getInt(PrefKey.SCREEN_WIDTH) - activity.sourceBitmap.getWidth() * activity.scale / 2 - activity.viewCenter.x + activity.touchDownPoint.x;
                    }
                    if (activity.viewCenter.y + (movingY - activity.touchDownPoint.y) - activity.sourceBitmap.getHeight() * activity.scale / 2 > 0) {
                        movingY = activity.sourceBitmap.getHeight() * activity.scale / 2 - activity.viewCenter.y + activity.touchDownPoint.y;
                    }
                    if (activity.viewCenter.y + (movingY - activity.touchDownPoint.y) + activity.sourceBitmap.getHeight() * activity.scale / 2 < activity.drawingContainer.getHeight()) {
                        movingY = activity.drawingContainer.getHeight() - activity.sourceBitmap.getHeight() * activity.scale / 2 - activity.viewCenter.y + activity.touchDownPoint.y;
                    }
                    activity.touchMovePoint.set(movingX, movingY);
                } else if (activity.gestureMode == 2) {
                    float newDist = activity.spacing(event);

                    if (newDist > 10f) {
                        // The zoom is the spacing ratio times the scale at pinch start. For
                        // example, spacing growing from 200 to 300 px at base 1.2 gives 1.8, and
                        // the result never drops below 1.
                        activity.scale = newDist / activity.pinchStartSpacing * activity.baseScale;
                        if (activity.scale <1f){
                            activity.scale =1f;
                        }
                    }
                }
                if (true == activity.dragging) {
                    // While a mark is dragged, the surface callback is removed before the redraw
                    // and the event is consumed; the dragged mark is already last in markPoints.
                    activity.surfaceHolder.removeCallback(activity.surfaceCallback);
                    MediaInfo thisMark = activity.markPoints.get(activity.markPoints.size() - 1);
                    activity.markPoints.remove(activity.markPoints.size() - 1);
                    activity.markPoints.add(thisMark);
                    activity.drawMarks();
                    return true;
                }
                activity.drawMarks();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a second finger stops both pan and zoom until another ACTION_DOWN sets
                // mode 1.
                activity.gestureMode = 0;
                // The zoom reached is the base for a pinch that a new second finger goes on with.
                activity.baseScale = activity.scale;
                break;
        }
        // The handler returns false while a mark is being dragged, so the view's own onTouchEvent
        // also gets the event; otherwise the event is consumed here.
        return !activity.dragging;
    }
}
