/*
 * Receives the two server replies of an avatar change. The token reply, as 1004, starts the file
 * upload; the confirmation, as 1023, shows the new picture. Both read photoBitmap from the
 * fragment, so that field must not change between them.
 */
package com.garreria.kerkrteacher.fragment;

import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.ImageCompressor;
import com.garreria.kerkrteacher.model.BaseResponse;
import com.garreria.kerkrteacher.model.TokenResponse;
import com.qiniu.android.storage.UploadManager;

class MenuPhotoHandler implements Handler.Callback {
    final MenuFragment fragment;

    MenuPhotoHandler(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1004:
                TokenResponse response = (TokenResponse) msg.obj;
                // Only code 1000 continues: the bytes are sent with the server's key and token,
                // and PhotoUploadListener handles the result.
                if (response.code == 1000) {
                    new UploadManager().put(ImageCompressor.bitmapToBytes(fragment.photoBitmap), response.key,
                            response.token, new PhotoUploadListener(this), null);
                } else {
                    fragment.hideLoading();
                    CommonUtils.showToast(response.message);
                }
                break;
            case 1023:
                // Loading is hidden for either outcome, and the server's message is shown in both
                // cases.
                fragment.hideLoading();
                BaseResponse baseResponse = (BaseResponse) msg.obj;
                if (baseResponse.code == 1000) {
                    fragment.avatarView.setImageBitmap(fragment.photoBitmap);
                    fragment.mainActivity.slidingMenu.showMenu(true);
                }
                CommonUtils.showToast(baseResponse.message);
                break;
        }
        // Returning false lets the Handler run its own handleMessage as well.
        return false;
    }
}
