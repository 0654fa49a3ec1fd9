/*
 * Fits a downloaded photo to RTSActivity10's drawing area. When loading completes, it scales the
 * bitmap so its width matches doodleView and stores the scaled copy in activity.bitmap. It then
 * centres lastPoint and initialMidpoint on the photo, draws it, and starts
 * Activity10PhotoLoadedTask on a new thread. The start, failure and cancel callbacks do nothing.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.garreria.kerkrteacher.storage.PrefKey;

class Activity10ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final RTSActivity10 activity;

    Activity10ImageLoadListener(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String str, View view) {
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = ((float) this.activity.doodleView.getWidth()) / ((float) width);
        if (this.activity.doodleView.getWidth() == 0) {
            // When doodleView's width is 0, the area width comes from the stored SCREEN_HEIGHT
            // instead. For example, 1334 × 527 / 667 = 1054, so a 527 px wide bitmap gets scale
            // 2.0.
            scale = ((this.activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527.0f) / 667.0f) / ((float) width);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // If the bitmap has zero size or the scale is not positive, everything below is skipped,
        // and the previous bitmap and points stay as they were.
        if (width > 0 && height > 0 && scale > 0.0f) {
            this.activity.bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            float viewWidth = (this.activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527.0f) / 667.0f;
            // The centre uses the computed area width, not the bitmap width. For an area width of
            // 1054 and a scaled height of 800, both points become (527, 400).
            float centerY = ((float) this.activity.bitmap.getHeight()) / 2.0f;
            float centerX = viewWidth / 2.0f;
            this.activity.lastPoint.set(centerX, centerY);
            this.activity.initialMidpoint.set(centerX, centerY);
            this.activity.drawPhoto();
            new Thread(new Activity10PhotoLoadedTask(this)).start();
        }
    }

    @Override
    public void onLoadingFailed(String str, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
    }

    @Override
    public void onLoadingCancelled(String str, View view) {
    }
}
