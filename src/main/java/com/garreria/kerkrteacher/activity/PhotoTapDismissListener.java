/*
 * Tap handler for the zoomable photo: any tap on the view dismisses the popup held by the load
 * listener that created it.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;

class PhotoTapDismissListener implements PhotoViewAttacher.OnViewTapListener {
    final PhotoPopupLoadListener parent;

    PhotoTapDismissListener(PhotoPopupLoadListener parent) {
        this.parent = parent;
    }


    @Override
    public void onViewTap(View view, float x, float y) {
        this.parent.popup.dismiss();
    }
}
