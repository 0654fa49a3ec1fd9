/*
 * Image loader callbacks for the correction page, sharing the activity's progressDialog,
 * autoGiveUpTimer, imageBitmap and imageCenter. onLoadingStarted creates and shows the dialog, and
 * each of the three end callbacks dismisses it. One of them must therefore follow every start, or
 * the non-cancelable dialog stays up. On success the timer is cancelled, the resized copy becomes
 * imageBitmap, and the canvas is redrawn with the image centred vertically.
 */
package com.garreria.kerkrteacher.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.garreria.kerkrteacher.R;

// Shows a progress dialog while the page image loads, then scales it to the container width.
class PageImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final CorrectActivity3 activity;

    PageImageLoadListener(CorrectActivity3 activity) {
        this.activity = activity;
    }

    /**
     * Opens a horizontal, non-cancelable progress dialog that the other callbacks must
     * dismiss.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Each start makes a new dialog in the shared field; the progress listener updates this
        // same object.
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.activity.progressDialog.setMessage(this.activity.getString(R.string.listview_loading));
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        this.activity.progressDialog.dismiss();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.activity.progressDialog.dismiss();
        this.activity.autoGiveUpTimer.cancel();
        int width = loadedImage.getWidth();
        int height = loadedImage.getHeight();
        // One factor for both axes keeps the aspect ratio. E.g. a 1500×2000 photo in a 1080 px
        // wide container scales by 0.72 to 1080×1440.
        float scaleWidth = ((float) this.activity.drawingContainer.getWidth()) / ((float) width);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // Zero dimensions or a zero-width container skip the copy, leaving imageBitmap as it was.
        if (width > 0 && height > 0 && scaleWidth != 0.0f) {
            this.activity.imageBitmap = Bitmap.createBitmap(loadedImage, 0, 0, width, height, matrix, true);
            // imageCenter.y is set to half the container height before and again after the redraw;
            // x is not touched.
            this.activity.imageCenter.y = ((float) this.activity.drawingContainer.getHeight()) / 2.0f;
            this.activity.redrawCanvas();
            this.activity.imageCenter.y = ((float) this.activity.drawingContainer.getHeight()) / 2.0f;
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.activity.progressDialog.dismiss();
    }
}
