/*
 * Scales a loaded image to the width of RTSActivity9's doodle view and stores it as the activity's
 * bitmap. It centres lastPoint and offsetPoint on it, draws a frame, then runs ImageLoadedRunnable
 * on a new thread. The start, failure and cancel callbacks do nothing.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.garreria.kerkrteacher.storage.PrefKey;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener8 implements ImageLoadingListener {
    final RTSActivity9 activity;

    ImageLoadListener8(RTSActivity9 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float zoomScale = (float) activity.doodleView.getWidth() / w;

        // When the view width is 0, the target width falls back to the stored screen height times
        // 527/667. For example, a height of 667 and a 1054 px wide image give 527 / 1054 = 0.5.
        if (activity.doodleView.getWidth() == 0) {
            zoomScale = (float) activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527f / 667f / w;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(zoomScale, zoomScale);
        // A zero-size bitmap or a non-positive scale skips the rest, leaving the activity's bitmap
        // and points unchanged.
        if (w > 0 && h > 0 && zoomScale > 0) {
            activity.bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            float centerX = (float) activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527f / 667f / 2;
            float centerY = (float) activity.bitmap.getHeight() / 2;
            activity.lastPoint.set(centerX, centerY);
            activity.offsetPoint.set(centerX, centerY);
            activity.drawFrame();
            new Thread(new ImageLoadedRunnable(this)).start();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
