/*
 * Waits 200 ms, then draws RTSActivity11's photo only if the screen is still open and photoBitmap
 * has been set.
 */
package com.garreria.kerkrteacher.activity;

/**
 * 稍等surface创建完成后画出当前画面
 */
class WaitSurfaceTask implements Runnable {
    final RTSActivity11 activity;

    WaitSurfaceTask(RTSActivity11 activity) {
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
        if (!activity.isFinishing() && activity.photoBitmap != null) {
            activity.drawPhoto();
        }
    }
}
