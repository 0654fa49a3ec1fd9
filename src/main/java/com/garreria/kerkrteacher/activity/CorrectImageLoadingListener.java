/*
 * Tracks the download of the work image for CorrectActivity. A non-cancelable horizontal progress
 * dialog is shown when loading starts and dismissed on failure, cancel or completion. On
 * completion the idle timer is stopped and the bitmap is scaled uniformly so that its width
 * matches the drawing container. It is then stored as the activity's base bitmap and drawn through
 * redrawCanvas, with the image centre placed at half the container height.
 */
package com.garreria.kerkrteacher.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.garreria.kerkrteacher.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CorrectImageLoadingListener implements ImageLoadingListener {
    final CorrectActivity activity;

    CorrectImageLoadingListener(CorrectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // A new dialog is created for each load and kept on the activity, so the progress listener
        // and the other callbacks here reach the same instance.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setMessage(activity.getString(R.string.listview_loading));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.progressDialog.dismiss();
        // Stops the idle timer that each progress update restarts.
        activity.idleTimer.cancel();

        int width = loadedImage.getWidth();
        int height = loadedImage.getHeight();
        // Example: a 1000-px-wide image in a 720-px container gives 0.72, and the same factor is
        // applied to the height so the aspect ratio holds.
        float scaleWidth = (float) activity.drawingContainer.getWidth() / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);

        // The bitmap is rebuilt only when both sides are positive and the scale is non-zero, for
        // example not when the container still reports width 0.
        if (width > 0 && height > 0 && scaleWidth != 0f) {
            activity.baseBitmap = Bitmap.createBitmap(loadedImage, 0, 0, width, height, matrix, true);
            activity.imageCenter.y = (float) activity.drawingContainer.getHeight() / 2f;
            activity.redrawCanvas();
            activity.imageCenter.y = (float) activity.drawingContainer.getHeight() / 2f;
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.progressDialog.dismiss();
    }
}
