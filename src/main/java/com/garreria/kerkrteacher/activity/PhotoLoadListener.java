/*
 * Supports the enlarged-photo popup. When the loader finishes loading into photoView, it first
 * runs the base listener's completion. It then attaches a zoomable PhotoViewAttacher whose tap
 * listener closes popupWindow. The popup is kept in a field so PhotoTapListener can reach it.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garreria.kerkrteacher.weight.photoview.PhotoView;
import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;

class PhotoLoadListener extends SimpleImageLoadingListener {
    final PopupWindow popupWindow;
    final PhotoView photoView;
    final CorrectActivity2 activity;

    PhotoLoadListener(CorrectActivity2 activity, PhotoView photoView, PopupWindow popupWindow) {
        this.activity = activity;
        this.photoView = photoView;
        this.popupWindow = popupWindow;
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // The attacher is created only after the bitmap has loaded, and each completion creates a
        // new one.
        PhotoViewAttacher mAttacher = new PhotoViewAttacher(this.photoView);
        mAttacher.setZoomable(true);
        mAttacher.setOnViewTapListener(new PhotoTapListener(this));
    }
}
