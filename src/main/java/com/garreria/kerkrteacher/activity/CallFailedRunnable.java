/*
 * After a one-second sleep, resends the move command through the callback's activity unless it is
 * finishing.
 */
package com.garreria.kerkrteacher.activity;

/**
 * 控制命令发送失败后，一秒后重发
 */
class CallFailedRunnable implements Runnable {
    final RTSActivity9RetryCallback callback;

    CallFailedRunnable(RTSActivity9RetryCallback callback) {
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
