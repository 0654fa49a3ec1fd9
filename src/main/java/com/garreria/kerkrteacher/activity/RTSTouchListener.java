/*
 * Turns touches on the page image into panning and pinch zoom, and sends the resulting geometry to
 * the peer over the session's TCP tunnel. All gesture state lives on RTSActivity. touchMode is 1
 * for a drag, 2 for a pinch and 0 for neither. startTouchPoint and currentMidPoint hold the
 * pending drag, imageOrigin is the image centre, and scale and baseScale hold the zoom. A gesture
 * begins on a pointer going down. Each move clamps or rescales, sends JSON and redraws. ACTION_UP
 * folds the pending offset and zoom into imageOrigin and baseScale.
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
 * 触屏监听器
 */
class RTSTouchListener implements View.OnTouchListener {
    /**
     * Every value read or written here is a field of this activity, shared with its drawing code.
     */
    final RTSActivity activity;

    RTSTouchListener(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking off the pointer index bits lets second-finger down and up events match their
        // constants, whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // 第一个点按下
        case MotionEvent.ACTION_DOWN:
            float x = event.getX();
            float y = event.getY();
            // Start and current points are equal, so the pending drag offset (current minus start)
            // begins at zero.
            activity.startTouchPoint.set(event.getX(), event.getY());
            activity.currentMidPoint.set(event.getX(), event.getY());
            activity.touchMode = 1;
            break;
        // 有非主要的点按下
        case MotionEvent.ACTION_POINTER_DOWN:
            // Pinch mode is entered only when the fingers are more than 10 pixels apart. So the
            // oldDist divisor used during a pinch is always above 10.
            activity.oldDist = activity.pointerDistance(event);
            if (activity.oldDist > 10f) {
                activity.computeMidPoint(activity.startMidPoint,
                        event);
                activity.touchMode = 2;
            }
            break;
        // 有非主要的点松开
        case MotionEvent.ACTION_POINTER_UP:
            // Lifting a second finger stops both drag and zoom; later moves only clear and redraw
            // until the next pointer goes down.
            activity.touchMode = 0;
            break;

        // 所有点松开
        case MotionEvent.ACTION_UP:
            // The gesture is committed here. The zoom becomes the new base, and the drag offset is
            // added to the image centre. Example: start x 100, current x 150 and origin x 527
            // leave origin x at 577.
            activity.baseScale = activity.scale;
            activity.imageOrigin.set(activity.imageOrigin.x
                    + (activity.currentMidPoint.x - activity.startTouchPoint.x),
                    activity.imageOrigin.y
                            + (activity.currentMidPoint.y - activity.startTouchPoint.y));
            break;
        // 移动
        case MotionEvent.ACTION_MOVE:

            // The clear command goes out on every move, before the bitmap check.
            activity.sendClearCommand();
            // 图片还没加载完时不移动
            if (activity.pageBitmap == null) {
                break;
            }

            if (activity.touchMode == 1) {// 单指移动
                float newPointX = event.getX();
                float newPointY = event.getY();

                // Keeps the left edge (centre + offset - half the zoomed width) at or left of 0.
                // Example: width 1054, scale 1, origin 527 and start 100, with the finger at 150,
                // give a left edge of 50. newPointX is reset to 100, so the offset is 0.
                if (activity.imageOrigin.x + (newPointX - activity.startTouchPoint.x)
                        - activity.pageBitmap.getWidth() * activity.scale
                        / 2.0f > 0) {// 大于左边界
                    newPointX = activity.pageBitmap.getWidth()
                            * activity.scale
                            / 2.0f
                            - activity.imageOrigin.x
                            + activity.startTouchPoint.x;
                }
                // Keeps the right edge at or beyond the stored SCREEN_HEIGHT times 527/667,
                // computed in integer arithmetic. A height of 1334 gives 1054. This check runs
                // after the left one, so it wins when the image is narrower than that width.
                if (activity.imageOrigin.x + (newPointX - activity.startTouchPoint.x)
                        + activity.pageBitmap.getWidth() * activity.scale
                        / 2.0f < (activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527 / 667)) {
                    // 小于右边界
                    newPointX = (activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527 / 667)
                            - activity.pageBitmap.getWidth()
                            * activity.scale
                            / 2.0f
                            - activity.imageOrigin.x
                            + activity.startTouchPoint.x;
                }
                // The vertical bounds work the same way: the top edge may not go below 0. The
                // bottom edge may not rise above the stored SCREEN_WIDTH, and that check runs
                // second.
                if (activity.imageOrigin.y + (newPointY - activity.startTouchPoint.y)
                        - activity.pageBitmap.getHeight() * activity.scale
                        / 2.0f > 0) {// 大于上边界
                    newPointY = activity.pageBitmap.getHeight()
                            * activity.scale
                            / 2.0f
                            - activity.imageOrigin.y
                            + activity.startTouchPoint.y;
                }
                if (activity.imageOrigin.y + (newPointY - activity.startTouchPoint.y)
                        + activity.pageBitmap.getHeight() * activity.scale
                        / 2.0f < activity.store.getInt(PrefKey.SCREEN_WIDTH)) {// 小于下边界
                    newPointY = (activity.store.getInt(PrefKey.SCREEN_WIDTH))
                            - activity.pageBitmap.getHeight()
                            * activity.scale
                            / 2.0f
                            - activity.imageOrigin.y
                            + activity.startTouchPoint.y;
                }
                activity.currentMidPoint.set(newPointX, newPointY);
                // All values are sent as strings under a fixed "yhc":"big" entry. width and height
                // are the zoomed size, xxx and yyy the negated top-left corner including the
                // pending drag, and pointX and pointY the half sizes. Horizontal values are
                // divided by screenHeight and vertical ones by screenWidth. Example: width 1054,
                // scale 1 and screenHeight 1334 give width 0.79.
                JSONObject json = new JSONObject();

                try {
                    json.put("yhc", "big")
                            .put("width",
                                    "" + activity.pageBitmap.getWidth()
                                            * activity.scale
                                            / activity.screenHeight)
                            .put("height",
                                    "" + (activity.pageBitmap.getHeight()
                                            * activity.scale / activity.screenWidth))
                            .put("xxx",
                                    ""
                                            + (-1.0f)
                                            * (activity.imageOrigin.x
                                                    + (activity.currentMidPoint.x - activity.startTouchPoint.x) - activity.pageBitmap
                                                    .getWidth()
                                                    * activity.scale / 2.0f)
                                            / activity.screenHeight)
                            .put("yyy",
                                    ""
                                            + (-1.0f)
                                            * (activity.imageOrigin.y
                                                    + (activity.currentMidPoint.y - activity.startTouchPoint.y) - activity.pageBitmap
                                                    .getHeight()
                                                    * activity.scale / 2.0f)
                                            / activity.screenWidth)
                            .put("pointX",
                                    ""
                                            + activity.pageBitmap.getWidth()
                                            * activity.scale / 2.0f
                                            / activity.screenHeight)
                            .put("pointY",
                                    ""
                                            + activity.pageBitmap.getHeight()
                                            * activity.scale / 2.0f
                                            / activity.screenWidth);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The UTF-8 bytes of the JSON text are sent on the TCP tunnel of
                    // activity.sessionId, tagged with activity.account. An encoding error is only
                    // logged and nothing is sent.
                    RTSTunData data = new RTSTunData(activity.sessionId,
                            RTSTunType.TCP, activity.account, json.toString()
                                    .getBytes("UTF-8"), json.toString()
                                    .getBytes().length
                    );
                    RTSManager.getInstance().sendData(data);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (activity.touchMode == 2) {// 双指缩放
                float currentDistance = activity.pointerDistance(event);
                if (currentDistance > 10f) {
                    // The zoom is relative to the finger distance at pointer down. Example:
                    // oldDist 200, now 300 and baseScale 1 give 1.5. baseScale changes only on
                    // ACTION_UP, so the ratio does not compound across moves.
                    activity.scale = (currentDistance / activity.oldDist)
                            * activity.baseScale;

                    // Zoom never drops below 1, so the image can't shrink below its loaded size.
                    if (activity.scale < 1) {
                        activity.scale = 1;
                    }
                    JSONObject json = new JSONObject();

                    try {
                        json.put("yhc", "big")
                                .put("width",
                                        ""
                                                + activity.pageBitmap
                                                        .getWidth()
                                                * activity.scale
                                                / activity.screenHeight)
                                .put("height",
                                        ""
                                                + (activity.pageBitmap
                                                        .getHeight()
                                                        * activity.scale / activity.screenWidth))
                                .put("xxx",
                                        ""
                                                + (-1.0f)
                                                * (activity.imageOrigin.x
                                                        + (activity.currentMidPoint.x - activity.startTouchPoint.x) - activity.pageBitmap
                                                        .getWidth()
                                                        * activity.scale
                                                        / 2.0f)
                                                / activity.screenHeight)
                                .put("yyy",
                                        ""
                                                + (-1.0f)
                                                * (activity.imageOrigin.y
                                                        + (activity.currentMidPoint.y - activity.startTouchPoint.y) - activity.pageBitmap
                                                        .getHeight()
                                                        * activity.scale
                                                        / 2.0f)
                                                / activity.screenWidth)
                                .put("pointX",
                                        ""
                                                + activity.pageBitmap
                                                        .getWidth()
                                                * activity.scale / 2.0f
                                                / activity.screenHeight)
                                .put("pointY",
                                        ""
                                                + activity.pageBitmap
                                                        .getHeight()
                                                * activity.scale / 2.0f
                                                / activity.screenWidth);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        RTSTunData data = new RTSTunData(activity.sessionId,
                                RTSTunType.TCP, activity.account, json
                                        .toString().getBytes("UTF-8"), json
                                        .toString().getBytes().length
                        );
                        RTSManager.getInstance().sendData(data);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Every move redraws, including moves ignored in mode 0. The only exception is the
            // early break before the bitmap exists.
            activity.drawFrame();
            break;
        }

        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this listener.
        return true;
    }
}
