/*
 * Turns loader progress into a percentage on the progress dialog and stores the raw counts on the
 * screen. It calls giveUpTimer.start() on every update, and ImageLoadListener cancels that timer
 * once loading completes.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

//图片加载进度监听事件
class ImageProgressListener implements ImageLoadingProgressListener {
    final CorrectActivity2 activity;

    ImageProgressListener(CorrectActivity2 activity) {
        this.activity = activity;
    }

    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Percentage from the counts, for example 512 of 2048 gives 25.
        this.activity.progressDialog.setProgress((int) (((float) current) / ((float) total) * 100));
        this.activity.loadedCount = current;
        this.activity.totalCount = total;
        this.activity.giveUpTimer.start();
    }
}
