/*
 * Runnable whose run() releases RTSActivity10's mMediaPlayer and does nothing else.
 */
package com.garreria.kerkrteacher.activity;

class Activity10CloseReleaseTask implements Runnable {
    final RTSActivity10 activity;

    Activity10CloseReleaseTask(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mMediaPlayer.release();
    }
}
