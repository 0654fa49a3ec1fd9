/*
 * Handles taps in the photo source popup. The popup is always dismissed first. Then tv_take_photo
 * opens the camera and tv_get_photo opens the gallery, while a tap on any other view only closes
 * the popup.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.R;

/** 选择照片来源底部菜单事件 */
class PhotoChoiceClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    PhotoChoiceClickListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoPopup.dismiss();
        switch (v.getId()) {
            case R.id.tv_take_photo:
                activity.openCamera();
                break;
            case R.id.tv_get_photo:
                activity.openGallery();
                break;
        }
    }
}
