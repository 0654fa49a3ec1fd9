/*
 * Builds the RTSActivity8 page bitmap once Universal Image Loader delivers an image. It rescales
 * the image, stores the result in pageBitmap, and sets lastTouchPoint and imageOffset to a
 * starting point. It then calls drawFrame and starts a thread running PageImageTask. The start,
 * failure and cancel callbacks do nothing.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.garreria.kerkrteacher.storage.PrefKey;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener7 implements ImageLoadingListener {
    final RTSActivity8 activity;

    ImageLoadListener7(RTSActivity8 activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        int imageWidth = loadedImage.getWidth();
        int imageHeight = loadedImage.getHeight();
        // scale the page image to the doodle view width
        float scale = ((float) this.activity.doodleView.getWidth()) / imageWidth;
        // Example: a view 1080 wide and an image 540 wide give scale 2.0. Before layout the view
        // width is 0, so SCREEN_HEIGHT × 527 / 667 is used instead; a height of 1334 gives 1054,
        // and a 527-wide image again scales by 2.0.
        if (this.activity.doodleView.getWidth() == 0) {
            scale = ((((float) this.activity.store.getInt(PrefKey.SCREEN_HEIGHT)) * 527.0f) / 667.0f) / imageWidth;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Skips all updates for an empty image or a non-positive scale, such as when the stored
        // height is also 0.
        if (imageWidth > 0 && imageHeight > 0 && scale > 0.0f) {
            this.activity.pageBitmap = Bitmap.createBitmap(loadedImage, 0, 0, imageWidth, imageHeight, matrix, true);
            // The start x is half of SCREEN_HEIGHT × 527 / 667 even when the view width set the
            // scale; the start y is half the scaled height.
            float initialX = ((((float) this.activity.store.getInt(PrefKey.SCREEN_HEIGHT)) * 527.0f) / 667.0f) / 2.0f;
            float initialY = this.activity.pageBitmap.getHeight() / 2.0f;
            this.activity.lastTouchPoint.set(initialX, initialY);
            this.activity.imageOffset.set(initialX, initialY);
            this.activity.drawFrame();
            new Thread(new PageImageTask(this)).start();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
