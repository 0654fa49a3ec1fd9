/*
 * Scales a downloaded page bitmap for RTSActivity, centres it and starts the first frame. The
 * target width is the stored SCREEN_HEIGHT times 527/667. The bitmap is scaled uniformly to that
 * width. The resulting pageBitmap, lastTouchPoint and imageOrigin are written straight onto the
 * activity, where the touch and drawing code read them. The start, cancel and failure callbacks
 * are empty, so a failed load leaves pageBitmap unset.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.garreria.kerkrteacher.storage.PrefKey;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RTSBitmapLoadListener implements ImageLoadingListener {
    final RTSActivity activity;

    RTSBitmapLoadListener(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        int width = loadedImage.getWidth();
        int height = loadedImage.getHeight();
        // 计算缩放比例
        float scale = (float) activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527 / 667
                / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The same factor is applied on both axes, so the aspect ratio is kept. Example: a stored
        // height of 1334 gives a target of 1054. An 800-pixel-wide image then gets a scale of 1054
        // / 800 = 1.3175.
        matrix.postScale(scale, scale);

        // 得到新的图片
        if (width > 0 && height > 0 && scale > 0) {
            // The scaled copy is made only when both dimensions and the scale are positive.
            // Otherwise nothing on the activity changes.
            activity.pageBitmap = Bitmap.createBitmap(loadedImage, 0, 0, width,
                    height, matrix, true);
            // Both points start at the image centre: half the target width, and half the scaled
            // bitmap height. Later pan clamping treats imageOrigin as that centre.
            activity.lastTouchPoint.set(
                    (float) activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527
                            / 667 / 2.0f,
                    (float) activity.pageBitmap.getHeight() / 2.0f);
            activity.imageOrigin.set(
                    (float) activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527
                            / 667 / 2.0f,
                    (float) activity.pageBitmap.getHeight() / 2.0f);
            // The frame is drawn first, and only then is the follow-up task started on a new
            // thread, with this listener passed to it.
            activity.drawFrame();
            new Thread(new RTSBitmapReadyTask(this)).start();
        }
    }
}
