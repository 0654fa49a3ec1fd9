/*
 * Progress callback for the image download. It sets the progress dialog to the percentage loaded,
 * keeps the current and total counts on the activity, and starts the give-up timer, which
 * ImageLoadListener2 cancels on completion.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ImageProgressListener2 implements ImageLoadingProgressListener {
    final CorrectActivity4 activity;

    ImageProgressListener2(CorrectActivity4 activity) {
        this.activity = activity;
    }

    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // For example, 300 of 1200 gives 25.
        activity.progressDialog.setProgress((int) (((float) current / total) * 100));
        activity.loadedCount = current;
        activity.totalCount = total;
        activity.giveUpTimer.start();
    }
}
