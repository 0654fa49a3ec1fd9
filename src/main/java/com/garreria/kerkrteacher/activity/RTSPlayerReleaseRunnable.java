/*
 * Task whose run releases the activity's videoChatPlayer; it does nothing else.
 */
package com.garreria.kerkrteacher.activity;

/**
 * 播放器资源的释放任务
 */
class RTSPlayerReleaseRunnable implements Runnable {
    final RTSActivity activity;

    RTSPlayerReleaseRunnable(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.videoChatPlayer.release();
    }
}
