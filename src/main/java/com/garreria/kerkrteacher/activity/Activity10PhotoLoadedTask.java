/*
 * Waits 500 ms, then has the listener's activity draw its photo unless that activity is finishing.
 */
package com.garreria.kerkrteacher.activity;

/**
 * 图片加载完成后稍等再画一次，surface在第一次画时可能还没准备好
 */
class Activity10PhotoLoadedTask implements Runnable {
    final Activity10ImageLoadListener listener;

    Activity10PhotoLoadedTask(Activity10ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!listener.activity.isFinishing()) {
            listener.activity.drawPhoto();
        }
    }
}
