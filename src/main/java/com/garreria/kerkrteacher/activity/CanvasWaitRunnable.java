/*
 * Waits 200 ms, then calls drawFrame on the activity if it is not finishing and its pageBitmap is
 * set.
 */
package com.garreria.kerkrteacher.activity;

/**
 * 稍等surface创建完成后画出当前画面
 */
class CanvasWaitRunnable implements Runnable {
    final RTSActivity8 activity;

    CanvasWaitRunnable(RTSActivity8 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!activity.isFinishing() && activity.pageBitmap != null) {
            activity.drawFrame();
        }
    }
}
