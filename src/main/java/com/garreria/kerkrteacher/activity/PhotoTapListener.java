/*
 * Closes the popup held by the PhotoLoadListener that created this listener whenever the photo
 * view is tapped, ignoring the tap coordinates.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {
    final PhotoLoadListener listener;

    PhotoTapListener(PhotoLoadListener listener) {
        this.listener = listener;
    }

    public void onViewTap(View view, float x, float y) {
        this.listener.popupWindow.dismiss();
    }
}
