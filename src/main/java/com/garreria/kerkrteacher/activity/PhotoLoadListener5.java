/*
 * When a photo finishes loading into the given PhotoView, attaches a zoomable PhotoViewAttacher to
 * it and sets a tap listener that dismisses the popup window holding the view. The popup and the
 * view are kept in fields so that PhotoTapListener3 can reach the popup through this owner.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.garreria.kerkrteacher.weight.photoview.PhotoView;
import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;

class PhotoLoadListener5 extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final CorrectActivity7 activity;
    final PopupWindow popupWindow;
    final PhotoView photoView;

    PhotoLoadListener5(CorrectActivity7 activity, PhotoView photoView, PopupWindow popupWindow) {
        this.activity = activity;
        this.photoView = photoView;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);

        PhotoViewAttacher mAttacher = new PhotoViewAttacher(photoView);
        mAttacher.setZoomable(true);

        mAttacher.setOnViewTapListener(new PhotoTapListener3(this));
    }

}
