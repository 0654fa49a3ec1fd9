/*
 * Keeps the image's pan and zoom state in RTSActivity7 fields, driven by touchMode. ACTION_DOWN
 * starts a drag (mode 1) and a second finger with spacing above 10 starts a pinch (mode 2).
 * ACTION_POINTER_UP sets mode 0, after which moves neither pan nor zoom until the next down.
 * During a gesture, movePoint and scale change live, and ACTION_UP folds them into offsetPoint and
 * baseScale. Each move first sends a clearAll control command and ends with drawFrame.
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

/**
 * Pans and pinch-zooms the shared image, then sends its new size and position over the TCP tunnel.
 */
class ImageTouchListener4 implements View.OnTouchListener {
    final RTSActivity7 activity;

    ImageTouchListener4(RTSActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        JSONObject json;
        RTSTunData tunData;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                event.getX();
                event.getY();
                // startPoint and movePoint both start at the touch, so the drag delta movePoint −
                // startPoint begins at zero.
                this.activity.startPoint.set(event.getX(), event.getY());
                this.activity.movePoint.set(event.getX(), event.getY());
                this.activity.touchMode = 1;
                break;
            case MotionEvent.ACTION_UP:
                // Commits the gesture: offset (100,50), start (10,10) and move (40,30) give offset
                // (130,70). The current scale becomes the base for the next pinch.
                this.activity.baseScale = this.activity.scale;
                this.activity.offsetPoint.set(((this.activity.movePoint.x - this.activity.startPoint.x) + this.activity.offsetPoint.x), ((this.activity.movePoint.y - this.activity.startPoint.y) + this.activity.offsetPoint.y));
                break;
            case MotionEvent.ACTION_MOVE:
                // Sent on every move, before any pan or zoom work and even in mode 0.
                RTSManager.getInstance().sendControlCommand(this.activity.sessionId, "clearAll", null);
                if (this.activity.touchMode == 1) {
                    // The image centre is offsetPoint + (result − startPoint), and half its size
                    // is the bitmap size × scale / 2. Each clamp below solves for the result that
                    // puts one edge exactly on its bound.
                    float resultX = event.getX();
                    float resultY = event.getY();
                    // keep the dragged image covering the visible area
                    if ((this.activity.offsetPoint.x + (resultX - this.activity.startPoint.x)) - ((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f) > 0.0f) {
                        // For example, a bitmap 400 wide at scale 1, with offset 150 and start 0,
                        // gives resultX 50, a centre of 200 and a left edge of 0.
                        resultX = ((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f) - this.activity.offsetPoint.x + this.activity.startPoint.x;
                    }
                    // The right bound is SCREEN_HEIGHT × 527 / 667 in int arithmetic, so it is
                    // truncated. This check runs after the left one and wins when the image is
                    // narrower than that bound.
                    if ((this.activity.offsetPoint.x + (resultX - this.activity.startPoint.x)) + ((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f) < ((float) ((this.activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527) / 667))) {
                        resultX = ((((float) ((this.activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527) / 667)) - (((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f) - this.activity.offsetPoint.x) + this.activity.startPoint.x;
                    }
                    // The vertical clamps mirror the horizontal ones, using the bitmap height and
                    // SCREEN_WIDTH as the bottom bound.
                    if ((this.activity.offsetPoint.y + (resultY - this.activity.startPoint.y)) - ((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f) > 0.0f) {
                        resultY = ((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f) - this.activity.offsetPoint.y + this.activity.startPoint.y;
                    }
                    if ((this.activity.offsetPoint.y + (resultY - this.activity.startPoint.y)) + ((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f) < ((float) this.activity.store.getInt(PrefKey.SCREEN_WIDTH))) {
                        resultY = ((((float) this.activity.store.getInt(PrefKey.SCREEN_WIDTH)) - (((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f) - this.activity.offsetPoint.y) + this.activity.startPoint.y;
                    }
                    this.activity.movePoint.set(resultX, resultY);
                    // send the new image size and position to the other side
                    json = new JSONObject();
                    // Every value is a string, divided by screenHeight for horizontal values and
                    // by screenWidth for vertical ones. width and height are the scaled size, xxx
                    // and yyy the negated top-left corner, and pointX and pointY half the scaled
                    // size. For example, a bitmap 800 wide at scale 1.5 with screenHeight 1200
                    // gives width 1.0 and pointX 0.5.
                    try {
                        json.put("yhc", "big").put("width", "" + ((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / this.activity.screenHeight)).put("height", "" + ((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / this.activity.screenWidth)).put("xxx", "" + (((((this.activity.offsetPoint.x + (this.activity.movePoint.x - this.activity.startPoint.x)) - ((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f)) * -1.0f) / this.activity.screenHeight))).put("yyy", "" + (((((this.activity.offsetPoint.y + (this.activity.movePoint.y - this.activity.startPoint.y)) - ((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f)) * -1.0f) / this.activity.screenWidth))).put("pointX", "" + ((((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f) / this.activity.screenHeight))).put("pointY", "" + ((((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f) / this.activity.screenWidth)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If a put above threw, the keys added before it are still sent.
                    try {
                        tunData = new RTSTunData(this.activity.sessionId, RTSTunType.TCP, this.activity.account, json.toString().getBytes("UTF-8"), json.toString().getBytes().length);
                        RTSManager.getInstance().sendData(tunData);
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }
                } else if (this.activity.touchMode == 2) {
                    float newDist = this.activity.getFingerSpacing(event);
                    if (newDist > 10.0f) {
                        // Zoom is relative to the pinch start: oldDist 100, newDist 150 and
                        // baseScale 2 give scale 3.0. Values below 1.0 are raised to 1.0, and
                        // there is no upper limit.
                        this.activity.scale = (newDist / this.activity.oldDist) * this.activity.baseScale;
                        if (this.activity.scale < 1.0f) {
                            this.activity.scale = 1.0f;
                        }
                        // Uses the same layout as the pan message with the current movePoint, so
                        // the centre stays put while the size and the corner change.
                        json = new JSONObject();
                        try {
                            json.put("yhc", "big").put("width", "" + ((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / this.activity.screenHeight)).put("height", "" + ((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / this.activity.screenWidth)).put("xxx", "" + (((((this.activity.offsetPoint.x + (this.activity.movePoint.x - this.activity.startPoint.x)) - ((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f)) * -1.0f) / this.activity.screenHeight))).put("yyy", "" + (((((this.activity.offsetPoint.y + (this.activity.movePoint.y - this.activity.startPoint.y)) - ((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f)) * -1.0f) / this.activity.screenWidth))).put("pointX", "" + ((((((float) this.activity.bitmap.getWidth()) * this.activity.scale) / 2.0f) / this.activity.screenHeight))).put("pointY", "" + ((((((float) this.activity.bitmap.getHeight()) * this.activity.scale) / 2.0f) / this.activity.screenWidth)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            tunData = new RTSTunData(this.activity.sessionId, RTSTunType.TCP, this.activity.account, json.toString().getBytes("UTF-8"), json.toString().getBytes().length);
                            RTSManager.getInstance().sendData(tunData);
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                this.activity.drawFrame();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The spacing at the second touch becomes the zoom reference. At 10 or less the
                // pinch is not entered and the current mode is kept; above it, the finger midpoint
                // goes into startMidPoint.
                this.activity.oldDist = this.activity.getFingerSpacing(event);
                if (this.activity.oldDist > 10.0f) {
                    this.activity.calcMidPoint(this.activity.startMidPoint, event);
                    this.activity.touchMode = 2;
                    break;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                this.activity.touchMode = 0;
                break;
        }
        // Returning true consumes the gesture, so move and up events keep arriving here.
        return true;
    }
}
