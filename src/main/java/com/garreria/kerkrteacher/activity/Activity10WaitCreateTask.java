/*
 * Waits 200 ms, then draws the activity's photo only if the activity is not finishing and its
 * bitmap is set.
 */
package com.garreria.kerkrteacher.activity;

/**
 * 稍等surface创建完成后画出当前画面
 */
class Activity10WaitCreateTask implements Runnable {
    final RTSActivity10 activity;

    Activity10WaitCreateTask(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!activity.isFinishing() && activity.bitmap != null) {
            activity.drawPhoto();
        }
    }
}
