/*
 * Handles the choice in the photo popup: it closes the popup, then starts the camera or the
 * gallery picker according to the tapped view's id.
 */
package com.garreria.kerkrteacher.fragment;

import android.view.View;

import com.garreria.kerkrteacher.R;

class PhotoSourceClickListener implements View.OnClickListener {
    final MenuFragment fragment;

    PhotoSourceClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first, so any other id only closes it.
        fragment.photoPopup.dismiss();
        switch (v.getId()) {
            case R.id.tv_take_photo:
                fragment.takePhoto();
                break;
            case R.id.tv_get_photo:
                fragment.pickPhotoFromGallery();
                break;
        }
    }
}
