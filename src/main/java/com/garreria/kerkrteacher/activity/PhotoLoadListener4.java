/*
 * Once the image is in the PhotoView, this listener wraps it in a zoomable PhotoViewAttacher whose
 * tap listener dismisses the popup. The popup is held here so PhotoTapDismissListener3 can reach
 * it through this owner.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.garreria.kerkrteacher.weight.photoview.PhotoView;
import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;

class PhotoLoadListener4 extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final CorrectActivity6 activity;
    final PhotoView photoView;
    final PopupWindow popupWindow;

    PhotoLoadListener4(CorrectActivity6 activity, PhotoView photoView, PopupWindow popupWindow) {
        this.activity = activity;
        this.photoView = photoView;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // onLoadingComplete runs only for a successful load, so a failed image gets no zoom or
        // tap-to-close.
        super.onLoadingComplete(imageUri, view, loadedImage);
        PhotoViewAttacher mAttacher = new PhotoViewAttacher(photoView);
        mAttacher.setZoomable(true);
        mAttacher.setOnViewTapListener(new PhotoTapDismissListener3(this));
    }
}
