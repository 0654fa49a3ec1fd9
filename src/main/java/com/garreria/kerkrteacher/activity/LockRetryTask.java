/*
 * Sleeps 200 ms on the thread that runs it, then draws the activity's frame only if the activity
 * is not finishing and already holds a bitmap.
 */
package com.garreria.kerkrteacher.activity;

/**
 * 稍等surface创建完成后画出当前画面
 */
class LockRetryTask implements Runnable {
    final RTSActivity6 activity;

    LockRetryTask(RTSActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!activity.isFinishing() && activity.currentBitmap != null) {
            activity.drawFrame();
        }
    }
}
