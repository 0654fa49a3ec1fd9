/*
 * Background loop that drives the dots animation. Every 500 ms it posts one of messages 18050 to
 * 18053 to the activity's handler, picked by currentStep. It stops once the activity is destroyed,
 * or returns when the sleep throws, for example on interrupt.
 */
package com.garreria.kerkrteacher.activity;

/**
 * 加载动画线程
 * <p>
 * 该线程用于不断的发消息去刷新TextView内的加载动画文字，界面销毁或线程被中断时结束
 */
class RTSLoadingDotsRunnable implements Runnable {
    final RTSActivity activity;

    RTSLoadingDotsRunnable(RTSActivity activity) {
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
            }
            // currentStep runs 0, 1, 2, 3 and wraps to 0. The field is shared with the activity,
            // so the animation continues from wherever it was left.
            activity.currentStep++;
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
