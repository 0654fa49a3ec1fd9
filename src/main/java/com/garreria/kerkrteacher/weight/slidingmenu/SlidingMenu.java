/*
 * Whether the menu shows is just the second child's visibility, VISIBLE or GONE, with a slide-in
 * animation when asked. One method, onSwipe, reads both the intercepted and the direct touch
 * events, and keeps downX between them. The swipe does not open the menu itself; it only calls the
 * listener, which may then call showMenu or toggle.
 */
package com.garreria.kerkrteacher.weight.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 侧滑菜单. The first child is the content, the second the menu, which lies over the content's
 * left side while it shows. A swipe to the right over the content tells the open listener; a tap
 * on the content beside the open menu closes it.
 */
public class SlidingMenu extends FrameLayout {

    /** 打开菜单的监听 */
    public interface OnOpenListener {
        void onOpen();
    }

    private OnOpenListener openListener;

    private float downX;

    /**
     * Three touch slops in pixels; with a slop of 8 px a swipe must pass 24 px to the right.
     */
    private final int swipeDistance;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least two children; the menu starts hidden.
        getChildAt(1).setVisibility(GONE);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public boolean isMenuShowing() {
        return getChildAt(1).getVisibility() == VISIBLE;
    }

    public void showMenu(boolean animate) {
        View menu = getChildAt(1);
        if (menu.getVisibility() != VISIBLE) {
            menu.setVisibility(VISIBLE);
            if (animate) {
                // Slides in from one own width to the left over 250 ms. The animation only moves
                // the drawing; the menu is already VISIBLE.
                TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                slide.setDuration(250);
                menu.startAnimation(slide);
            }
        }
    }

    public void showContent() {
        getChildAt(1).setVisibility(GONE);
    }

    /** 打开或关闭菜单 */
    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true takes the gesture from the children, which happens only on the closing
        // tap and on the opening swipe.
        return onSwipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onSwipe(event);
        // Always claims the event so that, when no child took the ACTION_DOWN, later moves still
        // arrive here.
        return true;
    }

    private boolean onSwipe(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            // A down to the right of the menu's edge closes the menu and is consumed, so the
            // content gets no tap. A down on the menu itself passes to the menu.
            if (isMenuShowing() && downX > getChildAt(1).getRight()) {
                showContent();
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !isMenuShowing()
                && event.getX() - downX > swipeDistance && openListener != null) {
            // 一次滑动只通知一次
            downX = Float.MAX_VALUE;
            // With downX at Float.MAX_VALUE every later difference is negative, so the listener
            // can be called again only after a new ACTION_DOWN resets it.
            openListener.onOpen();
            return true;
        }
        return false;
    }
}
