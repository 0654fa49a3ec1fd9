/*
 * Image loader progress callback. It copies download progress into the activity's progress dialog
 * and its loaded/total counters, and starts the auto give-up timer on each update.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

class ImageLoadProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
    final CorrectActivity3 activity;

    ImageLoadProgressListener(CorrectActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Percent is current/total×100 in float, then cut to int; e.g. 30 of 120 gives 25.
        this.activity.progressDialog.setProgress((int) (((float) current) / ((float) total) * 100));
        this.activity.loadedCount = current;
        this.activity.totalCount = total;
        this.activity.autoGiveUpTimer.start();
    }
}
