/*
 * Loops until the activity reports it is destroyed, blocking its thread for 500 ms per turn. Each
 * turn posts one of four empty messages, 18050 to 18053, to the activity's handler, chosen by
 * currentStep. currentStep cycles 0, 1, 2, 3 and back to 0.
 */
package com.garreria.kerkrteacher.activity;

/** 每 500ms 循环发送四个动画状态消息，直到页面销毁 */
class StatusCycleRunnable implements Runnable {
    final RTSActivity9 activity;

    StatusCycleRunnable(RTSActivity9 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!activity.isDestroyed()) {
            switch (activity.currentStep) {
                case 0:
                    activity.handler.sendEmptyMessage(18050);
                    break;
                case 1:
                    activity.handler.sendEmptyMessage(18051);
                    break;
                case 2:
                    activity.handler.sendEmptyMessage(18052);
                    break;
                case 3:
                    activity.handler.sendEmptyMessage(18053);
                    break;
                // A currentStep outside 0 to 3 sends nothing but is still incremented; only the
                // value 4 wraps back to 0.
                default:
                    break;
            }
            activity.currentStep += 1;
            if (activity.currentStep == 4) {
                activity.currentStep = 0;
            }
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
