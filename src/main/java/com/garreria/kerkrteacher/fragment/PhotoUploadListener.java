package com.garreria.kerkrteacher.fragment;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.network.ApiParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.HashMap;

import org.json.JSONObject;

class PhotoUploadListener implements UpCompletionHandler {
    final MenuPhotoHandler handler;

    PhotoUploadListener(MenuPhotoHandler handler) {
        this.handler = handler;
    }

    /**
     * Reports the stored key and the bitmap's final size, after any rotation, to the server. The
     * reply arrives as 1023. A failed upload is reported to the user only.
     */
    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (!info.isOK()) {
            handler.fragment.hideLoading();
            CommonUtils.showToast(handler.fragment.getString(R.string.upload_fail));
            return;
        }
        HashMap<String, String> params = ApiParams.avatarSizeParams(
                handler.fragment.getUserSession().getUserId(),
                key, handler.fragment.photoBitmap.getWidth(),
                handler.fragment.photoBitmap.getHeight());
        String url = ApiConfig.BASE_URL + "upHeadTeaOKTeaUs.jspx";
        handler.fragment.sendRequest(url, params, handler.fragment.uploadHandler, 1023,
                false, "photoSuccess");
    }
}
