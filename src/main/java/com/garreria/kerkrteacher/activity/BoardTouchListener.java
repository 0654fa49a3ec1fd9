/*
 * Turns touches on the board into panning and pinch-zooming of RTSActivity4's sharedBitmap, and
 * mirrors each change to the remote side. One finger drags: the offset from startPoint is tracked
 * in midPoint and folded into translatePoint on release. A second finger switches touchMode to 2,
 * where scaleX follows the finger distance relative to baseScale. Every move sends a "clearAll"
 * control command. A handled drag or pinch also sends the new size and position as JSON over the
 * TCP tunnel, and every move ends with a redraw.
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

class BoardTouchListener implements View.OnTouchListener {
    final RTSActivity4 activity;

    BoardTouchListener(RTSActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 单点触摸
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // Both points start at the touch, so the drag offset, midPoint minus startPoint,
                // is zero until the first move.
                activity.startPoint.set(event.getX(), event.getY());
                activity.midPoint.set(event.getX(), event.getY());
                activity.touchMode = 1;
                break;
            // 离开屏幕
            case MotionEvent.ACTION_UP:
                // The current zoom becomes the base for the next pinch, and the last drag offset
                // is added into translatePoint; a drag from (100,100) whose last move was at
                // (160,90) shifts it by (60,-10).
                activity.baseScale = activity.scaleX;
                activity.translatePoint.set(activity.translatePoint.x + (activity.midPoint.x - activity.startPoint.x), activity.translatePoint.y + (activity.midPoint.y - activity.startPoint.y));
                break;
            // 触摸屏幕移动
            case MotionEvent.ACTION_MOVE:
                RTSManager.getInstance().sendControlCommand(activity.sessionId, "clearAll", null);


                //单点移动
                if (activity.touchMode == 1) {
                    float midX = event.getX();
                    float midY = event.getY();
                    //不允许白板移动出屏幕
                    if (activity.translatePoint.x + (midX - activity.startPoint.x) - (activity.sharedBitmap.getWidth() * activity.scaleX) / 2 > 0) {
                        midX = activity.sharedBitmap.getWidth() * activity.scaleX / 2 - activity.translatePoint.x + activity.startPoint.x;
                    }
                    if (activity.translatePoint.x + (midX - activity.startPoint.x) + (activity.sharedBitmap.getWidth() * activity.scaleX) / 2 < activity.store.getInt(PrefKey.SCREEN_HEIGHT)*527/667) {
                        midX = activity.store.getInt(PrefKey.SCREEN_HEIGHT)*527/667 - (activity.sharedBitmap.getWidth() * activity.scaleX) / 2 - activity.translatePoint.x + activity.startPoint.x;
                    }
                    // The same two limits apply vertically, with 0 as the top bound and the stored
                    // SCREEN_WIDTH as the bottom, both using scaleX because zoom is uniform.
                    if (activity.translatePoint.y + (midY - activity.startPoint.y) - (activity.sharedBitmap.getHeight() * activity.scaleX) / 2 > 0) {
                        midY = activity.sharedBitmap.getHeight() * activity.scaleX / 2 - activity.translatePoint.y + activity.startPoint.y;
                    }
                    if (activity.translatePoint.y + (midY - activity.startPoint.y) + (activity.sharedBitmap.getHeight() * activity.scaleX) / 2 < activity.store.getInt(PrefKey.SCREEN_WIDTH)) {
                        midY = activity.store.getInt(PrefKey.SCREEN_WIDTH) - (activity.sharedBitmap.getHeight() * activity.scaleX) / 2 - activity.translatePoint.y + activity.startPoint.y;
                    }
                    activity.midPoint.set(midX, midY);

                    RTSTunData tunData = null;
                    JSONObject json = new JSONObject();
                    try {
                        // Sends the scaled size, the negated top-left corner and half the scaled
                        // size as strings; x values are divided by screenHeight and y values by
                        // screenWidth. A scaled width of 2000 with screenHeight 1000 gives width
                        // "2.0".
                        json.put("yhc", "big").put("width", "" + (activity.sharedBitmap.getWidth() * activity.scaleX) / activity.screenHeight).put("height", "" + (activity.sharedBitmap.getHeight() * activity.scaleX) / activity.screenWidth).put("xxx", "" + (activity.translatePoint.x + (activity.midPoint.x - activity.startPoint.x) - (activity.sharedBitmap.getWidth() * activity.scaleX) / 2) * -1 / activity.screenHeight).put("yyy", "" + (activity.translatePoint.y + (activity.midPoint.y - activity.startPoint.y) - (activity.sharedBitmap.getHeight() * activity.scaleX) / 2) * -1 / activity.screenWidth).put("pointX", "" + ((activity.sharedBitmap.getWidth() * activity.scaleX) / 2) / activity.screenHeight).put("pointY", "" + ((activity.sharedBitmap.getHeight() * activity.scaleX) / 2) / activity.screenWidth);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The JSON text goes out as bytes on the TCP tunnel of sessionId, tagged
                        // with the account.
                        tunData = new RTSTunData(activity.sessionId, RTSTunType.TCP, activity.account, json.toString().getBytes("UTF-8"), json.toString().getBytes().length);
                        RTSManager.getInstance().sendData(tunData);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // 双指捏合移动
                else if (activity.touchMode == 2) {
                    float fingerDis = activity.fingerDistance(event);
                    // A distance of 10 or less is ignored, so the zoom is not updated when the
                    // fingers are nearly together.
                    if (fingerDis > 10) {
                        // Scale is relative to the finger distance at pointer down. For example,
                        // baseScale 1.5, a start distance of 200 and a current distance of 300 give
                        // 2.25.
                        activity.scaleX = activity.baseScale * (fingerDis / activity.oldDist);
                        // Zoom is floored at 1, so the bitmap is never shown smaller than its
                        // fitted size.
                        if (activity.scaleX < 1) {
                            activity.scaleX = 1;
                        }
                        RTSTunData tunData = null;
                        JSONObject json = new JSONObject();
                        try {
                            json.put("yhc", "big").put("width", "" + (activity.sharedBitmap.getWidth() * activity.scaleX) / activity.screenHeight).put("height", "" + (activity.sharedBitmap.getHeight() * activity.scaleX) / activity.screenWidth).put("xxx", "" + (activity.translatePoint.x + (activity.midPoint.x - activity.startPoint.x) - (activity.sharedBitmap.getWidth() * activity.scaleX) / 2) * -1 / activity.screenHeight).put("yyy", "" + (activity.translatePoint.y + (activity.midPoint.y - activity.startPoint.y) - (activity.sharedBitmap.getHeight() * activity.scaleX) / 2) * -1 / activity.screenWidth).put("pointX", "" + ((activity.sharedBitmap.getWidth() * activity.scaleX) / 2) / activity.screenHeight).put("pointY", "" + ((activity.sharedBitmap.getHeight() * activity.scaleX) / 2) / activity.screenWidth);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            tunData = new RTSTunData(activity.sessionId, RTSTunType.TCP, activity.account, json.toString().getBytes("UTF-8"), json.toString().getBytes().length);
                            RTSManager.getInstance().sendData(tunData);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The redraw runs on every move, including moves in mode 0 after a finger has
                // lifted.
                activity.drawFrame();
                break;
            // 双指触摸
            case MotionEvent.ACTION_POINTER_DOWN:
                // oldDist becomes the reference for scaling; pinch mode starts only with the
                // fingers more than 10 apart, and secondStartPoint gets their midpoint.
                activity.oldDist = activity.fingerDistance(event);
                if (activity.oldDist > 10) {
                    activity.computeMidPoint(activity.secondStartPoint, event);
                    activity.touchMode = 2;
                }
                break;
            // 离开屏幕
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger returns to mode 0, so neither dragging nor zooming resumes
                // until a new ACTION_DOWN.
                activity.touchMode = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
