/*
 * Click handler for the avatar popup: each click closes the popup, then a view id picks between
 * the activity's camera and gallery routines.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.R;

/**
 * 用户头像修改对话框的点击监听器
 */
class ModifyInfoPhotoClickListener implements View.OnClickListener {
    final ModifyInfoActivity activity;

    ModifyInfoPhotoClickListener(ModifyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before the id is checked, so a click with an unmatched id still
        // closes it and then does nothing else.
        activity.photoPopup.dismiss();
        switch (view.getId()) {
        case R.id.tv_take_photo:
            activity.openCamera();
            break;
        case R.id.tv_get_photo:
            activity.openGallery();
            break;
        default:
            break;
        }
    }
}
