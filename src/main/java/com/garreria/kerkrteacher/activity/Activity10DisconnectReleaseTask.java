/*
 * Runnable started by Activity10ChannelObserver after a TCP disconnect. It reaches RTSActivity10
 * through the observer's activity field and releases mMediaPlayer.
 */
package com.garreria.kerkrteacher.activity;

class Activity10DisconnectReleaseTask implements Runnable {
    final Activity10ChannelObserver observer;

    Activity10DisconnectReleaseTask(Activity10ChannelObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        this.observer.activity.mMediaPlayer.release();
    }
}
