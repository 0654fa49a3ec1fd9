/*
 * Follows the image loader's life cycle for the work photo. A horizontal progress dialog that
 * cannot be cancelled opens when loading starts and is dismissed on failure, cancel or completion.
 * On completion the photo is scaled to the drawing container's width, stored as baseBitmap,
 * centred vertically and drawn with its marks.
 */
package com.garreria.kerkrteacher.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.garreria.kerkrteacher.R;

class ImageLoadListener5 implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final CorrectActivity7 activity;

    ImageLoadListener5(CorrectActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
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
    public void onLoadingComplete(String imageUri, final View view, final Bitmap bitmap) {
        activity.progressDialog.dismiss();
        // Completion cancels autoGiveUpTimer, which the progress listener starts on each progress
        // update.
        activity.autoGiveUpTimer.cancel();
        // Get bitmap width & height
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Scale to the container width
        float scale = activity.drawingContainer.getWidth() / (float) bitmapWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // A container of zero width gives scale 0, and then baseBitmap and the image position stay
        // as they were.
        if (bitmapWidth > 0 && bitmapHeight > 0 && scale != 0) {
            activity.baseBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            activity.imageCenter.y = activity.drawingContainer.getHeight() / 2.0F; // 保证图像位置在容器中居中
            activity.drawMarks();
            // Set again after drawMarks, so the photo ends centred even if drawing moved it.
            activity.imageCenter.y = activity.drawingContainer.getHeight() / 2.0F; // 保证图像位置在容器中居中
        }

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.progressDialog.dismiss();
    }

}
