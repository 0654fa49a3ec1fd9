package com.garreria.kerkrteacher.activity;

/**
 * Cycles currentStep 0 to 3 every 500 ms and posts 18050 to 18053 to handler.
 */
class DoubtTextAnimator implements Runnable {
    final RTSActivity8 activity;

    DoubtTextAnimator(RTSActivity8 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loop ends when the activity is destroyed. An interrupt during sleep is printed and
        // ends it too.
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
                default:
                    break;
            }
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
