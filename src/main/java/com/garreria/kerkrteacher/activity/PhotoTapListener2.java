/*
 * Tap handler for the zoomable photo; it closes the popup held by the PhotoLoadListener2 that
 * created it and ignores the tap position.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;

class PhotoTapListener2 implements PhotoViewAttacher.OnViewTapListener {
    final PhotoLoadListener2 parent;

    PhotoTapListener2(PhotoLoadListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        parent.popup.dismiss();
    }
}
