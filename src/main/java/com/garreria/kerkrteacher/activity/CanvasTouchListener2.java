/*
 * Turns touches on the RTSActivity11 board into panning and pinch-zooming of photoBitmap. After
 * each change it sends the photo's scaled size and position to the peer as JSON over the RTS TCP
 * tunnel. All state lives in activity fields: touchMode picks drag, zoom or none, and
 * midpointStart and midpointCurrent hold a drag's first and latest point. offset is the photo
 * centre committed when the finger lifts, while baseScale and pinchScale hold the committed and
 * the live zoom. Every move ends in drawPhoto, so the board redraws from these fields.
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

class CanvasTouchListener2 implements View.OnTouchListener {
    final RTSActivity11 activity;
    
    CanvasTouchListener2(RTSActivity11 activity)
    {
        this.activity = activity;
    }
    
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // Masking strips the pointer index.
        switch (motionevent.getAction() & MotionEvent.ACTION_MASK)
        {
        // A first finger starts a drag with a zero delta, because the start and current points are
        // both set to the touch point.
        case MotionEvent.ACTION_DOWN: 
        	motionevent.getX();
            motionevent.getY();
            activity.midpointStart.set(motionevent.getX(), motionevent.getY());
            activity.midpointCurrent.set(motionevent.getX(), motionevent.getY());
            activity.touchMode = RTSActivity11.MODE_DRAG;
            break;

        case MotionEvent.ACTION_MOVE:
            // The clear command is sent on every move, before the mode is checked, even when no
            // photo update follows.
            activity.sendClearCommand();
            if (activity.touchMode == RTSActivity11.MODE_DRAG)
            {
                float x = motionevent.getX();
                float y = motionevent.getY();
                // clamp the drag so the scaled photo keeps covering the board
                if (activity.offset.x + (x - activity.midpointStart.x) - activity.photoBitmap.getWidth() * activity.pinchScale / 2.0F > 0.0F)
                    x = activity.midpointStart.x + (activity.photoBitmap.getWidth() * activity.pinchScale / 2.0F - activity.offset.x);
                // The right edge, centre plus half the scaled width, may not come left of the
                // board width (527 × SCREEN_HEIGHT / 667 in integer division). With SCREEN_HEIGHT
                // 1334 the board is 1054 px wide. A 1054 px photo at pinchScale 1 centred at 527
                // then allows a delta of at most 0 from the left clamp and at least 0 from this
                // one, so it cannot pan sideways.
                if (activity.offset.x + (x - activity.midpointStart.x) + activity.photoBitmap.getWidth() * activity.pinchScale / 2.0F < (527 * activity.store.getInt(PrefKey.SCREEN_HEIGHT)) / 667)
                    x = ((527 * activity.store.getInt(PrefKey.SCREEN_HEIGHT)) / 667 - activity.photoBitmap.getWidth() * activity.pinchScale / 2.0F) - activity.offset.x + activity.midpointStart.x;
                // The same two clamps are applied vertically: the top edge may not pass 0, and the
                // bottom edge may not come above SCREEN_WIDTH, which serves as the board height
                // here.
                if (activity.offset.y + (y - activity.midpointStart.y) - activity.photoBitmap.getHeight() * activity.pinchScale / 2.0F > 0.0F)
                    y = activity.midpointStart.y + (activity.photoBitmap.getHeight() * activity.pinchScale / 2.0F - activity.offset.y);
                if (activity.offset.y + (y - activity.midpointStart.y) + activity.photoBitmap.getHeight() * activity.pinchScale / 2.0F < activity.store.getInt(PrefKey.SCREEN_WIDTH))
                    y = (activity.store.getInt(PrefKey.SCREEN_WIDTH) - activity.photoBitmap.getHeight() * activity.pinchScale / 2.0F) - activity.offset.y + activity.midpointStart.y;
                // Only the clamped point is stored, so the delta (current − start) never exposes
                // an edge of the board.
                activity.midpointCurrent.set(x, y);
                JSONObject json = new JSONObject();
                try {
					// The payload tags itself with "yhc":"big". width and height are the scaled
					// photo size divided by screenHeight and screenWidth. xxx and yyy are the
					// negated left and top edges of the live photo, over those same divisors.
					// pointX and pointY are half the scaled size. For example, a 1000 px wide
					// photo at pinchScale 1.5 with screenHeight 1334 gives width ≈ 1.124.
					json.put("yhc", "big").put("width", (new StringBuilder()).append(activity.photoBitmap.getWidth() * activity.pinchScale / activity.screenHeight).toString()).put("height", (new StringBuilder()).append(activity.photoBitmap.getHeight() * activity.pinchScale / activity.screenWidth).toString()).put("xxx", (new StringBuilder()).append(-(activity.offset.x + (activity.midpointCurrent.x - activity.midpointStart.x) - activity.photoBitmap.getWidth() * activity.pinchScale / 2.0F) / activity.screenHeight).toString()).put("yyy", (new StringBuilder()).append(-(activity.offset.y + (activity.midpointCurrent.y - activity.midpointStart.y) - activity.photoBitmap.getHeight() * activity.pinchScale / 2.0F) / activity.screenWidth).toString()).put("pointX", (new StringBuilder()).append(activity.photoBitmap.getWidth() * activity.pinchScale / 2.0F / activity.screenHeight).toString()).put("pointY", (new StringBuilder()).append(activity.photoBitmap.getHeight() * activity.pinchScale / 2.0F / activity.screenWidth).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
                try {
					// The JSON goes to peerAccount inside sessionId over the TCP tunnel. An
					// encoding failure is only printed, and nothing is sent.
					RTSTunData data = new RTSTunData(activity.sessionId, RTSTunType.TCP, activity.peerAccount, json.toString().getBytes("UTF-8"), json.toString().getBytes().length);
					RTSManager.getInstance().sendData(data);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
            } else
            if (activity.touchMode == RTSActivity11.MODE_ZOOM)
            {
                // Mode 2 starts only when the first spacing exceeds 10, so oldDist is never
                // that small here.
                float distance = activity.getPinchDistance(motionevent);
                if (distance > 10F)
                {
                    // The zoom is relative to the spacing recorded when the second finger went
                    // down. With oldDist 100, a spacing of 150 and baseScale 1.2, the result is
                    // 1.8. It is floored at 1 and has no upper bound.
                    activity.pinchScale = distance / activity.oldDist * activity.baseScale;
                    if (activity.pinchScale < 1.0F)
                        activity.pinchScale = 1.0F;
                    JSONObject json = new JSONObject();
        			try {
						// The payload has the same shape as for a drag. midpointCurrent is not
						// moved during a zoom, so xxx and yyy keep the last drag delta, and no
						// edge clamp is applied.
						json.put("yhc", "big").put("width", (new StringBuilder()).append(activity.photoBitmap.getWidth() * activity.pinchScale / activity.screenHeight).toString()).put("height", (new StringBuilder()).append(activity.photoBitmap.getHeight() * activity.pinchScale / activity.screenWidth).toString()).put("xxx", (new StringBuilder()).append(-(activity.offset.x + (activity.midpointCurrent.x - activity.midpointStart.x) - activity.photoBitmap.getWidth() * activity.pinchScale / 2.0F) / activity.screenHeight).toString()).put("yyy", (new StringBuilder()).append(-(activity.offset.y + (activity.midpointCurrent.y - activity.midpointStart.y) - activity.photoBitmap.getHeight() * activity.pinchScale / 2.0F) / activity.screenWidth).toString()).put("pointX", (new StringBuilder()).append(activity.photoBitmap.getWidth() * activity.pinchScale / 2.0F / activity.screenHeight).toString()).put("pointY", (new StringBuilder()).append(activity.photoBitmap.getHeight() * activity.pinchScale / 2.0F / activity.screenWidth).toString());
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
                    try {
    					RTSTunData data = new RTSTunData(activity.sessionId, RTSTunType.TCP, activity.peerAccount, json.toString().getBytes("UTF-8"), json.toString().getBytes().length);
    					RTSManager.getInstance().sendData(data);
    				} catch (UnsupportedEncodingException e) {
    					e.printStackTrace();
    				}
                }
            }
            // Runs after every move, including in MODE_NONE, so the board is redrawn even when
            // nothing changed.
            activity.drawPhoto();
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger switches to zoom only when the two fingers are more than 10 px
            // apart. Otherwise touchMode stays as it was, usually drag.
            activity.oldDist = activity.getPinchDistance(motionevent);
            if (activity.oldDist > 10F)
            {
                activity.getMidpoint(activity.translation, motionevent);
                activity.touchMode = RTSActivity11.MODE_ZOOM;
            }
            break;

        case MotionEvent.ACTION_UP:
            // Commits the live zoom and folds the drag delta into offset. The next ACTION_DOWN
            // resets both midpoints, so the delta is not counted twice.
            activity.baseScale = activity.pinchScale;
            activity.offset.set(activity.offset.x + (activity.midpointCurrent.x - activity.midpointStart.x), activity.offset.y + (activity.midpointCurrent.y - activity.midpointStart.y));
            break;

        case MotionEvent.ACTION_POINTER_UP:
            // Commits the pinch scale, so a finger put back down pinches on from it. Moves change
            // nothing until a finger goes down again.
            activity.baseScale = activity.pinchScale;
            activity.touchMode = RTSActivity11.MODE_NONE;
            break;
        }
        // Every event is consumed, so the view keeps receiving the moves and ups of the same
        // gesture.
        return true;
    }
}
