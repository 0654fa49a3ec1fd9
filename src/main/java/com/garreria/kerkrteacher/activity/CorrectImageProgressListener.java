/*
 * Feeds image download progress into the activity. On each update it sets the progress dialog's
 * percentage, keeps the loaded and total counts on the activity and restarts the idle timer.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class CorrectImageProgressListener implements ImageLoadingProgressListener {
    final CorrectActivity activity;

    CorrectImageProgressListener(CorrectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Example: 250 of 1000 gives 0.25 × 100 = 25; this uses the dialog created when loading
        // started.
        activity.progressDialog.setProgress((int) (((float) current / (float) total) * 100));
        activity.loadedCount = current;
        activity.totalCount = total;
        activity.idleTimer.start();
    }
}
