/*
 * The open state is just the last child's translationX, from 0 (closed) down to minus the first
 * child's width (open). onInterceptTouchEvent records where a touch starts and claims the touch
 * once it moves sideways more than up or down. onTouchEvent then drags the surface from its
 * starting offset and snaps it to one end on release.
 */
package com.garreria.kerkrteacher.weight.swipeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose top (last) child is dragged left to show the first child beneath it, a button
 * at the right edge. Let go past half of that button's width the row stays open, else it closes.
 */
public class SwipeLayout extends FrameLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The surface's offset at ACTION_DOWN, so a drag that starts open continues from the open
     * place.
     */
    private float startOffset;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private int bottomWidth() {
        return getChildAt(0).getWidth();
    }

    /**
     * "Close", "Open", or "Middle" while it is dragged between the two.
     */
    public String getOpenStatus() {
        float offset = surface().getTranslationX();
        if (offset == 0) {
            return "Close";
        }
        // The exact float match holds because a released drag always ends at exactly 0 or at minus
        // the width.
        return offset == -bottomWidth() ? "Open" : "Middle";
    }

    public void close() {
        // Shuts at once, without animation.
        surface().setTranslationX(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            startOffset = surface().getTranslationX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            // 横向滑动才拦截，竖向的留给列表滚动
            if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                dragging = true;
                // Stops a scrolling parent, such as the list, from taking the gesture back.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When no child takes the down, the events come straight here, so the starting
                // point is recorded the same way.
                onInterceptTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float offset = startOffset + event.getX() - downX;
                // Clamped to the range from minus the width to 0. Example: with a width of 120, a
                // drag starting open at -120 and moving 30 px right gives -90.
                surface().setTranslationX(Math.max(-bottomWidth(), Math.min(0, offset)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opens past half the button. With a width of 120, a release at -61 snaps open to
                // -120, and one at -60 closes to 0.
                boolean open = surface().getTranslationX() < -bottomWidth() / 2f;
                surface().setTranslationX(open ? -bottomWidth() : 0);
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
