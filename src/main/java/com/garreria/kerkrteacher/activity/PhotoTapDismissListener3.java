/*
 * Tap handler for the zoomable photo: any tap, wherever it lands, dismisses the popup held by the
 * owning load listener.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;

class PhotoTapDismissListener3 implements PhotoViewAttacher.OnViewTapListener {
    final PhotoLoadListener4 owner;

    PhotoTapDismissListener3(PhotoLoadListener4 owner) {
        this.owner = owner;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        owner.popupWindow.dismiss();
    }
}
