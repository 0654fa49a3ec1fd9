/*
 * Once the image loader has fetched the photo for RTSActivity11, it scales the photo to the board
 * width and stores it as photoBitmap. It then centres the pan state on the board and draws the
 * photo. Load start, failure and cancel do nothing, so on failure the activity keeps its previous
 * photoBitmap.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.garreria.kerkrteacher.storage.PrefKey;

class BitmapLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener{
    final RTSActivity11 activity;
    
    BitmapLoadListener(RTSActivity11 activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason)
    {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Fits the photo to the board width. For example, a 1000 px wide image on a 527 px wide
        // doodleView gives a scale of 0.527, and both axes use that same scale.
        float scale = (float)activity.doodleView.getWidth() / (float)width;
        // view not laid out yet: derive the board width from the screen height
        if (activity.doodleView.getWidth() == 0)
            scale = 527F * activity.store.getInt(PrefKey.SCREEN_HEIGHT) / 667F / (float)width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // An empty bitmap or a non-positive scale leaves every activity field untouched and skips
        // the draw.
        if (width > 0 && height > 0 && scale > 0.0F)
        {
            activity.photoBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            // centerX is half the board width, taken from SCREEN_HEIGHT × 527 / 667; a
            // SCREEN_HEIGHT of 1334 gives a 1054 px board and a centre at 527. centerY is half the
            // scaled photo height. offset is treated as the photo centre by the drag clamps, so
            // both points start there.
            float centerX = (527F * activity.store.getInt(PrefKey.SCREEN_HEIGHT)) / 667F / 2.0F;
            float centerY = (float)activity.photoBitmap.getHeight() / 2.0F;
            activity.midpointLast.set(centerX, centerY);
            activity.offset.set(centerX, centerY);
            activity.drawPhoto();
            (new Thread(new BitmapScaledTask(this))).start();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
    }
}
