/*
 * Handles every touch on the correction canvas and keeps its gesture state in fields of the
 * activity: down/current points, imageCenter, scale and baseScale, gestureMode, and the mark and
 * answer lists. ACTION_DOWN records the time and point, starts pan mode and hit-tests marks.
 * ACTION_MOVE either clamps a pan or updates the pinch scale, then redraws. ACTION_UP commits the
 * pan into imageCenter and the zoom into baseScale, and treats a short tap on the image as a
 * toggle for the label selector. Second-finger down starts a pinch and second-finger up ends it,
 * so the events must arrive in this order.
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

class ImageTouchListener2 implements View.OnTouchListener {


    final CorrectActivity3 activity;

    ImageTouchListener2(CorrectActivity3 activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking drops the pointer-index bits, so second-finger down and up events reach the
        // POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // The down time feeds the tap test on ACTION_UP, where anything under 200 ms
                // counts as a tap.
                this.activity.touchDownTime = Calendar.getInstance().getTimeInMillis();
                float startX = event.getX();
                float startY = event.getY();
                Log.d("touch", "startX" + startX);
                Log.d("touch", "startY" + startY);
                // Down and current point start equal, so an UP with no MOVE shifts imageCenter by
                // zero.
                this.activity.touchDownPoint.set(event.getX(), event.getY());
                Log.d("touch", "start------------------------" + event.getX() + "----" + event.getY());
                this.activity.touchCurrentPoint.set(event.getX(), event.getY());
                Log.d("touch", "end------------------------" + event.getX() + "----" + event.getY());
                // gestureMode 1 pans, 2 pinch-zooms, 0 (after a second finger lifts) does neither
                // until the next down.
                this.activity.gestureMode = 1;
                this.activity.dragEnabled = false;
                // find the first mark under the touch point and bring it (and its answer) to the end of the lists
                for (int i = 1; i < this.activity.markList.size(); i++) {
                    // Touch x in image space is the distance from the scaled image's left edge;
                    // e.g. center 540, bitmap width 1000 and scale 1.2 put that edge at 540-600 =
                    // -60, so a touch at 100 gives 160.
                    float tagLeftDistance = startX - (this.activity.imageCenter.x - (((float) this.activity.imageBitmap.getWidth()) * this.activity.scale) / 2.0f);
                    // Mark x is stored at the scale it was placed at, so it is rescaled by
                    // scale/markScale. A selected mark hits 200 px to the left of that x, and an
                    // unselected mark hits 200 px to the right.
                    if (tagLeftDistance < ((float) this.activity.markList.get(i).getX()) * (this.activity.scale / this.activity.markList.get(i).getScale()) + ((float) (this.activity.markList.get(i).getSelected() ? 0 : 200))) {
                        if (startX - (this.activity.imageCenter.x - (((float) this.activity.imageBitmap.getWidth()) * this.activity.scale) / 2.0f) > (((float) this.activity.markList.get(i).getX()) * (this.activity.scale / this.activity.markList.get(i).getScale())) - ((float) (this.activity.markList.get(i).getSelected() ? 200 : 0))) {
                            // Vertically the hit zone is the 50 px band just above the mark's
                            // rescaled y.
                            if (startY - (this.activity.imageCenter.y - (((float) this.activity.imageBitmap.getHeight()) * this.activity.scale) / 2.0f) < ((float) this.activity.markList.get(i).getY()) * (this.activity.scale / this.activity.markList.get(i).getScale())) {
                                if (startY - (this.activity.imageCenter.y - (((float) this.activity.imageBitmap.getHeight()) * this.activity.scale) / 2.0f) > (((float) this.activity.markList.get(i).getY()) * (this.activity.scale / this.activity.markList.get(i).getScale())) - 50.0f) {
                                    this.activity.dragEnabled = true;
                                    this.activity.showTagTip = true;
                                    // Mark i pairs with answer i-1, since marks start at index 1.
                                    // The bounds check skips the answer move when that answer does
                                    // not exist.
                                    if (i - 1 < this.activity.answerList.size()) {
                                        Choice tagDetail = this.activity.answerList.get(i - 1);
                                        this.activity.answerList.remove(tagDetail);
                                        this.activity.answerList.add(tagDetail);
                                    }
                                    MediaInfo tag = this.activity.markList.get(i);
                                    // The hit mark goes to the end of the list, because MOVE
                                    // treats the last mark as the one being dragged.
                                    this.activity.markList.remove(tag);
                                    this.activity.markList.add(tag);
                                    // Only the first hit is moved, and leaving the loop here stops
                                    // it from walking the list it just reordered.
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.activity.gestureMode == 1) {
                    float moveX = event.getX();
                    float moveY = event.getY();
                    // keep the image edges from being dragged inside the visible area
                    if (this.activity.imageCenter.x + (moveX - this.activity.touchDownPoint.x) - (((float) this.activity.imageBitmap.getWidth()) * this.activity.scale) / 2.0f > 0.0f) {
                        // Left-edge limit, worked through: with center 540, half scaled width 600
                        // and down x 300, the left edge 540+(moveX-300)-600 must stay ≤ 0, so
                        // moveX is capped at 600-540+300 = 360.
                        moveX = (((float) this.activity.imageBitmap.getWidth()) * this.activity.scale) / 2.0f - this.activity.imageCenter.x + this.activity.touchDownPoint.x;
                    }
                    // The right edge uses the stored SCREEN_WIDTH, while the bottom edge uses the
                    // container height. Both clamps run in turn, so for an image narrower than the
                    // screen the right-edge value wins.
                    if (this.activity.imageCenter.x + (moveX - this.activity.touchDownPoint.x) + (((float) this.activity.imageBitmap.getWidth()) * this.activity.scale) / 2.0f < ((float) this.activity.store.getInt(PrefKey.SCREEN_WIDTH))) {
                        moveX = ((float) this.activity.store.getInt(PrefKey.SCREEN_WIDTH)) - ((((float) this.activity.imageBitmap.getWidth()) * this.activity.scale) / 2.0f) - this.activity.imageCenter.x + this.activity.touchDownPoint.x;
                    }
                    if (this.activity.imageCenter.y + (moveY - this.activity.touchDownPoint.y) - (((float) this.activity.imageBitmap.getHeight()) * this.activity.scale) / 2.0f > 0.0f) {
                        moveY = (((float) this.activity.imageBitmap.getHeight()) * this.activity.scale) / 2.0f - this.activity.imageCenter.y + this.activity.touchDownPoint.y;
                    }
                    if (this.activity.imageCenter.y + (moveY - this.activity.touchDownPoint.y) + (((float) this.activity.imageBitmap.getHeight()) * this.activity.scale) / 2.0f < ((float) this.activity.drawingContainer.getHeight())) {
                        // The bottom clamp is computed in two steps but has the same form as the
                        // right-edge clamp, with the container height in place of the width.
                        moveY = (((float) this.activity.drawingContainer.getHeight()) - ((((float) this.activity.imageBitmap.getHeight()) * this.activity.scale) / 2.0f)) - this.activity.imageCenter.y;
                        moveY += this.activity.touchDownPoint.y;
                    }
                    // Only touchCurrentPoint changes during a pan; imageCenter itself is committed
                    // on ACTION_UP.
                    this.activity.touchCurrentPoint.set(moveX, moveY);
                } else if (this.activity.gestureMode == 2) {
                    // Pinch scale is baseScale × current spacing / spacing at second-finger down.
                    // E.g. base 1.5, with fingers going from 200 to 300 px, gives 2.25. Spacings
                    // of 10 px or less are ignored.
                    float newDist = this.activity.getFingerSpacing(event);
                    if (newDist > 10.0f) {
                        this.activity.scale = this.activity.baseScale * (newDist / this.activity.pinchStartSpacing);
                        // Scale never goes below 1.0, where the bitmap, already sized to the
                        // container width on load, fills that width.
                        if (this.activity.scale < 1.0f) {
                            this.activity.scale = 1.0f;
                        }
                    }
                }
                // While a mark is dragged, the surface callback is removed. The last mark is taken
                // off and put back at the end, so the order is unchanged, and the event is
                // reported as handled here.
                if (true == this.activity.dragEnabled) {
                    this.activity.surfaceHolder.removeCallback(this.activity.surfaceCallback);
                    MediaInfo movingTag = this.activity.markList.get(this.activity.markList.size() - 1);
                    this.activity.markList.remove(this.activity.markList.size() - 1);
                    this.activity.markList.add(movingTag);
                    this.activity.redrawCanvas();
                    return true;
                }
                this.activity.redrawCanvas();
                break;
            case MotionEvent.ACTION_UP:
                // Keeping the scale reached makes the next pinch start from this zoom instead of
                // jumping back.
                this.activity.baseScale = this.activity.scale;
                // The pan is committed: imageCenter moves by current point minus down point, both
                // in screen pixels.
                this.activity.imageCenter.set(this.activity.imageCenter.x + (this.activity.touchCurrentPoint.x - this.activity.touchDownPoint.x), this.activity.imageCenter.y + (this.activity.touchCurrentPoint.y - this.activity.touchDownPoint.y));
                // a short tap inside the image toggles the label selector
                if (Calendar.getInstance().getTimeInMillis() - this.activity.touchDownTime < 200) {
                    // The tap is kept in image coordinates together with the current scale, the
                    // same form marks use for later rescaling.
                    this.activity.currentMark = new MediaInfo((int) (event.getX() - (this.activity.imageCenter.x - (((float) this.activity.imageBitmap.getWidth()) * this.activity.scale) / 2.0f)), (int) (event.getY() - (this.activity.imageCenter.y - (((float) this.activity.imageBitmap.getHeight()) * this.activity.scale) / 2.0f)), this.activity.scale);
                    this.activity.tapX = event.getX() - (this.activity.imageCenter.x - (((float) this.activity.imageBitmap.getWidth()) * this.activity.scale) / 2.0f);
                    this.activity.tapY = event.getY() - (this.activity.imageCenter.y - (((float) this.activity.imageBitmap.getHeight()) * this.activity.scale) / 2.0f);
                    this.activity.tapScale = this.activity.scale;
                    // ratioX and ratioY give the tap as a fraction of the scaled image size,
                    // shifted by 11 px in x and by half the arrow height in y. E.g. 250 px into a
                    // scaled width of 1000 gives (250-11)/1000 = 0.239.
                    this.activity.ratioX = ((event.getX() - (this.activity.imageCenter.x - (((float) this.activity.imageBitmap.getWidth()) * this.activity.scale) / 2.0f)) - 11.0f) / (((float) this.activity.imageBitmap.getWidth()) * this.activity.scale);
                    // The arrow bitmap is decoded once and copied as mutable; its height is needed
                    // for ratioY just below.
                    if (this.activity.arrowBitmap == null) {
                        this.activity.arrowBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.br1_0829).copy(Bitmap.Config.ARGB_8888, true);
                    }
                    this.activity.ratioY = ((event.getY() - (this.activity.imageCenter.y - (((float) this.activity.imageBitmap.getHeight()) * this.activity.scale) / 2.0f)) - ((float) (this.activity.arrowBitmap.getHeight() / 2))) / (((float) this.activity.imageBitmap.getHeight()) * this.activity.scale);
                    // Only taps whose ratios fall in 0..1, that is on the image, toggle the
                    // selector. A tap outside the image always hides it and clears tagModeActive.
                    if (!(this.activity.ratioX < 0.0f || this.activity.ratioY < 0.0f || this.activity.ratioX > 1.0f || this.activity.ratioY > 1.0f)) {
                        this.activity.tagModeActive = !this.activity.tagModeActive;
                        if (this.activity.tagModeActive) {
                            this.activity.labelSelector.showToTop();
                        } else {
                            this.activity.labelSelector.hide();
                        }
                    } else {
                        this.activity.labelSelector.hide();
                        this.activity.tagModeActive = false;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The spacing at second-finger down is the base for the pinch ratio. At 10 px or
                // less, gestureMode stays at 1 and panning goes on.
                this.activity.pinchStartSpacing = this.activity.getFingerSpacing(event);
                Log.d("touch", "oldDist-----------------oldDist----------");
                Log.d("touch", "oldDist=" + this.activity.pinchStartSpacing);
                if (this.activity.pinchStartSpacing > 10.0f) {
                    this.activity.calculateMidPoint(this.activity.touchMidPoint, event);
                    this.activity.gestureMode = 2;
                }
                Log.d("touch", "ACTION_POINTER_DOWN---------------------------");
                break;
            case MotionEvent.ACTION_POINTER_UP:
                this.activity.gestureMode = 0;
                // The zoom reached is the base for a pinch that a new second finger goes on with.
                this.activity.baseScale = this.activity.scale;
                break;
        }
        // Returning false while a mark is dragged leaves the event unconsumed, so the view's own
        // touch handling also sees it.
        if (this.activity.dragEnabled) {
            return false;
        }
        return true;
    }
}
