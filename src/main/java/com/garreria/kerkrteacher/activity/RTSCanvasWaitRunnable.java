package com.garreria.kerkrteacher.activity;

/**
 * 等待surface创建完成后画出当前画面
 */
class RTSCanvasWaitRunnable implements Runnable {
    final RTSActivity activity;

    RTSCanvasWaitRunnable(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            while (activity.surfaceHolder.isCreating()) {
                Thread.sleep(50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.pageBitmap != null) {
            activity.drawFrame();
        }
    }
}
