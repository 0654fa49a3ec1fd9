/*
 * Waits 200 ms, then has RTSActivity11 draw its photo again unless the screen is finishing.
 */
package com.garreria.kerkrteacher.activity;

/**
 * 画面重绘任务
 * <p>
 * surface被占用时稍后重画，直到画成或界面关闭
 */
class RetryDrawTask implements Runnable {
    final RTSActivity11 activity;

    RetryDrawTask(RTSActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // An interrupted sleep is only logged, and the draw still goes ahead.
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!activity.isFinishing()) {
            activity.drawPhoto();
        }
    }
}
