/*
 * Dismisses the popup window held by the owning CorrectPhotoLoadListener when the photo is tapped,
 * wherever the tap lands.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;

class CorrectPhotoTapListener implements PhotoViewAttacher.OnViewTapListener {
    final CorrectPhotoLoadListener listener;

    CorrectPhotoTapListener(CorrectPhotoLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        listener.popupWindow.dismiss();
    }
}
