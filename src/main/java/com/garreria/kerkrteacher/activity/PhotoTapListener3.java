/*
 * Tap handler for the zoomable photo: any tap on the view, wherever it lands, dismisses the popup
 * window held by its owner.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;

class PhotoTapListener3 implements PhotoViewAttacher.OnViewTapListener {

    final PhotoLoadListener5 owner;

    PhotoTapListener3(PhotoLoadListener5 owner) {
        this.owner = owner;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        owner.popupWindow.dismiss();
    }

}
