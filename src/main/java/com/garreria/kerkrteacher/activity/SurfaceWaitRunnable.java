/*
 * Waits 200 ms, then draws RTSActivity9's frame only if the screen is still open and bitmap has
 * been set.
 */
package com.garreria.kerkrteacher.activity;

/**
 * 稍等surface创建完成后画出当前画面
 */
class SurfaceWaitRunnable implements Runnable {
    final RTSActivity9 activity;

    SurfaceWaitRunnable(RTSActivity9 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no bitmap yet the task just ends.
        if (!activity.isFinishing() && activity.bitmap != null) {
            activity.drawFrame();
        }
    }
}
