package com.garreria.kerkrteacher.activity;

/**
 * The field is named activity but holds the observer, so the activity is reached through the
 * observer's own field.
 */
class Activity10DisconnectReleaseTask implements Runnable {
    final Activity10ChannelObserver activity;

    Activity10DisconnectReleaseTask(Activity10ChannelObserver observer) {
        this.activity = observer;
    }

    @Override
    public void run() {
        // Runs on the thread started by the TCP-disconnect handler.
        this.activity.activity.ringPlayer.release();
    }
}
