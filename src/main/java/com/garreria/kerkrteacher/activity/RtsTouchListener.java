/*
 * Pans and pinch-zooms the board image in RTSActivity5 and sends each change to the peer as JSON
 * over the session's TCP tunnel. One finger drags in touchMode 1 using startPoint and movePoint,
 * and two fingers zoom in touchMode 2 from oldDist and baseScale. ACTION_UP commits the drag into
 * offset and the zoom into baseScale. Every move also sends a clearAll control command and, once
 * an image is loaded, redraws the frame.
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

class RtsTouchListener implements View.OnTouchListener {
    final RTSActivity5 activity;

    RtsTouchListener(RTSActivity5 activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking drops the pointer index, so multi-touch actions match these cases whichever
        // finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // Both points start at the press, so an ACTION_UP with no moves adds nothing to
                // offset.
                activity.startPoint.set(event.getX(), event.getY());
                activity.movePoint.set(event.getX(), event.getY());
                activity.touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // oldDist is the divisor for later moves. Pinch mode needs more than 10 px,
                // which keeps that divisor away from zero.
                activity.oldDist = activity.spacing(event);
                if (activity.oldDist > 10f) {
                    activity.midPoint(activity.midPoint, event);
                    activity.touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The current zoom becomes the base for the next pinch, and the gesture's pan is
                // added to offset. Example: offset 0, press at 100 and a last move at 180 give
                // offset 80.
                activity.baseScale = activity.scale;
                activity.offset.set(activity.offset.x + (activity.movePoint.x - activity.startPoint.x),
                        activity.offset.y + (activity.movePoint.y - activity.startPoint.y));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With touchMode 0, later moves neither pan nor zoom until a new press sets the
                // mode again.
                activity.touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // clearAll goes out on every move, before the image check and in every mode.
                RTSManager.getInstance().sendControlCommand(activity.sessionId, "clearAll", null);
                // Nothing moves while the board's image is still loading.
                if (activity.screenBitmap == null) {
                    break;
                }
                if (activity.touchMode == 1) {
                    float x2 = event.getX();
                    float y2 = event.getY();
                    // The left edge is held at or below 0. Example: offset 0, half width 400 and a
                    // press at 100. A move to 600 would put the edge at 100, so x2 becomes 400 - 0
                    // + 100 = 500, which puts the edge at 0.
                    if (activity.offset.x + (x2 - activity.startPoint.x) - activity.screenBitmap.getWidth() * activity.scale / 2 > 0) {
                        x2 = activity.screenBitmap.getWidth() * activity.scale / 2 - activity.offset.x + activity.startPoint.x;
                    }
                    // The right-edge limit is the stored SCREEN_HEIGHT times 527 divided by 667 in
                    // integer arithmetic. If both horizontal limits apply, this later one wins.
                    if (activity.offset.x + (x2 - activity.startPoint.x) + activity.screenBitmap.getWidth() * activity.scale / 2 < activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527 / 667) {
                        x2 = activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527 / 667 - activity.screenBitmap.getWidth() * activity.scale / 2 - activity.offset.x + activity.startPoint.x;
                    }
                    if (activity.offset.y + (y2 - activity.startPoint.y) - activity.screenBitmap.getHeight() * activity.scale / 2 > 0) {
                        y2 = activity.screenBitmap.getHeight() * activity.scale / 2 - activity.offset.y + activity.startPoint.y;
                    }
                    // The bottom edge is held at or past the stored SCREEN_WIDTH, so the vertical
                    // limit uses the width value.
                    if (activity.offset.y + (y2 - activity.startPoint.y) + activity.screenBitmap.getHeight() * activity.scale / 2 < activity.store.getInt(PrefKey.SCREEN_WIDTH)) {
                        y2 = activity.store.getInt(PrefKey.SCREEN_WIDTH) - activity.screenBitmap.getHeight() * activity.scale / 2 - activity.offset.y + activity.startPoint.y;
                    }
                    activity.movePoint.set(x2, y2);
                    // The message carries the scaled image size and its negated top-left corner as
                    // fractions, with x values divided by screenHeight and y values by
                    // screenWidth, all sent as strings. Example: width 800, scale 1.5 and
                    // screenHeight 1200 give width "1.0". pointX and pointY are half the scaled
                    // size in the same units.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("yhc", "big").
                                put("width", activity.screenBitmap.getWidth() * activity.scale / activity.screenHeight + "").
                                put("height", activity.screenBitmap.getHeight() * activity.scale / activity.screenWidth + "").
                                put("xxx", ((activity.offset.x + (activity.movePoint.x - activity.startPoint.x) - activity.screenBitmap.getWidth() * activity.scale / 2) * -1f / activity.screenHeight) + "").
                                put("yyy", ((activity.offset.y + (activity.movePoint.y - activity.startPoint.y) - activity.screenBitmap.getHeight() * activity.scale / 2) * -1f / activity.screenWidth) + "").
                                put("pointX", activity.screenBitmap.getWidth() * activity.scale / 2 / activity.screenHeight + "").
                                put("pointY", activity.screenBitmap.getHeight() * activity.scale / 2 / activity.screenWidth + "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The payload is the JSON text as UTF-8 bytes, sent over the TCP tunnel
                        // from activity.account.
                        RTSTunData tunData = new RTSTunData(activity.sessionId, RTSTunType.TCP, activity.account, jsonObject.toString().getBytes("UTF-8"), jsonObject.toString().getBytes().length);
                        RTSManager.getInstance().sendData(tunData);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (activity.touchMode == 2) {
                    float newDist = activity.spacing(event);
                    if (newDist > 10f) {
                        // The zoom scales the base by the spacing ratio. Example: oldDist 200,
                        // newDist 300 and baseScale 1 give 1.5, and the result never goes below 1.
                        activity.scale = newDist / activity.oldDist * activity.baseScale;
                        if (activity.scale < 1f) activity.scale = 1f;
                        // The same message as in pan mode, built from the new scale and the
                        // current drag points.
                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("yhc", "big").
                                    put("width", activity.screenBitmap.getWidth() * activity.scale / activity.screenHeight + "").
                                    put("height", activity.screenBitmap.getHeight() * activity.scale / activity.screenWidth + "").
                                    put("xxx", ((activity.offset.x + (activity.movePoint.x - activity.startPoint.x) - activity.screenBitmap.getWidth() * activity.scale / 2) * -1f / activity.screenHeight) + "").
                                    put("yyy", ((activity.offset.y + (activity.movePoint.y - activity.startPoint.y) - activity.screenBitmap.getHeight() * activity.scale / 2) * -1f / activity.screenWidth) + "").
                                    put("pointX", activity.screenBitmap.getWidth() * activity.scale / 2 / activity.screenHeight + "").
                                    put("pointY", activity.screenBitmap.getHeight() * activity.scale / 2 / activity.screenWidth + "");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            RTSTunData tunData = new RTSTunData(activity.sessionId, RTSTunType.TCP, activity.account, jsonObject.toString().getBytes("UTF-8"), jsonObject.toString().getBytes().length);
                            RTSManager.getInstance().sendData(tunData);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // A redraw follows every move except while screenBitmap is null, where the earlier
                // break skips it.
                activity.drawFrame();
                break;
        }
        // Every touch is consumed, so the view gets no further handling of these events.
        return true;
    }
}
