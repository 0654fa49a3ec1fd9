/*
 * Sleeps one second, then resends the move command through the callback's activity unless that
 * activity is finishing.
 */
package com.garreria.kerkrteacher.activity;

/**
 * 控制命令发送异常后，一秒后重发
 */
class Activity11SignalErrorTask implements Runnable {
    final Activity11SignalCallback callback;

    Activity11SignalErrorTask(Activity11SignalCallback callback) {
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
