/*
 * Turns touches on the correction canvas into drag, pinch-zoom, mark selection and tap-to-mark
 * actions, all by writing shared fields of CorrectActivity5 and calling its redraw. ACTION_DOWN
 * stamps the time, records the start point and hit-tests the existing marks. ACTION_POINTER_DOWN
 * and ACTION_MOVE pan or zoom depending on gestureMode. ACTION_UP commits the drag into
 * anchorPoint and, for a short press, works out where on the image the tap fell. Image coordinates
 * throughout are screen coordinates minus the image's left or top edge, which is anchorPoint minus
 * half the scaled bitmap size.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.model.Choice;

import java.util.Calendar;

class CanvasTouchListener implements View.OnTouchListener {
	final CorrectActivity5 activity;

	CanvasTouchListener(final CorrectActivity5 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// gestureMode: 1 is drag, 2 is pinch, 0 is none.
			case MotionEvent.ACTION_DOWN:
				// 记录时间戳
				activity.lastTouchTime = Calendar.getInstance().getTimeInMillis();
				float startX = event.getX();
				float startY = event.getY();
				Log.d("dzh", "startX" + startX);
				Log.d("dzh", "startY" + startY);
				// 记录滑动起点
				activity.touchStart.set(event.getX(), event.getY());
				Log.d("dzh", "start------------------------" + event.getX() + "----" + event.getY());
				// touchCurrent的初始值应该是第一个手指放下的值
				activity.touchCurrent.set(event.getX(), event.getY());
				Log.d("dzh", "end------------------------" + event.getX() + "----" + event.getY());
				activity.gestureMode = 1;
				activity.isEditing = false;

				// Index 0 is never hit-tested. Example: anchor.x 540, width 500 and scale 2 put
				// the left edge at 40, so startX 300 is 260 in the image; a mark at x 100 saved at
				// scale 1 sits at 200, and an unselected mark's window 200..400 contains it.
				for (int i = 1; i < activity.marks.size(); ++i) {
					// An unselected mark reacts to touches up to 200 px to its right; a selected
					// one reacts up to 200 px to its left.
					if (startX - (activity.anchorPoint.x - activity.workBitmap.getWidth() * activity.scaleFactor / 2) < activity.marks.get(i).getX()
							* (activity.scaleFactor / activity.marks.get(i).getScale()) + (activity.marks.get(i).getSelected() ? 0 : 200) && startX
							- (activity.anchorPoint.x - activity.workBitmap.getWidth() * activity.scaleFactor / 2) > activity.marks.get(i).getX()
							* (activity.scaleFactor / activity.marks.get(i).getScale()) - (activity.marks.get(i).getSelected() ? 200 : 0)) {
						// Vertically a hit must fall within 50 px above and 20 px below the scaled
						// mark y.
						if (startY - (activity.anchorPoint.y - activity.workBitmap.getHeight() * activity.scaleFactor / 2) < activity.marks.get(i).getY()
								* (activity.scaleFactor / activity.marks.get(i).getScale()) + 20) {
							if (startY - (activity.anchorPoint.y - activity.workBitmap.getHeight() * activity.scaleFactor / 2) > activity.marks.get(i).getY()
									* (activity.scaleFactor / activity.marks.get(i).getScale()) - 50) {
								activity.isEditing = true;
								activity.showTagTip = true;
								// Mark i pairs with correction record i-1. Moving both to the end
								// keeps the pair aligned and makes the touched mark the last one,
								// which ACTION_MOVE and undo act on.
								if (i - 1 < activity.correctionRecords.size()) {
									Choice record = activity.correctionRecords.get(i - 1);
									activity.correctionRecords.remove(record);
									activity.correctionRecords.add(record);
								}
								MediaInfo mark = activity.marks.get(i);
								activity.marks.remove(mark);
								activity.marks.add(mark);
								// Only the first hit, the lowest index, is taken.
								break;
							}
						}
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Pinch mode starts only if the fingers are over 10 px apart.
				activity.pinchStartSpacing = activity.pointerDistance(event);
				Log.d("dzh", "oldDist-----------------oldDist----------");
				Log.d("dzh", "oldDist=" + activity.pinchStartSpacing);
				if (activity.pinchStartSpacing > 10f) {
					activity.pointerMidpoint(activity.touchMid, event);
					activity.gestureMode = 2;
				}
				Log.d("dzh", "ACTION_POINTER_DOWN---------------------------");
				break;
			case MotionEvent.ACTION_POINTER_UP:
				activity.gestureMode = 0;
				// The zoom reached is the base for a pinch that a new second finger goes on with.
				activity.baseScale = activity.scaleFactor;
				break;
			case MotionEvent.ACTION_UP:
				// Saving the zoom here lets the next pinch start from it instead of jumping back.
				activity.baseScale = activity.scaleFactor;
				// 移动结束, 更新图片的锚点位置
				activity.anchorPoint.set(activity.anchorPoint.x + (activity.touchCurrent.x - activity.touchStart.x), activity.anchorPoint.y
						+ (activity.touchCurrent.y - activity.touchStart.y));
				// A press under 200 ms counts as a tap; its position is measured against the
				// anchor just updated above.
				if (Calendar.getInstance().getTimeInMillis() - activity.lastTouchTime < 200) {
					// 短按时记录点击位置
					activity.tapMark = new MediaInfo((int) (event.getX() - (activity.anchorPoint.x - activity.workBitmap.getWidth() * activity.scaleFactor / 2)),
							(int) (event.getY() - (activity.anchorPoint.y - activity.workBitmap.getHeight() * activity.scaleFactor / 2)), activity.scaleFactor);
					activity.tapX = event.getX() - (activity.anchorPoint.x - activity.workBitmap.getWidth() * activity.scaleFactor / 2);
					activity.tapY = event.getY() - (activity.anchorPoint.y - activity.workBitmap.getHeight() * activity.scaleFactor / 2);
					activity.tapScale = activity.scaleFactor;
					// ratioX and ratioY are fractions across the scaled image. With width 500 and
					// scale 2, a touch 600 px from the left edge and markOffsetX 100 gives
					// (600-100)/1000 = 0.5.
					activity.ratioX = (event.getX() - (activity.anchorPoint.x - activity.workBitmap.getWidth() * activity.scaleFactor / 2) - activity.markOffsetX)
							/ (activity.workBitmap.getWidth() * activity.scaleFactor);
					// The mark bitmap is decoded once and copied as mutable; its half height
					// offsets ratioY.
					if (activity.markBitmap == null) {
						activity.markBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.br1_0829)
								.copy(Bitmap.Config.ARGB_8888, true);
					}
					activity.ratioY = (event.getY() - (activity.anchorPoint.y - activity.workBitmap.getHeight() * activity.scaleFactor / 2) - activity.markBitmap.getHeight() / 2)
							/ (activity.workBitmap.getHeight() * activity.scaleFactor);
					// A tap outside the image hides the selector and ends marking; a tap inside
					// toggles marking and shows or hides the selector to match.
					if (activity.ratioX < 0 || activity.ratioY < 0 || activity.ratioX > 1 || activity.ratioY > 1) {
						// 触摸点落在外部
						activity.labelSelector.hide();
						activity.isMarking = false;
					} else {
						activity.isMarking = !activity.isMarking;
						if (activity.isMarking) {
							activity.labelSelector.showToTop();
						} else {
							activity.labelSelector.hide();
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (activity.gestureMode == 1) {
					float effectX = event.getX();
					float effectY = event.getY();
					// Each clamp rewrites effectX so the image edge stays on the screen edge. With
					// anchor.x 540 and scaled half-width 500, a 50 px drag right would put the
					// left edge at 90, so effectX becomes touchStart.x - 40, leaving the edge at
					// 0.
					if (activity.anchorPoint.x + (effectX - activity.touchStart.x) - activity.workBitmap.getWidth() * activity.scaleFactor / 2 > 0) {
						effectX = activity.workBitmap.getWidth() * activity.scaleFactor / 2 - activity.anchorPoint.x + activity.touchStart.x;
					}
					if (activity.anchorPoint.x + (effectX - activity.touchStart.x) + activity.workBitmap.getWidth() * activity.scaleFactor / 2 < activity.store
							.getInt(com.garreria.kerkrteacher.storage.PrefKey.SCREEN_WIDTH)) {
						effectX = activity.store.getInt(com.garreria.kerkrteacher.storage.PrefKey.SCREEN_WIDTH) - activity.workBitmap.getWidth() * activity.scaleFactor / 2
								- activity.anchorPoint.x + activity.touchStart.x;
					}
					if (activity.anchorPoint.y + (effectY - activity.touchStart.y) - activity.workBitmap.getHeight() * activity.scaleFactor / 2 > 0) {
						effectY = activity.workBitmap.getHeight() * activity.scaleFactor / 2 - activity.anchorPoint.y + activity.touchStart.y;
					}
					// The vertical clamp uses the container height, while the horizontal one uses
					// the stored screen width.
					if (activity.anchorPoint.y + (effectY - activity.touchStart.y) + activity.workBitmap.getHeight() * activity.scaleFactor / 2 < activity.drawingContainer
							.getHeight()) {
						effectY = activity.drawingContainer.getHeight() - activity.workBitmap.getHeight() * activity.scaleFactor / 2
								- activity.anchorPoint.y + activity.touchStart.y;
					}
					// 更新touchCurrent坐标，然后刷新画布
					activity.touchCurrent.set(effectX, effectY);
				} else if (activity.gestureMode == 2) {
					float newDist = activity.pointerDistance(event);
					if (newDist > 10f) {
						// Zoom is proportional to finger spacing: a pinch started at 200 px and
						// now at 300 px with baseScale 1.5 gives 2.25, never below 1.
						activity.scaleFactor = newDist / activity.pinchStartSpacing * activity.baseScale;
						if (activity.scaleFactor < 1f) {
							activity.scaleFactor = 1f;
						}
					}
				}
				// While a mark is being edited, the surface callback is removed and the last mark
				// stays last before redraw, and the event is consumed.
				if (true == activity.isEditing) {
					activity.surfaceHolder.removeCallback(activity.surfaceCallback);
					MediaInfo mark = activity.marks.get(activity.marks.size() - 1);
					activity.marks.remove(activity.marks.size() - 1);
					activity.marks.add(mark);
					activity.redraw();
					return true;
				} else {
					activity.redraw();
				}
				break;
			default:
				break;
		}
		// Outside that path, editing returns false so the event also reaches the view's own
		// handling.
		if (activity.isEditing) {
			return false;
		}
		return true;
	}
}
