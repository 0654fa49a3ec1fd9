/*
 * Finishes a certificate photo upload to Qiniu storage. A failed upload hides the loading
 * indicator and shows an upload failure toast. A successful upload reports the stored key and the
 * user's id to uploadCerOKTeaUs.jspx. That reply reaches the activity's handler as message 1020,
 * which RegisterInfoHandler processes. The activity is reached through the held handler.
 */
package com.garreria.kerkrteacher.activity;

import java.util.HashMap;

import org.json.JSONObject;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.network.ApiParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

/** 上传完成回调 */
class UploadCompleteCallback implements UpCompletionHandler {
    final RegisterInfoHandler handler;

    UploadCompleteCallback(RegisterInfoHandler handler) {
        this.handler = handler;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (!info.isOK()) {
            handler.activity.hideLoading();
            CommonUtils.showToast(handler.activity.getString(R.string.upload_fail));
            return;
        }
        HashMap<String, String> params = ApiParams.certificateParams(handler.activity.getUserSession().getUserId(), key);
        String url = ApiConfig.BASE_URL + "uploadCerOKTeaUs.jspx";
        handler.activity.sendRequest(url, params, handler.activity.handler,
                1020, false, "uploadOK");
    }
}
