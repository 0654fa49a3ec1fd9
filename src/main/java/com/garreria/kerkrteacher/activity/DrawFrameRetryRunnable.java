/*
 * Sleeps 200 ms on whatever thread runs it, then redraws the frame unless the activity is already
 * finishing.
 */
package com.garreria.kerkrteacher.activity;

/**
 * 画面重绘任务
 * <p>
 * surface被占用时稍后重画，直到画成或界面关闭
 */
class DrawFrameRetryRunnable implements Runnable {
    final RTSActivity8 activity;

    DrawFrameRetryRunnable(RTSActivity8 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This check stops a retry from drawing on a screen that has started closing.
        if (!activity.isFinishing()) {
            activity.drawFrame();
        }
    }
}
