/*
 * Waits half a second on whatever thread runs it, then redraws through the listener's activity
 * unless that activity is finishing; an interrupted sleep is printed and the redraw still goes
 * ahead.
 */
package com.garreria.kerkrteacher.activity;

/**
 * 图片加载完成后稍等再画一次，surface在第一次画时可能还没准备好
 */
class ImageLoadedRunnable implements Runnable {
    final ImageLoadListener8 listener;

    ImageLoadedRunnable(ImageLoadListener8 listener) {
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
            listener.activity.drawFrame();
        }
    }
}
