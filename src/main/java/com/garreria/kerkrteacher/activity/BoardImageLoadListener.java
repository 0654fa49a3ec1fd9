/*
 * Fits a downloaded board image to RTSActivity4's doodle view. The bitmap is scaled uniformly by
 * the view-to-image width ratio and stored as sharedBitmap. lastMidPoint and translatePoint are
 * then centered on it before drawFrame repaints. The start, failure and cancel callbacks do
 * nothing.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.garreria.kerkrteacher.storage.PrefKey;

class BoardImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final RTSActivity4 activity;

    BoardImageLoadListener(RTSActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleRatioX = (float) (activity.doodleView.getWidth()) / width;//屏幕与图片的宽比值
        // When the view width is still 0, the target width is 527/667 of the stored SCREEN_HEIGHT
        // instead; SCREEN_HEIGHT 1334 and an image 1000 wide give 1054/1000, a ratio of 1.054.
        if(activity.doodleView.getWidth()==0){
            scaleRatioX=(activity.store.getInt(PrefKey.SCREEN_HEIGHT)*527.0F/667.0F)/width;
        }
        Matrix matrix=new Matrix();
        matrix.postScale(scaleRatioX,scaleRatioX);
        // Only with both dimensions and the ratio positive is sharedBitmap replaced and
        // recentered; otherwise the previous bitmap and points stay.
        if (width > 0 && height > 0 && scaleRatioX > 0) {
            activity.sharedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

            float centerX = activity.store.getInt(PrefKey.SCREEN_HEIGHT)*527.0F/667.0F/2.0F;
            float centerY = activity.sharedBitmap.getHeight()/2.0F;
            activity.lastMidPoint.set(centerX, centerY);
            activity.translatePoint.set(centerX, centerY);
            activity.drawFrame();
        }

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
