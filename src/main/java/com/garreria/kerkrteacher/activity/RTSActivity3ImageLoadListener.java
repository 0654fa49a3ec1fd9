/*
 * Fits a loaded board image to the doodle view for RTSActivity3: it scales the bitmap to the
 * view's width, stores the result on the activity, centres the pan points and redraws. Failed or
 * cancelled loads leave activity.bitmap untouched, and while that field is null
 * RTSActivity3TouchListener ignores moves.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.garreria.kerkrteacher.storage.PrefKey;

class RTSActivity3ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final RTSActivity3 activity;

    RTSActivity3ImageLoadListener(RTSActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        int width = loadedImage.getWidth();
        int height = loadedImage.getHeight();
        float scale = ((float) activity.doodleView.getWidth()) / ((float) width);
        // Before layout the view width is 0, so the scale falls back to a width derived from the
        // stored SCREEN_HEIGHT; otherwise a view width of 1000 and an image width of 500 give a
        // scale of 2.
        if (activity.doodleView.getWidth() == 0) {
            scale = activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527f / 667f / width;
        }
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // 得到新的图片
        if (width > 0 && height > 0 && scale > 0) {
            activity.bitmap = Bitmap.createBitmap(loadedImage, 0, 0, width, height, matrix, true);
            // x is half of the same SCREEN_HEIGHT-derived width used in the fallback, and y is
            // half the scaled bitmap height.
            float x = activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 527f / 667f / 2;
            float y = activity.bitmap.getHeight() / 2f;

            // lastMidPoint and translation start equal, as the centre the touch listener pans
            // from.
            activity.lastMidPoint.set(x, y);
            activity.translation.set(x, y);

            activity.drawFrame();
        }

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
