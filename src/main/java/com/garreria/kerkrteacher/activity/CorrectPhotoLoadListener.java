/*
 * Turns on zoom for a PhotoView once its image has loaded. A PhotoViewAttacher is created for the
 * view, made zoomable and given a tap listener that dismisses the given popup window.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.garreria.kerkrteacher.weight.photoview.PhotoView;
import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class CorrectPhotoLoadListener extends SimpleImageLoadingListener {
    final CorrectActivity activity;
    final PhotoView photoView;
    /**
     * Kept here so CorrectPhotoTapListener can reach it through this listener.
     */
    final PopupWindow popupWindow;

    CorrectPhotoLoadListener(CorrectActivity activity, PhotoView photoView, PopupWindow popupWindow) {
        super();
        this.activity = activity;
        this.photoView = photoView;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // A fresh attacher is created on every completed load.
        PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
        attacher.setZoomable(true);
        attacher.setOnViewTapListener(new CorrectPhotoTapListener(this));
    }
}
