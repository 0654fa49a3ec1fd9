/*
 * Runnable whose run() releases RTSActivity10's mMediaPlayer, with no other work.
 */
package com.garreria.kerkrteacher.activity;

class Activity10ReleaseTask implements Runnable {
    final RTSActivity10 activity;

    Activity10ReleaseTask(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mMediaPlayer.release();
    }
}
