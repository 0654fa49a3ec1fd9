/*
 * Drives touch on the work image: one finger pans it within the view, two fingers zoom it, a short
 * tap opens or closes the label selector at the tapped image point, and a press on an existing
 * mark moves that mark to the end of the list. All state lives in activity fields. downPoint and
 * movePoint hold the pan in progress until ACTION_UP adds it to imageCenter, and baseScale holds
 * the zoom committed when a finger lifts. pointerMode is 1 while panning, 2 while pinching and 0
 * after a second finger lifts, and each move redraws through drawMarks.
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

/**
 * Pans, pinch-zooms and taps the work image, and picks up existing marks. imageCenter is the image
 * centre, so the left edge is imageCenter.x - width * scaleX / 2. scaleX scales both axes.
 */
class CorrectTouchListener2 implements View.OnTouchListener {

    final CorrectActivity7 activity;

    CorrectTouchListener2(CorrectActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // The press time is kept so that ACTION_UP can tell a tap, under 200 ms, from a drag.
            activity.lastTouchTime = Calendar.getInstance().getTimeInMillis();
            // 记录按下的位置
            float startX = event.getX();
            float startY = event.getY();
            Log.d("correct", "startX" + startX);
            Log.d("correct", "startY" + startY);
            // downPoint and movePoint start equal, so a press with no move shifts imageCenter by
            // zero at ACTION_UP.
            activity.downPoint.set(event.getX(), event.getY());
            Log.d("correct", "start------------------------" + event.getX() + "----" + event.getY());
            activity.movePoint.set(event.getX(), event.getY());
            Log.d("correct", "end------------------------" + event.getX() + "----" + event.getY());
            activity.pointerMode = 1;
            // canMark is cleared on every press and set again only when the press lands on a mark.
            activity.canMark = false;
            // Index 0 of marks is skipped; markRecords is offset by one, so marks[i] pairs with
            // markRecords[i - 1].
            for (int i = 1; i < activity.marks.size(); i++) {
                // Hit test in image coordinates. The x window widens by 30 px per url character,
                // to the right when unselected and to the left when selected; y allows 20 px
                // either side. For example, imageCenter.x 540, width 1000 and scaleX 1 put the
                // left edge at 40, so a touch at 300 tests 260.
                if (startX - (activity.imageCenter.x - activity.baseBitmap.getWidth() * activity.scaleX / 2) < (activity.marks
                    .get(i).getX() * (activity.scaleX / activity.marks.get(i).getScale()))
                        + (activity.marks.get(i).getSelected() ? 0 : (activity.marks.get(i).getText().length() * 30))
                    && startX - (activity.imageCenter.x - activity.baseBitmap.getWidth() * activity.scaleX / 2) > (activity.marks
                        .get(i).getX() * (activity.scaleX / activity.marks.get(i).getScale()))
                            - (activity.marks.get(i).getSelected() ? (activity.marks.get(i).getText().length() * 30) : 0)
                    && startY - (activity.imageCenter.y - activity.baseBitmap.getHeight() * activity.scaleX / 2) < (activity.marks
                        .get(i).getY() * (activity.scaleX / activity.marks.get(i).getScale())) + 20
                    && startY - (activity.imageCenter.y - activity.baseBitmap.getHeight() * activity.scaleX / 2) > (activity.marks
                        .get(i).getY() * (activity.scaleX / activity.marks.get(i).getScale())) - 20) {
                    activity.canMark = true;
                    activity.showTagTip = true;
                    // A hit moves the mark and its record to the end of their lists, so code that
                    // takes the last element works on it; the size check skips the record when
                    // markRecords is too short.
                    if ((i - 1 < activity.markRecords.size())) {
                        Choice temp = activity.markRecords.get(i - 1);
                        activity.markRecords.remove(temp);
                        activity.markRecords.add(temp);
                    }
                    MediaInfo temp = activity.marks.get(i);
                    activity.marks.remove(temp);
                    activity.marks.add(temp);
                    // Only the first hit in list order is moved.
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // The spacing is taken when the second finger goes down; at 10 px or less, pointerMode
            // stays as it was and no zoom happens.
            activity.pinchStartSpacing = activity.spacing(event);
            Log.d("correct", "oldDist-----------------oldDist----------");
            Log.d("correct", "oldDist=" + activity.pinchStartSpacing);
            if (activity.pinchStartSpacing > 10f) {
                activity.pointerMidpoint(activity.midPoint, event);
                activity.pointerMode = 2;
            }
            Log.d("correct", "ACTION_POINTER_DOWN---------------------------");
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // Mode 0 stops both panning and zooming until the next ACTION_DOWN.
            activity.pointerMode = 0;
            // The zoom reached is the base for a pinch that a new second finger goes on with.
            activity.baseScale = activity.scaleX;
            break;
        case MotionEvent.ACTION_MOVE:
            if (activity.pointerMode == 1) {
                float moveX = event.getX();
                float moveY = event.getY();
                // The four clamps keep the image covering the view: the left edge stays at or left
                // of 0, the right edge at or right of the screen width, the top at or above 0 and
                // the bottom at or below the container height. For example, with scaled width
                // 1200, imageCenter.x 600 and downPoint.x 100, moving to 150 would put the left
                // edge at 50, so moveX becomes 100 and the edge stays at 0. When the image is
                // narrower than the screen, the right-edge clamp runs last and wins.
                if ((activity.imageCenter.x + (moveX - activity.downPoint.x) - activity.baseBitmap.getWidth()
                    * activity.scaleX / 2) > 0) {
                    moveX = activity.baseBitmap.getWidth() * activity.scaleX / 2 - activity.imageCenter.x
                            + activity.downPoint.x;
                }
                if ((activity.imageCenter.x + (moveX - activity.downPoint.x) + activity.baseBitmap.getWidth()
                    * activity.scaleX / 2) < (activity.store.getInt(PrefKey.SCREEN_WIDTH))) {
                    moveX = (activity.store.getInt(PrefKey.SCREEN_WIDTH)) - activity.baseBitmap.getWidth() * activity.scaleX
                            / 2 - activity.imageCenter.x + activity.downPoint.x;
                }
                if ((activity.imageCenter.y + (moveY - activity.downPoint.y) - activity.baseBitmap.getHeight()
                    * activity.scaleX / 2) > 0) {
                    moveY = activity.baseBitmap.getHeight() * activity.scaleX / 2 - activity.imageCenter.y
                            + activity.downPoint.y;
                }
                if ((activity.imageCenter.y + (moveY - activity.downPoint.y) + activity.baseBitmap.getHeight()
                    * activity.scaleX / 2) < activity.drawingContainer.getHeight()) {
                    moveY = activity.drawingContainer.getHeight() - activity.baseBitmap.getHeight() * activity.scaleX
                            / 2 - activity.imageCenter.y + activity.downPoint.y;
                }
                // movePoint only holds the pending pan; imageCenter itself changes at ACTION_UP.
                activity.movePoint.set(moveX, moveY);
            } else if (activity.pointerMode == 2) {
                // 缩放
                float newDist = activity.spacing(event);
                // pinchStartSpacing is over 10 whenever the mode is 2, so the division never uses
                // a tiny start spacing; moves with the fingers 10 px apart or closer leave scaleX
                // unchanged.
                if (newDist > 10f) {
                    // Zoom is relative to baseScale, the scale committed when a finger last lifted.
                    // For example, baseScale 1.5 with fingers moving from 100 to 150 px apart gives
                    // 2.25. It never goes below 1.
                    activity.scaleX = activity.baseScale * (newDist / activity.pinchStartSpacing);
                    if (activity.scaleX < 1.f) {
                        activity.scaleX = 1.f;
                    }
                }
            }
            // While a mark is held, surfaceCallback is removed from surfaceHolder, the marks are
            // redrawn and true is returned at once, so the break below is skipped.
            if (true == activity.canMark) {
                activity.surfaceHolder.removeCallback(activity.surfaceCallback);

                MediaInfo temp = activity.marks.get(activity.marks.size() - 1);
                activity.marks.remove(activity.marks.size() - 1);
                activity.marks.add(temp);

                activity.drawMarks();
                return true;
            }
            // 刷新
            activity.drawMarks();
            break;
        case MotionEvent.ACTION_UP:
            // Lifting commits the zoom as the new base and adds the pan offset, movePoint minus
            // downPoint, to imageCenter.
            activity.baseScale = activity.scaleX;
            activity.imageCenter.set(activity.imageCenter.x + (activity.movePoint.x - activity.downPoint.x),
                activity.imageCenter.y + (activity.movePoint.y - activity.downPoint.y));
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            long period = timeInMillis - activity.lastTouchTime;
            // 短按视为点击
            if (period < 200) {
                // The new mark sits at the tap in scaled image coordinates and keeps the scale it
                // was made at, so the hit test can rescale it with scaleX / getScale() later.
                activity.currentMark = new MediaInfo((int) (event.getX() - (activity.imageCenter.x - activity.baseBitmap
                    .getWidth() * activity.scaleX / 2)), (int) (event.getY() - (activity.imageCenter.y - activity.baseBitmap
                        .getHeight() * activity.scaleX / 2)), activity.scaleX);
                activity.tapX = event.getX()
                        - (activity.imageCenter.x - activity.baseBitmap.getWidth() * activity.scaleX / 2);
                activity.tapY = event.getY()
                        - (activity.imageCenter.y - activity.baseBitmap.getHeight() * activity.scaleX / 2);
                activity.tapScale = activity.scaleX;
                // ratioX and ratioY express the tap as a fraction of the scaled image, 0 at the
                // left or top edge and 1 at the right or bottom; for example, a tap 500 px into a
                // 1000 px wide image with markOffset 0 gives ratioX 0.5.
                activity.ratioX = (event.getX()
                        - (activity.imageCenter.x - activity.baseBitmap.getWidth() * activity.scaleX / 2) - activity.markOffset)
                        / (activity.baseBitmap.getWidth() * activity.scaleX);

                // The mark bitmap is decoded once and kept as a mutable ARGB_8888 copy; ratioY
                // needs its height divided by markScale.
                if (activity.markBitmap == null) {
                    activity.markBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.br1_0829)
                        .copy(Bitmap.Config.ARGB_8888, true);
                }
                // 减去对勾高度的一半，因为手指，对勾和mark图标的接触点应该是底部的中心
                activity.ratioY = (event.getY()
                        - (activity.imageCenter.y - activity.baseBitmap.getHeight() * activity.scaleX / 2) - activity.markBitmap
                            .getHeight() / activity.markScale / 2) / (activity.baseBitmap.getHeight() * activity.scaleX);
                // A tap outside the image always hides the selector; a tap inside toggles it, so a
                // second tap inside hides it again.
                if (activity.ratioX < 0 || activity.ratioY < 0 || activity.ratioX > 1 || activity.ratioY > 1) {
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
        default:
            break;
        }

        // Returns false while a mark is held and true otherwise.
        return !activity.canMark;
    }

}
