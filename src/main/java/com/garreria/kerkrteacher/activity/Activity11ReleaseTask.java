/*
 * Runnable that releases RTSActivity11's ringPlayer when run; it does no other work.
 */
package com.garreria.kerkrteacher.activity;

class Activity11ReleaseTask implements Runnable {
    final RTSActivity11 activity;

    Activity11ReleaseTask(RTSActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.ringPlayer.release();
    }
}
