/*
 * Forwards image download progress to the activity, passing a percentage to the progress dialog
 * and the raw counts to loadedCount and totalCount.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

class ImageProgressListener4 implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
    final CorrectActivity6 activity;

    ImageProgressListener4(CorrectActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // The float cast avoids integer division; for example, 512 of 2048 gives 25.
        activity.progressDialog.setProgress((int) ((float) current / total * 100));
        activity.loadedCount = current;
        activity.totalCount = total;
        // The give-up timer is restarted on every progress update.
        activity.giveUpTimer.start();
    }
}
