/*
 * Load callback for a photo popup. Once the image is in the PhotoView, it attaches a
 * PhotoViewAttacher with zooming on and a tap listener that closes the popup. The activity, view
 * and popup are fixed at construction.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.garreria.kerkrteacher.weight.photoview.PhotoView;
import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;

class PhotoPopupLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final PopupWindow popup;
    final PhotoView photoView;
    final CorrectActivity3 activity;

    PhotoPopupLoadListener(CorrectActivity3 correctActivity3, PhotoView photoView, PopupWindow popupWindow) {
        this.activity = correctActivity3;
        this.photoView = photoView;
        this.popup = popupWindow;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        PhotoViewAttacher attacher = new PhotoViewAttacher(this.photoView);
        attacher.setZoomable(true);
        // The tap listener reads popup from this object, so the popup given at construction is the
        // one a tap closes.
        attacher.setOnViewTapListener(new PhotoTapDismissListener(this));
    }
}
