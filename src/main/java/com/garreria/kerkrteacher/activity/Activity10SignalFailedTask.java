/*
 * After a 1000 ms pause, calls sendMoveCommand on the callback's activity, which is skipped when
 * that activity is finishing.
 */
package com.garreria.kerkrteacher.activity;

/**
 * 控制命令发送失败后，一秒后重发
 */
class Activity10SignalFailedTask implements Runnable {
    final Activity10SignalCallback callback;

    Activity10SignalFailedTask(Activity10SignalCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!callback.activity.isFinishing()) {
            callback.activity.sendMoveCommand();
        }
    }
}
