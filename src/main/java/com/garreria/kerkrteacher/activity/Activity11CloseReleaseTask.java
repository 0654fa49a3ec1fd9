/*
 * Runnable whose run() releases RTSActivity11's ringPlayer and does nothing more.
 */
package com.garreria.kerkrteacher.activity;

class Activity11CloseReleaseTask implements Runnable {
    final RTSActivity11 activity;

    Activity11CloseReleaseTask(RTSActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.ringPlayer.release();
    }
}
