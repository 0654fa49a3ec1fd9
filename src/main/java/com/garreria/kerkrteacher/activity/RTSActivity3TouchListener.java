/*
 * Turns touches on the board into pan and pinch-zoom of the RTSActivity3 image and mirrors each
 * change to the peer over the TCP tunnel. The activity's fields hold the gesture state.
 * ACTION_DOWN records the start point and selects drag mode 1, and a second finger with spacing
 * above 10 selects pinch mode 2. Moves update midPoint or currentScale and send a JSON frame.
 * ACTION_UP commits the offset and scale into translation and baseScale.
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

class RTSActivity3TouchListener implements View.OnTouchListener {

    final RTSActivity3 activity;

    RTSActivity3TouchListener(RTSActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                float downX = event.getX();
                float downY = event.getY();
                // midPoint starts at the down point, so a touch without movement commits no offset
                // on ACTION_UP.
                activity.downPoint.set(event.getX(), event.getY());
                activity.midPoint.set(event.getX(), event.getY());
                activity.pointerMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // oldDist is stored even when too small, and later pinch moves divide by
                // it.
                activity.oldDist = activity.spacing(event);
                // A second finger with spacing of 10 or less keeps the current mode, so the
                // gesture goes on as a drag.
                if (activity.oldDist > 10f) {
                    activity.midPoint(activity.startMidPoint, event);
                    activity.pointerMode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Nothing moves while the board's image is still loading.
                if (activity.bitmap == null) {
                    break;
                }
                // Mode 0, set when a second finger lifts, skips both branches but still reaches
                // the redraw below.
                if (activity.pointerMode == 1) {
                    float x = event.getX();
                    float y = event.getY();
                    // keep the scaled image covering the drawing area while dragging
                    if (activity.translation.x + (x - activity.downPoint.x) - activity.bitmap.getWidth() * activity.currentScale / 2 > 0) {
                        x = activity.bitmap.getWidth() * activity.currentScale / 2 - activity.translation.x + activity.downPoint.x;
                    }
                    // Same clamp for the right edge against a drawing width of
                    // SCREEN_HEIGHT*527/667, here in integer arithmetic. For an image narrower
                    // than that width both checks fire, and this later one wins.
                    if (activity.translation.x + (x - activity.downPoint.x) + activity.bitmap.getWidth() * activity.currentScale / 2 < activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527 / 667) {
                        x = activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527 / 667 - activity.bitmap.getWidth() * activity.currentScale / 2 - activity.translation.x + activity.downPoint.x;
                    }
                    // The vertical pair clamps the top and bottom edges the same way, with the
                    // stored SCREEN_WIDTH as the drawing height; for a short image the bottom
                    // clamp, checked last, wins.
                    if (activity.translation.y + (y - activity.downPoint.y) - activity.bitmap.getHeight() * activity.currentScale / 2 > 0) {
                        y = activity.bitmap.getHeight() * activity.currentScale / 2 - activity.translation.y + activity.downPoint.y;
                    }
                    if (activity.translation.y + (y - activity.downPoint.y) + activity.bitmap.getHeight() * activity.currentScale / 2 < activity.store.getInt(PrefKey.SCREEN_WIDTH)) {
                        y = activity.store.getInt(PrefKey.SCREEN_WIDTH) - activity.bitmap.getHeight() * activity.currentScale / 2 - activity.translation.y + activity.downPoint.y;
                    }

                    // midPoint holds the clamped finger position; its offset from downPoint is
                    // folded into translation only on ACTION_UP.
                    activity.midPoint.set(x, y);

                    JSONObject json = new JSONObject();
                    try {
                        // Values are sent as strings. width and height are the scaled size divided
                        // by screenHeight and screenWidth, xxx and yyy are the negated left and
                        // top edges divided by those same values, and pointX and pointY are
                        // lastMidPoint divided by them. Example: translation.x 500, no offset,
                        // scaled width 800 and screenHeight 1000 give xxx = -(500-400)/1000 =
                        // -0.1.
                        json.put("yhc", "big")
                                .put("width", "" + (activity.bitmap.getWidth() * activity.currentScale / activity.screenHeight))
                                .put("height", "" + (activity.bitmap.getHeight() * activity.currentScale / activity.screenWidth))
                                .put("xxx", "" + ((activity.translation.x + (activity.midPoint.x - activity.downPoint.x)) - activity.bitmap.getWidth() * activity.currentScale / 2) * (-1) / activity.screenHeight)
                                .put("yyy", "" + ((activity.translation.y + (activity.midPoint.y - activity.downPoint.y)) - activity.bitmap.getHeight() * activity.currentScale / 2) * (-1) / activity.screenWidth)
                                .put("pointX", "" + activity.lastMidPoint.x / activity.screenHeight)
                                .put("pointY", "" + activity.lastMidPoint.y / activity.screenWidth);
                    } catch (Exception e) {
                        // A JSON failure is only logged; whatever was put so far is still sent.
                        e.printStackTrace();
                    }

                    try {
                        RTSTunData data;
                        data = new RTSTunData(activity.sessionId, RTSTunType.TCP, activity.peerAccount,
                                json.toString().getBytes("UTF-8"),
                                json.toString().getBytes().length);
                        // Sent on the TCP tunnel of the activity's sessionId to peerAccount on
                        // every drag move, with no throttling.
                        RTSManager.getInstance().sendData(data);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else if (activity.pointerMode == 2) {
                    float newDist = activity.spacing(event);
                    if (newDist > 10f) {
                        // Scale is relative to the spacing when the pinch started and to the scale
                        // committed at the last ACTION_UP, e.g. oldDist 100, newDist 150 and
                        // baseScale 2 give 3. Values below 1 are raised to 1, so the image never
                        // shrinks below its fitted size.
                        activity.currentScale = newDist / activity.oldDist * activity.baseScale;

                        if (activity.currentScale < 1f) {
                            activity.currentScale = 1f;
                        }

                        JSONObject json = new JSONObject();
                        try {
                            // Same payload as a drag, built with the new scale; the position parts
                            // use midPoint, which pinch moves do not update.
                            json.put("yhc", "big")
                                    .put("width", "" + (activity.bitmap.getWidth() * activity.currentScale / activity.screenHeight))
                                    .put("height", "" + (activity.bitmap.getHeight() * activity.currentScale / activity.screenWidth))
                                    .put("xxx", "" + ((activity.translation.x + (activity.midPoint.x - activity.downPoint.x)) - activity.bitmap.getWidth() * activity.currentScale / 2) * (-1) / activity.screenHeight)
                                    .put("yyy", "" + ((activity.translation.y + (activity.midPoint.y - activity.downPoint.y)) - activity.bitmap.getHeight() * activity.currentScale / 2) * (-1) / activity.screenWidth)
                                    .put("pointX", "" + activity.lastMidPoint.x / activity.screenHeight)
                                    .put("pointY", "" + activity.lastMidPoint.y / activity.screenWidth);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            RTSTunData data;
                            data = new RTSTunData(activity.sessionId, RTSTunType.TCP, activity.peerAccount,
                                    json.toString().getBytes("UTF-8"),
                                    json.toString().getBytes().length);
                            RTSManager.getInstance().sendData(data);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Redraws after every move once a bitmap exists, in any mode.
                activity.drawFrame();

                break;
            case MotionEvent.ACTION_UP:
                // Commits the gesture: the current scale becomes the base for the next pinch, and
                // the drag offset is folded into translation.
                activity.baseScale = activity.currentScale;
                activity.translation.set(activity.translation.x + (activity.midPoint.x - activity.downPoint.x), activity.translation.y + (activity.midPoint.y - activity.downPoint.y));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers stops both pinch and drag, so the remaining finger
                // moves nothing until a new ACTION_DOWN.
                activity.pointerMode = 0;
                break;
        }
        return true;
    }
}
