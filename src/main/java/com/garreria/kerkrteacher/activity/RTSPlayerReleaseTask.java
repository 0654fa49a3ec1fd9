/*
 * Task that releases the activity's videoChatPlayer when run; it does no other cleanup.
 */
package com.garreria.kerkrteacher.activity;

/**
 * 播放器资源的释放任务
 */
class RTSPlayerReleaseTask implements Runnable {
    final RTSActivity activity;

    RTSPlayerReleaseTask(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.videoChatPlayer.release();
    }
}
