/*
 * Turns whiteboard touches into dragging and pinch-zooming of the activity's current bitmap, and
 * streams each resulting view state as JSON over the session's TCP tunnel. A down event starts
 * drag mode 1, and a second pointer with spacing above 10 starts pinch mode 2. Move events update
 * and send the state and then redraw. Lifting the last finger commits the zoom and the drag into
 * baseScale and offset.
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
 * 白板触摸监听
 */
class DoodleTouchListener6 implements View.OnTouchListener {
	final RTSActivity6 activity;

	DoodleTouchListener6(RTSActivity6 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			//按下
			case MotionEvent.ACTION_DOWN:
				event.getX();
				event.getY();
				//按下的点
				activity.downPoint.set(event.getX(), event.getY());
				//捏的中心
				activity.pinchCenter.set(event.getX(), event.getY());
				//触摸模式
				activity.touchMode = 1;
				break;
			//双点
			case MotionEvent.ACTION_POINTER_DOWN:
				// oldDist holds spacing's value at the start of the pinch; later moves divide the
				// new spacing by it, and the threshold of 10 keeps that divisor away from zero.
				activity.oldDist = activity.spacing(event);
				if (activity.oldDist > 10f) {
					activity.midPoint(activity.pinchStartPoint, event);
					activity.touchMode = 2;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A clearAll control command goes out on every move event, before the null check,
				// so it is sent even while the image is still loading.
				RTSManager.getInstance().sendControlCommand(activity.sessionId,"clearAll",null);
				// Nothing moves while the board's image is still loading.
				if (activity.currentBitmap == null) {
					break;
				}
				if(activity.touchMode==1) {
					float x= event.getX();
					float y= event.getY();

					// The four checks keep the dragged image covering the visible area. The
					// candidate left edge is offset plus drag minus half the scaled width; if it
					// would lie right of 0, x is pulled back so that edge lands exactly at 0.
					// Example: offset.x 500, down 100, half width 600 and x 300 give
					// 500+200-600=100>0, so x becomes 600-500+100=200 and the edge becomes 0.
					if (activity.offset.x+(x-activity.downPoint.x)-(((float)(activity.currentBitmap.getWidth())*activity.zoomScale)/2)>0) {
						x= (((float)(activity.currentBitmap.getWidth())*activity.zoomScale)/2)- activity.offset.x+ activity.downPoint.x;
					}

					// The right edge may not end left of SCREEN_HEIGHT*527/667, computed here in
					// integer arithmetic; the two vertical checks below apply the same rule
					// against 0 and the stored SCREEN_WIDTH.
					if (activity.offset.x+(x-activity.downPoint.x) + (((float)(activity.currentBitmap.getWidth())*activity.zoomScale)/2)< activity.store.getInt(PrefKey.SCREEN_HEIGHT)*527/667) {
						x= activity.store.getInt(PrefKey.SCREEN_HEIGHT)*527/667- (((float)(activity.currentBitmap.getWidth())*activity.zoomScale)/2)- activity.offset.x+ activity.downPoint.x;
					}

					if (activity.offset.y+(y-activity.downPoint.y)-(((float)(activity.currentBitmap.getHeight())*activity.zoomScale)/2)>0) {
						y= (((float)(activity.currentBitmap.getHeight())*activity.zoomScale)/2)- activity.offset.y+ activity.downPoint.y;
					}

					if (activity.offset.y+(y-activity.downPoint.y)+ (((float)(activity.currentBitmap.getHeight())*activity.zoomScale)/2)< (float) (activity.store.getInt(PrefKey.SCREEN_WIDTH))) {
						y= (float) (activity.store.getInt(PrefKey.SCREEN_WIDTH))- (((float)(activity.currentBitmap.getHeight())*activity.zoomScale)/2)- activity.offset.y+ activity.downPoint.y;
					}


					activity.pinchCenter.set(x, y);
					//平移
					JSONObject msg = new JSONObject();
					try {
						// Every value is sent as a string. Horizontal values are divided by
						// screenHeight and vertical ones by screenWidth. width and height give the
						// scaled bitmap size, xxx and yyy the negated left and top edges, and
						// pointX and pointY half the scaled size.
						msg.put("yhc", "big")
								.put("width", "" + (activity.currentBitmap.getWidth()*activity.zoomScale/activity.screenHeight))
								.put("height", "" + (activity.currentBitmap.getHeight()*activity.zoomScale/activity.screenWidth))
								.put("xxx",(""+(((activity.offset.x+(activity.pinchCenter.x-activity.downPoint.x))-(((float)(activity.currentBitmap.getWidth())*activity.zoomScale)/2))*-1)/activity.screenHeight))
								.put("yyy", (""+(((activity.offset.y+(activity.pinchCenter.y-activity.downPoint.y))-(((float)(activity.currentBitmap.getHeight())*activity.zoomScale)/2))*-1)/activity.screenWidth))
								.put("pointX",(""+(((float)(activity.currentBitmap.getWidth())*activity.zoomScale)/2)/activity.screenHeight))
								.put("pointY", (""+(((float)(activity.currentBitmap.getHeight())*activity.zoomScale)/2)/activity.screenWidth));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						RTSTunData data = new RTSTunData(activity.sessionId, RTSTunType.TCP, activity.account,
								msg.toString().getBytes("UTF-8"), msg.toString().getBytes().length);
						RTSManager.getInstance().sendData(data);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else if (activity.touchMode==2) {
					float newDist = activity.spacing(event);
					if (newDist > 10f) {
						//当前放大倍数
						activity.zoomScale = activity.baseScale * (newDist / activity.oldDist);
						if (activity.zoomScale<1) {
							activity.zoomScale=1;
						}



						//缩放
						JSONObject msg = new JSONObject();
						try {
							msg.put("yhc", "big")
									.put("width", "" + (activity.currentBitmap.getWidth()*activity.zoomScale/activity.screenHeight))
									.put("height", "" + (activity.currentBitmap.getHeight()*activity.zoomScale/activity.screenWidth))
									.put("xxx",(""+(((activity.offset.x+(activity.pinchCenter.x-activity.downPoint.x))-(((float)(activity.currentBitmap.getWidth())*activity.zoomScale)/2))*-1)/activity.screenHeight))
									.put("yyy", (""+(((activity.offset.y+(activity.pinchCenter.y-activity.downPoint.y))-(((float)(activity.currentBitmap.getHeight())*activity.zoomScale)/2))*-1)/activity.screenWidth))
									.put("pointX",(""+(((float)(activity.currentBitmap.getWidth())*activity.zoomScale)/2)/activity.screenHeight))
									.put("pointY", (""+(((float)(activity.currentBitmap.getHeight())*activity.zoomScale)/2)/activity.screenWidth));

						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							RTSTunData data = new RTSTunData(activity.sessionId, RTSTunType.TCP, activity.account,
									msg.toString().getBytes("UTF-8"), msg.toString().getBytes().length);
							RTSManager.getInstance().sendData(data);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}
				}

				activity.drawFrame();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting one of two fingers sets mode 0, so until the next down event, moves only
				// send clearAll and redraw.
				activity.touchMode=0;
				break;
			case MotionEvent.ACTION_UP:
				// The gesture's zoom becomes the base for the next pinch, and the drag distance
				// from pinchCenter minus downPoint is folded into offset. A pinch with no drag
				// before it leaves pinchCenter equal to downPoint, so the offset does not change.
				activity.baseScale= activity.zoomScale;
				activity.offset.set(activity.offset.x+(activity.pinchCenter.x-activity.downPoint.x), activity.offset.y+ (activity.pinchCenter.y-activity.downPoint.y));
				break;
		}

		return true;
	}
}
