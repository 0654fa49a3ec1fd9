/*
 * Drives the image load on CorrectActivity4. Loading start shows a horizontal progress dialog, and
 * failure, cancel or completion close it. On completion the bitmap is scaled to the drawing
 * container's width and the marks are drawn over it. ImageProgressListener2 fills the same
 * progressDialog, so onLoadingStarted must run before any progress or end callback.
 */
package com.garreria.kerkrteacher.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garreria.kerkrteacher.R;

class ImageLoadListener2 implements ImageLoadingListener {

    final CorrectActivity4 activity;

    ImageLoadListener2(CorrectActivity4 activity) {
        this.activity = activity;
    }

    //加载图片图片显示的动画
    public void onLoadingStarted(String imageUri, View view) {
        // Each load gets a new dialog, and the progress and end callbacks use that one.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setMessage(activity.getString(R.string.listview_loading));
        // The dialog cannot be cancelled, so it stays until a loader callback dismisses it.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.progressDialog.dismiss();
    }

    //加载图片完毕
    public void onLoadingComplete(String imageUri, View view,
                  Bitmap bitmap) {
        //这是加载中的动画时间，加载完成应该让动画终止
        activity.progressDialog.dismiss();
        // Progress updates start the give-up timer, so finishing the load stops it here.
        activity.giveUpTimer.cancel();
        //图片的原始宽度
        int width = bitmap.getWidth();
        //图片的原始高度
        int height = bitmap.getHeight();
        //图片拉伸，将图片宽度设置成容器的宽度，高度等比例缩放
        float factor = (float) activity.drawingContainer.getWidth() / width;

        // Both axes use the same factor, which keeps the aspect ratio. For example, a 1000 px wide
        // image in a 720 px container gives 0.72, so a 1500 px height becomes 1080.
        Matrix matrix = new Matrix();
        matrix.postScale(factor, factor);

        // An empty bitmap or a container that has no width yet (factor 0) skips the rescale and
        // redraw.
        if (width > 0 && height > 0 && factor != 0) {
            //将图片的图源设置为图片拉伸以后的图片
            activity.sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            // The image is centred vertically in the container before the marks are drawn.
            activity.viewCenter.y = (float) activity.drawingContainer.getHeight() / 2;
            activity.drawMarks();
            activity.viewCenter.y = (float) activity.drawingContainer.getHeight() / 2;
        }
    }

    public void onLoadingCancelled(String imageUri, View view) {
        activity.progressDialog.dismiss();
    }
}
