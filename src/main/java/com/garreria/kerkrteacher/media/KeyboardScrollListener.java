/*
 * Global-layout callback that infers the soft keyboard from the gap between the root view's height
 * and the bottom of the visible window frame. It scrolls the container so the input's bottom edge
 * lines up with that visible bottom, or scrolls back to the top once the keyboard is gone.
 */
package com.garreria.kerkrteacher.media;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

  final class KeyboardScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final View scrollView;
    final View inputView;

    KeyboardScrollListener(View scrollView,View input) {
        this.scrollView = scrollView;
        this.inputView=input;
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        scrollView.getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = scrollView.getRootView().getHeight();
        // With a 1920-pixel root and a visible bottom of 1200, the gap is 720, above the 100
        // threshold; an input whose bottom sits at 1350 then scrolls the view by 150.
        int keyboardHeight = screenHeight - visibleFrame.bottom;

        if (keyboardHeight > 100) { // 键盘弹出，最小高度限定为100
            // 获取输入控件在窗口中的位置
            int[] location = new int[2];
            inputView.getLocationInWindow(location);
            int bottom=location[1]+inputView.getHeight();
            // 滚动距离为输入控件底部超出可见区域底部的距离
            int scrollTo = (bottom - visibleFrame.bottom);
            scrollView.scrollTo(0, scrollTo);
        } else {
            // 键盘收起，复位根视图
            scrollView.scrollTo(0, 0);
        }
    }
}
