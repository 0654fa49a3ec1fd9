/*
 * Turns touches on RTSActivity10's photo into drag and pinch-zoom, redraws the photo, and sends
 * each change to the peer as JSON over the session's TCP tunnel. A small mode machine lives in the
 * activity's touchMode: a first finger down sets 1 (drag), a second finger more than 10 px away
 * sets 2 (pinch), and a second finger up sets 0. During a drag, lastMidpoint holds the gesture
 * start, midpoint the current point and initialMidpoint the photo centre. Lifting the finger
 * commits both offset and scale, so the next gesture builds on them.
 */
package com.garreria.kerkrteacher.activity;

import android.view.MotionEvent;
import android.view.View;

import com.garreria.kerkrteacher.storage.PrefKey;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSTunType;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

class Activity10TouchListener implements View.OnTouchListener {
    final RTSActivity10 activity;

    Activity10TouchListener(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        JSONObject json;
        RTSTunData tunData;
        // Masking drops the pointer-index bits, so a second finger going down or up reads as
        // ACTION_POINTER_DOWN or ACTION_POINTER_UP whatever its index.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        // Only up, move, second-finger down and second-finger up do work below; any other action
        // just returns true.
        if (action != MotionEvent.ACTION_DOWN) {
            float x;
            float y;
            if (action == MotionEvent.ACTION_UP) {
                // Copying scale into baseScale makes the next pinch multiply from the current zoom
                // rather than the older one.
                this.activity.baseScale = this.activity.scale;
                // Adds this gesture's offset to the stored centre. With initialMidpoint.x 527,
                // lastMidpoint.x 100 and midpoint.x 150, x becomes 577. After a pinch this uses
                // whatever midpoint the last drag left.
                this.activity.initialMidpoint.set(this.activity.initialMidpoint.x + (this.activity.midpoint.x - this.activity.lastMidpoint.x), this.activity.initialMidpoint.y + (this.activity.midpoint.y - this.activity.lastMidpoint.y));
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Runs on every move before touchMode is checked, even when nothing is sent.
                this.activity.sendClearCommand();
                if (this.activity.touchMode == 1) {
                    x = motionEvent.getX();
                    y = motionEvent.getY();
                    // keep the scaled photo covering the drawing area while dragging
                    if ((this.activity.initialMidpoint.x + (x - this.activity.lastMidpoint.x)) - ((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f) > 0.0f) {
                        // The left edge would sit right of 0, so x is chosen to put it exactly at
                        // 0. With half width 527, initial centre 527, last 100 and finger 200, the
                        // centre would be 627 and the left edge 100. x therefore becomes 100 and
                        // the centre 527.
                        x = ((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f) - this.activity.initialMidpoint.x;
                        x += this.activity.lastMidpoint.x;
                    }
                    // The right edge may not fall short of the area width SCREEN_HEIGHT * 527 /
                    // 667, computed in int so the fraction is dropped before the float cast. This
                    // check runs after the left one, so a photo narrower than the area ends with
                    // its right edge on that width.
                    if ((this.activity.initialMidpoint.x + (x - this.activity.lastMidpoint.x)) + ((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f) < ((float) ((this.activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527) / 667))) {
                        x = (((float) ((this.activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527) / 667)) - ((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f)) - this.activity.initialMidpoint.x;
                        x += this.activity.lastMidpoint.x;
                    }
                    // Same rule vertically: the top edge is held at or above 0.
                    if ((this.activity.initialMidpoint.y + (y - this.activity.lastMidpoint.y)) - ((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f) > 0.0f) {
                        y = ((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f) - this.activity.initialMidpoint.y;
                        y += this.activity.lastMidpoint.y;
                    }
                    // The vertical limit is SCREEN_WIDTH, while the horizontal one derives from
                    // SCREEN_HEIGHT. As with x, the bottom check runs last and wins when the photo
                    // is shorter than that limit.
                    if ((this.activity.initialMidpoint.y + (y - this.activity.lastMidpoint.y)) + ((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f) < ((float) this.activity.store.getInt(PrefKey.SCREEN_WIDTH))) {
                        y = (((float) this.activity.store.getInt(PrefKey.SCREEN_WIDTH)) - ((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f)) - this.activity.initialMidpoint.y;
                        y += this.activity.lastMidpoint.y;
                    }
                    // midpoint keeps the clamped position, so drawPhoto and the JSON both see the
                    // photo inside the limits.
                    this.activity.midpoint.set(x, y);
                    json = new JSONObject();
                    try {
                        // Values are string fractions: x quantities are divided by screenHeight
                        // and y quantities by screenWidth. xxx and yyy are the negated left and
                        // top edges. For a 1054-wide photo with its left edge at -100 and
                        // screenHeight 1054, width is 1.0, xxx is about 0.0949 and pointX is 0.5.
                        json.put("yhc", "big").put("width", "" + ((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / this.activity.screenHeight)).put("height", "" + ((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / this.activity.screenWidth)).put("xxx", "" + ((((this.activity.initialMidpoint.x + (this.activity.midpoint.x - this.activity.lastMidpoint.x)) - ((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f)) * -1.0f) / this.activity.screenHeight)).put("yyy", "" + ((((this.activity.initialMidpoint.y + (this.activity.midpoint.y - this.activity.lastMidpoint.y)) - ((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f)) * -1.0f) / this.activity.screenWidth)).put("pointX", "" + (((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f) / this.activity.screenHeight)).put("pointY", "" + (((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f) / this.activity.screenWidth));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The JSON text is encoded as UTF-8 and sent on the TCP tunnel of
                        // sessionId, addressed with activity.account.
                        tunData = new RTSTunData(this.activity.sessionId, RTSTunType.TCP, this.activity.account, json.toString().getBytes("UTF-8"), json.toString().getBytes().length);
                        RTSManager.getInstance().sendData(tunData);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (this.activity.touchMode == 2) {
                        // The current distance between the two fingers is compared with oldDist,
                        // which was taken when the second finger went down.
                        float newDist = this.activity.spacing(motionEvent);
                        // touchMode becomes 2 only after a start distance above 10 px, and this
                        // requires the same of the current distance.
                        if (newDist > 10.0f) {
                            // Zoom is relative to the pinch start. oldDist 100, newDist 150 and
                            // baseScale 1.2 give 1.8. newDist 50 gives 0.6, which the floor below
                            // raises to 1.0.
                            this.activity.scale = (newDist / this.activity.oldDist) * this.activity.baseScale;
                            if (((double) this.activity.scale) < 1.0d) {
                                this.activity.scale = 1.0f;
                            }
                            json = new JSONObject();
                            try {
                                // Same message as a drag, built with the new scale and the
                                // midpoint left by the last drag.
                                json.put("yhc", "big").put("width", "" + ((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / this.activity.screenHeight)).put("height", "" + ((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / this.activity.screenWidth)).put("xxx", "" + ((((this.activity.initialMidpoint.x + (this.activity.midpoint.x - this.activity.lastMidpoint.x)) - ((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f)) * -1.0f) / this.activity.screenHeight)).put("yyy", "" + ((((this.activity.initialMidpoint.y + (this.activity.midpoint.y - this.activity.lastMidpoint.y)) - ((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f)) * -1.0f) / this.activity.screenWidth)).put("pointX", "" + (((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f) / this.activity.screenHeight)).put("pointY", "" + (((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f) / this.activity.screenWidth));
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            try {
                                tunData = new RTSTunData(this.activity.sessionId, RTSTunType.TCP, this.activity.account, json.toString().getBytes("UTF-8"), json.toString().getBytes().length);
                                RTSManager.getInstance().sendData(tunData);
                            } catch (UnsupportedEncodingException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
                // Redrawing happens on every move, including mode 0 and pinches under 10 px, after
                // any send above.
                this.activity.drawPhoto();
            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // oldDist is the pinch's reference distance. At or below 10 px, touchMode keeps
                // its value, so the gesture stays a drag.
                this.activity.oldDist = this.activity.spacing(motionEvent);
                if (this.activity.oldDist > 10.0f) {
                    this.activity.midPoint(this.activity.startPoint, motionEvent);
                    this.activity.touchMode = 2;
                }
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                // With touchMode 0, later moves neither drag nor zoom until a new first-finger
                // down sets 1.
                this.activity.touchMode = 0;
            }
        } else {
            motionEvent.getX();
            motionEvent.getY();
            // Both points start equal, so the drag offset midpoint minus lastMidpoint is zero
            // until the first move.
            this.activity.lastMidpoint.set(motionEvent.getX(), motionEvent.getY());
            this.activity.midpoint.set(motionEvent.getX(), motionEvent.getY());
            this.activity.touchMode = 1;
        }
        // Returning true claims the gesture, which lets this view receive the move and up events
        // that follow the down.
        return true;
    }
}
