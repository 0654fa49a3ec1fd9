/*
 * Turns touches on the shared image into panning and pinch zoom, and mirrors the image geometry to
 * the remote side. One finger sets touchMode 1 and drags midPoint away from startMidPoint. A
 * second finger more than 10 pixels away sets touchMode 2, where finger spacing rescales from
 * baseScale. Every move clears the remote drawing, clamps the drag, sends the geometry over the
 * session tunnel and redraws. Lifting the last finger folds the scale and drag into baseScale and
 * offsetPoint.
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

/** 缩放图片屏幕监听 */
class TouchZoomListener implements View.OnTouchListener {
    final RTSActivity9 activity;

    TouchZoomListener(RTSActivity9 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Masking strips the pointer index, so the second finger's down and up events reach their
        // own cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                event.getX();
                event.getY();
                // Setting both points to the touch makes the pending drag delta zero.
                activity.startMidPoint.set(event.getX(), event.getY());
                activity.midPoint.set(event.getX(), event.getY());
                activity.touchMode = 1;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                //第二根手指按下时记录双指距离
                activity.oldDist = activity.spacing(event);
                // 如果连续两点距离大于10，则判定为多点模式
                if (activity.oldDist > 10f) {
                    // Requiring over 10 pixels keeps a tiny oldDist from producing an extreme
                    // ratio on later moves.
                    activity.midPoint(activity.startPoint, event);
                    activity.touchMode = 2;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                //双指松开时退出拖动/缩放模式
                activity.touchMode = 0;
                break;

            case MotionEvent.ACTION_UP:
                // Committing here makes the next pinch scale from the current size and the next
                // drag start at the current offset; e.g. offsetPoint.x 20 with a drag from 100 to
                // 160 becomes 80.
                activity.baseScale = activity.scale;
                activity.offsetPoint.set(activity.offsetPoint.x + (activity.midPoint.x - activity.startMidPoint.x),
                        activity.offsetPoint.y + (activity.midPoint.y - activity.startMidPoint.y));
                break;

            case MotionEvent.ACTION_MOVE:
                activity.sendClearCommand();
                if (activity.touchMode == 1) {
                    float x = event.getX();
                    float y = event.getY();

                    // 限制图片拖动范围，使图片边缘不离开显示区域
                    if (activity.offsetPoint.x + (x - activity.startMidPoint.x) - activity.bitmap.getWidth() * activity.scale / 2 > 0) {
                        x = activity.bitmap.getWidth() * activity.scale / 2 - activity.offsetPoint.x + activity.startMidPoint.x;
                    }
                    // The right edge must reach SCREEN_HEIGHT * 527 / 667 in integer arithmetic,
                    // e.g. 1054 for 1334. For an image narrower than that, this later rule wins
                    // over the left one.
                    if (activity.offsetPoint.x + (x - activity.startMidPoint.x) + activity.bitmap.getWidth() * activity.scale / 2 < activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527 / 667) {
                        x = activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527 / 667 - activity.bitmap.getWidth() * activity.scale / 2 - activity.offsetPoint.x + activity.startMidPoint.x;
                    }
                    // Top and bottom follow the same rule with the scaled height, using the stored
                    // SCREEN_WIDTH as the lower bound.
                    if (activity.offsetPoint.y + (y - activity.startMidPoint.y) - activity.bitmap.getHeight() * activity.scale / 2 > 0) {
                        y = activity.bitmap.getHeight() * activity.scale / 2 - activity.offsetPoint.y + activity.startMidPoint.y;
                    }
                    if (activity.offsetPoint.y + (y - activity.startMidPoint.y) + activity.bitmap.getHeight() * activity.scale / 2 < activity.store.getInt(PrefKey.SCREEN_WIDTH)) {
                        y = activity.store.getInt(PrefKey.SCREEN_WIDTH) - activity.bitmap.getHeight() * activity.scale / 2 - activity.offsetPoint.y + activity.startMidPoint.y;
                    }
                    activity.midPoint.set(x, y);
                    JSONObject object = new JSONObject();
                    try {
                        // Values are strings relative to the screen: x values divide by
                        // screenHeight and y values by screenWidth. xxx and yyy are the negated
                        // top-left corner, and pointX and pointY are half the scaled size; e.g.
                        // width 400, scale 1.5 and screenHeight 1000 give "0.6" and "0.3".
                        object.put("yhc", "big")
                                .put("width", activity.bitmap.getWidth() * activity.scale / activity.screenHeight + "")
                                .put("height", activity.bitmap.getHeight() * activity.scale / activity.screenWidth + "")
                                .put("xxx", (activity.offsetPoint.x + (activity.midPoint.x - activity.startMidPoint.x) - activity.bitmap.getWidth() * activity.scale / 2) * -1 / activity.screenHeight + "")
                                .put("yyy", (activity.offsetPoint.y + (activity.midPoint.y - activity.startMidPoint.y) - activity.bitmap.getHeight() * activity.scale / 2) * -1 / activity.screenWidth + "")
                                .put("pointX", activity.bitmap.getWidth() * activity.scale / 2 / activity.screenHeight + "")
                                .put("pointY", activity.bitmap.getHeight() * activity.scale / 2 / activity.screenWidth + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        RTSTunData rtsTunData = new RTSTunData(activity.sessionId, RTSTunType.TCP,
                                activity.account, object.toString().getBytes("UTF-8"), object.toString().getBytes().length);
                        RTSManager.getInstance().sendData(rtsTunData);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (activity.touchMode == 2) {
                    //按双指距离计算缩放比例
                    float space = activity.spacing(event);
                    if (space > 10) {
                        // The scale is baseScale times the spacing ratio, floored at 1; e.g. 300
                        // from 200 at 1.2 gives 1.8, while 150 from 300 at 1 gives 0.5, raised to
                        // 1.
                        activity.scale = space / activity.oldDist * activity.baseScale;
                        if (activity.scale < 1) {
                            activity.scale = 1f;
                        }
                        JSONObject object = new JSONObject();
                        try {
                            object.put("yhc", "big")
                                    .put("width", activity.bitmap.getWidth() * activity.scale / activity.screenHeight + "")
                                    .put("height", activity.bitmap.getHeight() * activity.scale / activity.screenWidth + "")
                                    .put("xxx", (activity.offsetPoint.x + (activity.midPoint.x - activity.startMidPoint.x) - activity.bitmap.getWidth() * activity.scale / 2) * -1 / activity.screenHeight + "")
                                    .put("yyy", (activity.offsetPoint.y + (activity.midPoint.y - activity.startMidPoint.y) - activity.bitmap.getHeight() * activity.scale / 2) * -1 / activity.screenWidth + "")
                                    .put("pointX", activity.bitmap.getWidth() * activity.scale / 2 / activity.screenHeight + "")
                                    .put("pointY", activity.bitmap.getHeight() * activity.scale / 2 / activity.screenWidth + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            RTSTunData rtsTunData = new RTSTunData(activity.sessionId, RTSTunType.TCP,
                                    activity.account, object.toString().getBytes("UTF-8"), object.toString().getBytes().length);
                            RTSManager.getInstance().sendData(rtsTunData);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                activity.drawFrame();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
