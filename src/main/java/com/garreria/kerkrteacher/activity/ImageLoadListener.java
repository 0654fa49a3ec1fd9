/*
 * Follows the image loader's loading of the work photo for the correcting screen. A progress
 * dialog opens when loading starts and closes on failure, cancel or completion. On completion
 * giveUpTimer is stopped, and the bitmap is scaled so its width matches drawingContainer. The
 * scaled bitmap is kept as bgBitmap and the canvas is redrawn with the image centred vertically.
 */
package com.garreria.kerkrteacher.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garreria.kerkrteacher.R;

//图片加载完成监听事件
class ImageLoadListener implements ImageLoadingListener {
    final CorrectActivity2 activity;

    ImageLoadListener(CorrectActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Builds a new non-cancelable horizontal progress dialog on each call. The other
     * methods dismiss progressDialog, so it must already exist when they run.
     */
    public void onLoadingStarted(String imageUri, View view) {
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.activity.progressDialog.setMessage(this.activity.getString(R.string.listview_loading));
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.activity.progressDialog.dismiss();
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.activity.progressDialog.dismiss();
        // ImageProgressListener starts giveUpTimer on every progress update, so a finished load
        // cancels it here.
        this.activity.giveUpTimer.cancel();
        int width = loadedImage.getWidth();
        int height = loadedImage.getHeight();
        // Uniform scale to fit the container width: a 540 by 800 image in a 1080-wide container
        // gets scale 2.0 and becomes 1080 by 1600.
        float scale = ((float) this.activity.drawingContainer.getWidth()) / ((float) width);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The guard skips empty bitmaps and a zero-width container (scale 0), so createBitmap is
        // never asked for a zero-size result.
        if (width > 0 && height > 0 && scale != 0.0f) {
            //保存缩放后的背景图片
            this.activity.bgBitmap = Bitmap.createBitmap(loadedImage, 0, 0, width, height, matrix, true);
            //设置图片垂直居中
            this.activity.imageCenter.y = ((float) this.activity.drawingContainer.getHeight()) / 2.0f;
            this.activity.redrawCanvas();
            //重置图片位置
            this.activity.imageCenter.y = ((float) this.activity.drawingContainer.getHeight()) / 2.0f;
        }
    }

    public void onLoadingCancelled(String imageUri, View view) {
        this.activity.progressDialog.dismiss();
    }
}
