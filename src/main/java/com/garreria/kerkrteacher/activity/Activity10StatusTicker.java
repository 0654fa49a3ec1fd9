package com.garreria.kerkrteacher.activity;

/**
 * Loops until the activity is destroyed, posting 18050, 18051, 18052 and 18053 in turn every 500
 * ms, one full cycle per 2 s. An interrupt is printed and ends the loop.
 */
class Activity10StatusTicker implements Runnable {
    final RTSActivity10 activity;

    Activity10StatusTicker(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!this.activity.isDestroyed()) {
            int step = this.activity.currentStep;
            if (step == 0) {
                this.activity.handler.sendEmptyMessage(18050);
            } else if (step == 1) {
                this.activity.handler.sendEmptyMessage(18051);
            } else if (step == 2) {
                this.activity.handler.sendEmptyMessage(18052);
            } else if (step == 3) {
                this.activity.handler.sendEmptyMessage(18053);
            }
            this.activity.currentStep++;
            // currentStep wraps only on reaching exactly 4. Any value outside 0–3 posts nothing.
            if (this.activity.currentStep == 4) {
                this.activity.currentStep = 0;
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
