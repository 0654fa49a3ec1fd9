/*
 * Finishes the second step of the certificate upload that ModifyInfoMessageHandler's 1004 case
 * starts, and reaches the activity through that handler.
 */
package com.garreria.kerkrteacher.activity;

import java.util.HashMap;

import org.json.JSONObject;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;

/**
 * Runs after the upload and reports the key of a stored file to the server. The reply goes to
 * handler as message 1020.
 */
class UploadCertCallback implements com.qiniu.android.storage.UpCompletionHandler{

    final ModifyInfoMessageHandler handler;

    UploadCertCallback(ModifyInfoMessageHandler modifyInfoMessageHandler)
    {
        handler= modifyInfoMessageHandler;
    }

    @Override
    public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject result)
    {
        // A failed upload ends the loading state and shows a failure toast. No request is sent, so
        // no 1020 message follows.
        if (!info.isOK()) {
            handler.activity.hideLoading();
            CommonUtils.showToast(handler.activity.getString(R.string.upload_fail));
            return;
        }
        // The key passed to this callback is the one reported to the server as the stored file.
        HashMap<String, String> params = ApiParams.certificateParams(handler.activity.getUserSession().getUserId(), key);
        String url = ApiConfig.BASE_URL + "uploadCerOKTeaUs.jspx";
        handler.activity.sendRequest(url, params, handler.activity.handler, 1020, false, "uploadOK");
    }



}
