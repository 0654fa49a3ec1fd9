/*
 * Turns touches on RTSActivity8's page into pan and pinch-zoom state and sends each move to the
 * peer as JSON over the session's TCP tunnel. touchMode drives it: ACTION_DOWN sets 1 (pan), a
 * second finger more than 10 px away sets 2 (zoom), and a lifted pointer sets 0. Moves update
 * midPoint or bitmapScale, send the view state and redraw. ACTION_UP commits the pan into
 * imageOffset and the scale into baseScale, where the next gesture starts.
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

class RTSActivity8TouchListener implements android.view.View.OnTouchListener {
    final RTSActivity8 activity;

    RTSActivity8TouchListener(RTSActivity8 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index so that the multi-touch down and up actions match their
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                float k_x = event.getX();
                float k_y = event.getY();
                // midPoint starts equal to downMidPoint, so the pan delta is zero until the finger
                // moves.
                activity.downMidPoint.set(event.getX(), event.getY());
                activity.midPoint.set(event.getX(), event.getY());
                activity.touchMode = 1;
                break;
            }

            // Once one of two fingers lifts, later moves in this gesture neither pan nor zoom,
            // since mode 0 matches neither branch.
            case MotionEvent.ACTION_POINTER_UP:
                activity.touchMode = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // clearAll is sent on every move in every mode, before any pan or zoom update.
                RTSManager.getInstance().sendControlCommand(activity.sessionId, "clearAll", null);
                if (activity.touchMode == 1) {
                    // 平移
                    float k_x = event.getX();
                    float k_y = event.getY();
                    // The four clamps keep the page edges outside the view. The left edge (offset
                    // + delta - half scaled width) stays at or below 0, and the right edge stays
                    // at or above screen height times 527/667; y is bounded by 0 and the screen
                    // width. For example, offset 0, half width 300, down at 100 and finger at 500
                    // give a left edge of 100 > 0, so k_x becomes 400.
                    if (activity.imageOffset.x + (k_x - activity.downMidPoint.x) - activity.pageBitmap.getWidth() * activity.bitmapScale / 2 > 0) {
                        k_x = activity.pageBitmap.getWidth() * activity.bitmapScale / 2 - activity.imageOffset.x + activity.downMidPoint.x;
                    }

                    if (activity.imageOffset.x + (k_x - activity.downMidPoint.x) + activity.pageBitmap.getWidth() * activity.bitmapScale / 2 < activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527 / 667) {
                        k_x = activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527 / 667 - activity.pageBitmap.getWidth() * activity.bitmapScale / 2 - activity.imageOffset.x + activity.downMidPoint.x;
                    }
                    if (activity.imageOffset.y + (k_y - activity.downMidPoint.y) - activity.pageBitmap.getHeight() * activity.bitmapScale / 2 > 0) {
                        k_y = activity.pageBitmap.getHeight() * activity.bitmapScale / 2 - activity.imageOffset.y + activity.downMidPoint.y;
                    }

                    if (activity.imageOffset.y + (k_y - activity.downMidPoint.y) + activity.pageBitmap.getHeight() * activity.bitmapScale / 2 < activity.store.getInt(PrefKey.SCREEN_WIDTH)) {
                        k_y = activity.store.getInt(PrefKey.SCREEN_WIDTH) - activity.pageBitmap.getHeight() * activity.bitmapScale / 2 - activity.imageOffset.y + activity.downMidPoint.y;
                    }
                    activity.midPoint.set(k_x, k_y);
                    // xxx and yyy are the negated left and top edges of the scaled page. Sizes on
                    // x are divided by screenHeight and sizes on y by screenWidth, so a left edge
                    // of -200 with screenHeight 1000 sends "0.2". All values go as strings.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("yhc", "big").put("width", "" + activity.pageBitmap.getWidth() * activity.bitmapScale / activity.screenHeight).put("height", "" + activity.pageBitmap.getHeight() * activity.bitmapScale / activity.screenWidth).put("xxx", "" + ((activity.imageOffset.x + (activity.midPoint.x - activity.downMidPoint.x) - activity.pageBitmap.getWidth() * activity.bitmapScale / 2) * -1 / activity.screenHeight)).put("yyy", "" + ((activity.imageOffset.y + (activity.midPoint.y - activity.downMidPoint.y) - activity.pageBitmap.getHeight() * activity.bitmapScale / 2) * -1 / activity.screenWidth)).put("pointX", "" + activity.pageBitmap.getWidth() * activity.bitmapScale / 2 / activity.screenHeight).put("pointY", "" + activity.pageBitmap.getHeight() * activity.bitmapScale / 2 / activity.screenWidth);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // A failed encoding is only printed; the frame is still redrawn
                        // afterwards.
                        RTSTunData tunData = new RTSTunData(activity.sessionId, RTSTunType.TCP, activity.account, json.toString().getBytes("UTF-8"), json.toString().getBytes().length);
                        RTSManager.getInstance().sendData(tunData);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (activity.touchMode == 2) {
                    // Scale is the committed baseScale times the spacing ratio. Base 1.5 with
                    // spacing going from 200 to 300 gives 2.25. It is floored at 1, and the offset
                    // is not re-clamped here.
                    float newDist = activity.spacing(event);
                    // A spacing of 10 px or less leaves the scale unchanged and sends nothing,
                    // though the frame is still redrawn.
                    if (newDist > 10) {
                        activity.bitmapScale = activity.baseScale * (newDist / activity.oldDist);
                        if (activity.bitmapScale < 1) {
                            activity.bitmapScale = 1;
                        }

                        // The zoom payload has the same fields as the pan payload, with midPoint
                        // where the last pan left it.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("yhc", "big").put("width", "" + activity.pageBitmap.getWidth() * activity.bitmapScale / activity.screenHeight).put("height", "" + activity.pageBitmap.getHeight() * activity.bitmapScale / activity.screenWidth).put("xxx", "" + ((activity.imageOffset.x + (activity.midPoint.x - activity.downMidPoint.x) - activity.pageBitmap.getWidth() * activity.bitmapScale / 2) * -1 / activity.screenHeight)).put("yyy", "" + ((activity.imageOffset.y + (activity.midPoint.y - activity.downMidPoint.y) - activity.pageBitmap.getHeight() * activity.bitmapScale / 2) * -1 / activity.screenWidth)).put("pointX", "" + activity.pageBitmap.getWidth() * activity.bitmapScale / 2 / activity.screenHeight).put("pointY", "" + activity.pageBitmap.getHeight() * activity.bitmapScale / 2 / activity.screenWidth);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            RTSTunData tunData = new RTSTunData(activity.sessionId, RTSTunType.TCP, activity.account, json.toString().getBytes("UTF-8"), json.toString().getBytes().length);
                            RTSManager.getInstance().sendData(tunData);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                activity.drawFrame();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // oldDist keeps the starting finger spacing as the pinch divisor. At 10 px or
                // less, the mode stays unchanged.
                activity.oldDist = activity.spacing(event);
                if (activity.oldDist > 10) { // 两指距离
                    // 记录
                    activity.midPoint(activity.touchPoint, event);
                    activity.touchMode = 2;
                }
                break;

            case MotionEvent.ACTION_UP:
                // The committed offset adds the pan delta, for example offset 50, down 100 and mid
                // 180 give 130. After a pure pinch, the delta is zero because ACTION_DOWN set both
                // points equal.
                activity.baseScale = activity.bitmapScale;
                activity.imageOffset.set(activity.imageOffset.x + (activity.midPoint.x - activity.downMidPoint.x), activity.imageOffset.y + (activity.midPoint.y - activity.downMidPoint.y));
                break;
            default:
                break;
        }
        // Returning true consumes every event, so this listener keeps getting the rest of the
        // gesture after ACTION_DOWN.
        return true;
    }
}
