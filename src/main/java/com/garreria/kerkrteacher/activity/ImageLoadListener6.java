/*
 * Shows a horizontal, non-cancelable progress dialog while the image loader fetches
 * DrawLableActivity's picture, and dismisses it when loading completes, fails or is cancelled. On
 * success the loaded bitmap becomes the activity's base bitmap and the labels are redrawn over it.
 */
package com.garreria.kerkrteacher.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.garreria.kerkrteacher.R;

class ImageLoadListener6 implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final DrawLableActivity activity;

    ImageLoadListener6(DrawLableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Each start replaces loadDialog with a new dialog. ImageProgressListener6 writes progress
        // into that same field.
        activity.loadDialog = new ProgressDialog(activity);
        activity.loadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.loadDialog.setMessage(activity.getString(R.string.listview_loading));
        activity.loadDialog.setCancelable(false);
        activity.loadDialog.show();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // Failure and cancellation only close the dialog, and baseBitmap keeps its previous value.
        activity.loadDialog.dismiss();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.loadDialog.dismiss();
        // baseBitmap is set before drawLabel so the redraw uses the new bitmap.
        activity.baseBitmap = loadedImage;
        activity.drawLabel();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.loadDialog.dismiss();
    }

}
