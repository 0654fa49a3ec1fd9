/*
 * Tracks loading of the work image with a horizontal progress dialog that opens at start and is
 * dismissed on completion, failure or cancel. On completion the bitmap is scaled to the drawing
 * container's width, stored as baseBitmap, centred vertically and drawn via redrawMarks.
 */
package com.garreria.kerkrteacher.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.garreria.kerkrteacher.R;

class ImageLoadListener4 implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final CorrectActivity6 activity;

    ImageLoadListener4(CorrectActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // A new, non-cancellable dialog is made for each load and replaces the activity's
        // reference, which the progress listener updates.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setMessage(activity.getString(R.string.listview_loading));

        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        activity.progressDialog.dismiss();
        // The give-up timer is cancelled once the bitmap arrives.
        activity.giveUpTimer.cancel();

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        // This is the width-fit factor: a 2000 px image in a 1000 px container gives 0.5, so
        // baseBitmap comes out 1000 px wide with its height halved.
        float scalefactor = (float) activity.drawingContainer.getWidth() / imageWidth;

        Matrix matrix = new Matrix();
        matrix.postScale(scalefactor, scalefactor);

        // A zero-size image, or a factor of 0 from a container of width 0, skips the update and
        // keeps the old baseBitmap.
        if (imageWidth > 0 && imageHeight > 0 && scalefactor != 0) {
            activity.baseBitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true);
            activity.imageCenter.y = activity.drawingContainer.getHeight() / 2f;
            activity.redrawMarks();
            activity.imageCenter.y = activity.drawingContainer.getHeight() / 2f;
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.progressDialog.dismiss();
    }
}
