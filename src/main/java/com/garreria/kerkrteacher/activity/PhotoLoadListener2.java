/*
 * When a photo finishes loading into the popup's PhotoView, it attaches a zoomable
 * PhotoViewAttacher to that view and makes a single tap on the view close the popup. The popup is
 * kept here so PhotoTapListener2 can reach it through this listener.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garreria.kerkrteacher.weight.photoview.PhotoView;
import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;

class PhotoLoadListener2 extends SimpleImageLoadingListener {

    final CorrectActivity4 activity;
    final PhotoView photoView;
    final PopupWindow popup;

    PhotoLoadListener2(CorrectActivity4 activity, PhotoView photoView, PopupWindow popup) {
        this.activity = activity;
        this.photoView = photoView;
        this.popup = popup;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                  Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // A new attacher is created each time a load completes for this view, and its tap listener
        // is given this listener so it can reach the popup.
        PhotoViewAttacher mPhotoViewAttacher = new PhotoViewAttacher(
                photoView);
        mPhotoViewAttacher.setZoomable(true);
        mPhotoViewAttacher.setOnViewTapListener(new PhotoTapListener2(this));

    }
}
