/*
 * Dialog button handler that returns the current work with a reason. With no pendingText reason it
 * shows a toast asking for one and keeps the dialog open. With a reason it dismisses the dialog
 * and posts the user id, subject code, workId and reason to fuzzyTeaSub.jspx. The reply reaches
 * resultHandler as message 1009.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.network.ApiParams;

import java.util.HashMap;

class ReturnWorkClickListener3 implements DialogInterface.OnClickListener {

    final CorrectActivity7 activity;

    ReturnWorkClickListener3(CorrectActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CommonUtils.isNullOrEmpty(activity.pendingText)) {
            CommonUtils.showToast("请选择退回原因");
        } else {
            dialog.dismiss();
            HashMap<String, String> params = ApiParams.photoReportParams(activity.getUserSession().getUserId(), activity
                .getUserSession().getSubjectCode(), activity.workId, activity.pendingText);
            String url = ApiConfig.BASE_URL + "fuzzyTeaSub.jspx";
            activity.sendRequest(url, params, activity.resultHandler, 1009, false,
                "returnWork");
        }
    }

}
