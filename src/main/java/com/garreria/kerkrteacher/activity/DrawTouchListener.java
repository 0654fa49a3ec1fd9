package com.garreria.kerkrteacher.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * Touch handling for the label screen. A short tap adds a label, one finger pans the bitmap, two
 * fingers zoom, and a press near an existing label drags it. mode 1 means pan, 2 means
 * zoom and 0 means neither.
 */
class DrawTouchListener implements View.OnTouchListener{

    final DrawLableActivity activity;

        DrawTouchListener(DrawLableActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Marks a possible tap; ACTION_UP adds a label if the release comes within 500
                    // ms.
                    activity.touchDownTime = Calendar.getInstance().getTimeInMillis();
                    //手指压下屏幕

                    float startX = event.getX();
                    float startY = event.getY();
                    Log.d("dzh", "startX" + startX);
                    Log.d("dzh", "startY" + startY);
                    // downPoint and currentPoint both begin at the touch point, so a press without
                    // movement gives a zero pan at ACTION_UP.
                    activity.downPoint.set(event.getX(), event.getY());
                    Log.d("dzh", "start" + "------------------------" + event.getX() + "----" + event.getY());
                    activity.currentPoint.set(event.getX(), event.getY());
                    Log.d("dzh", "end" + "------------------------" + event.getX() + "----" + event.getY());
                    activity.mode = 1;

                    activity.dragging = false;

                    // Index 0 is never tested. A label is hit when the touch, measured from the
                    // bitmap's left and top edge, lies within 50 px of the label's position on
                    // both axes. That position is rescaled by the current scale over the label's
                    // own scale.
                    for (int i = 1; i < activity.labelList.size(); i++) {
                        if (startX - (activity.imageCenter.x - (activity.baseBitmap.getWidth() * activity.scale) / 2) < activity.scale / activity.labelList.get(i).getScale() * activity.labelList.get(i).getX() + 50) {
                            if (startX - (activity.imageCenter.x - (activity.baseBitmap.getWidth() * activity.scale) / 2) > activity.scale / activity.labelList.get(i).getScale() * activity.labelList.get(i).getX() - 50) {
                                if (startY - (activity.imageCenter.y - (activity.baseBitmap.getHeight() * activity.scale) / 2) < activity.scale / activity.labelList.get(i).getScale() * activity.labelList.get(i).getY() + 50) {
                                    if (startY - (activity.imageCenter.y - (activity.baseBitmap.getHeight() * activity.scale) / 2) > activity.scale / activity.labelList.get(i).getScale() * activity.labelList.get(i).getY() - 50) {
                                        activity.dragging = true;
                                        // Clearing touchDownTime keeps ACTION_UP from adding a new
                                        // label over the one being dragged.
                                        activity.touchDownTime = 0;

                                        // 在删除标签的可点击区域内，将该标签提到标签集合的顶部进行显示
                                        MediaInfo item = activity.labelList.get(i);
                                        activity.labelList.remove(item);
                                        // The hit label must be last, because ACTION_MOVE replaces
                                        // the final list entry while dragging.
                                        activity.labelList.add(item);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    //手指离开屏幕
                    //重置缩放变量
                    activity.baseScale = activity.scale;
                    // Applies the pan. With downPoint (100,200) and currentPoint (130,180),
                    // imageCenter moves by (30,-20).
                    activity.imageCenter.set(activity.imageCenter.x + (activity.currentPoint.x - activity.downPoint.x), activity.imageCenter.y + (activity.currentPoint.y - activity.downPoint.y));
                    Log.d("dzh", "pXXX=" + activity.imageCenter.x + (activity.currentPoint.x - activity.downPoint.x));
                    Log.d("dzh", "pYYY=" + activity.imageCenter.y + (activity.currentPoint.y - activity.downPoint.y));

                    // A touchDownTime of 0 means the press hit a label, so no label is added.
                    if (activity.touchDownTime != 0 && Calendar.getInstance().getTimeInMillis() - activity.touchDownTime < 500) {
                        // The label is stored relative to the bitmap's left and top edge, together
                        // with the scale at which it was placed.
                        activity.labelList.add(new MediaInfo((int) ((event.getX() - (activity.imageCenter.x - (activity.baseBitmap.getWidth() * activity.scale) / 2))), (int) ((event.getY() - (activity.imageCenter.y - (activity.baseBitmap.getHeight() * activity.scale) / 2))), activity.scale));
                        activity.drawAddedLabel();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    //只要有手指压下屏幕
                    activity.oldDist = activity.spacing(event);
                    Log.d("dzh", "oldDist" + "-----------------oldDist----------" );
                    Log.d("dzh", "oldDist=" + activity.oldDist);

                    // A finger spacing of 10 px or less does not enter zoom mode.
                    if (activity.oldDist > 10f) {
                        activity.pointerMidpoint(activity.midPoint, event);
                        // 设置为缩放模式
                        activity.mode = 2;
                    }
            Log.d("dzh", "ACTION_POINTER_DOWN" + "---------------------------" );
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    //只要有一只手指离开屏幕
                    activity.mode = 0;
                    // The zoom reached is the base for a pinch that a new finger goes on with.
                    activity.baseScale = activity.scale;
                    break;
                case MotionEvent.ACTION_MOVE:
                    //手指滑动
                    // A press on a label drags the label alone; the photo stays where it is.
                    if (activity.mode == 1 && !activity.dragging) {
                        //设置标签移动
                        activity.currentPoint.set(event.getX(), event.getY());
                        Log.d("dzh", "end" + "----------.ACTION_MOVE--------------" + event.getX() + "----" + event.getY());
                    } else if (activity.mode == 2) {
                        float newDist = activity.spacing(event);
                        if (newDist > 10f) {
                            // The scale is relative to baseScale, the scale before the pinch. A
                            // spacing that goes from 100 to 150 with baseScale 2 gives 3.
                            activity.scale = newDist / activity.oldDist * activity.baseScale;
                        }
                    }

                    // While dragging, each move replaces the last entry, which is the hit label,
                    // with one at the finger position.
                    if (true == activity.dragging) {
                        activity.surfaceHolder.removeCallback(activity.surfaceCallback);
                        int lastIndex = activity.labelList.size() - 1;
                        activity.labelList.remove(lastIndex);
                        activity.labelList.add(new MediaInfo((int) ((event.getX() - (activity.imageCenter.x - (activity.baseBitmap.getWidth() * activity.scale) / 2))), (int) ((event.getY() - (activity.imageCenter.y - (activity.baseBitmap.getHeight() * activity.scale) / 2))), activity.scale));
                        activity.drawDraggedLabel();
                        return true;
                    } else {
                        activity.drawLabel();
                    }
                    break;
            }

            // The whole gesture is kept, a label's drag too, which only the moves above carry out.
            return true;
        }

    }
