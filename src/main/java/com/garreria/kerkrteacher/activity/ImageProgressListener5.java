/*
 * Mirrors image download progress into the activity: the progress dialog shows the percentage,
 * loadedCount and totalCount keep the raw numbers, and autoGiveUpTimer is started on every update.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

class ImageProgressListener5 implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {

    final CorrectActivity7 activity;

    ImageProgressListener5(CorrectActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // For example, 300 of 1200 bytes sets the progress to 25.
        activity.progressDialog.setProgress((int) ((float) current / total * 100));
        activity.loadedCount = current;
        activity.totalCount = total;
        activity.autoGiveUpTimer.start();
    }

}
