package com.garreria.kerkrteacher.activity;

import android.view.SurfaceHolder;

/**
 * Draws once the surface exists, and clears surfaceValid when the surface is destroyed.
 */
class SurfaceCallback implements SurfaceHolder.Callback {

    final DrawLableActivity activity;

    SurfaceCallback(DrawLableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 当surfaceview状态或大小发生变化时调用
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 当surfaceview创建完毕时调用
        activity.drawLabel();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 当surfaceview销毁时调用
        activity.surfaceValid = false;
    }
}
