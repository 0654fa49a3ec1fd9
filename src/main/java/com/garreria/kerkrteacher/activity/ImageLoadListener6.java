package com.garreria.kerkrteacher.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.garreria.kerkrteacher.R;

/**
 * Shows a non-cancelable progress dialog while the bitmap loads, then hands the loaded bitmap to
 * the activity.
 */
class ImageLoadListener6 implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final DrawLableActivity activity;

    ImageLoadListener6(DrawLableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // A new dialog is made on each load start. The other callbacks dismiss progressDialog, so
        // they rely on this one having run first.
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
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.progressDialog.dismiss();
        // baseBitmap is set before drawLabel so the redraw uses the new bitmap.
        activity.baseBitmap = loadedImage;
        activity.drawLabel();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.progressDialog.dismiss();
    }

}
