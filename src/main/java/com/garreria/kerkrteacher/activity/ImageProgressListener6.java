/*
 * Forwards image-loader progress to DrawLableActivity's dialog and keeps the raw current and total
 * counts on the activity.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

class ImageProgressListener6 implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener{

    final DrawLableActivity activity;

    ImageProgressListener6(DrawLableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Progress becomes a percentage: current 250 of total 1000 gives 25.
        activity.loadDialog.setProgress((int)((float)current / total * 100));
        activity.loadedCount = current;
        activity.totalCount = total;
    }
}
