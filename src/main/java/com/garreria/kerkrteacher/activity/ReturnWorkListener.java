/*
 * Dialog confirm handler for returning work. It requires a reason in pendingText, then closes the
 * dialog and posts that reason for the activity's current work to the server.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.network.ApiParams;

import java.util.HashMap;

/**
 * 提交退回
 *
 */
class ReturnWorkListener implements DialogInterface.OnClickListener {

    ReturnWorkListener(CorrectActivity4 activity) {
        this.activity = activity;

    }

    final CorrectActivity4 activity;


    public void onClick(DialogInterface dialog, int which) {
        // With no reason chosen, a toast asks for one and the dialog stays open so a reason can
        // still be picked.
        if (CommonUtils.isNullOrEmpty(activity.pendingText)) {
            CommonUtils.showToast("请选择退回原因");
        } else {
            dialog.dismiss();
            HashMap<String, String> params = ApiParams.photoReportParams(activity.getUserSession().getUserId(), activity.getUserSession().getSubjectCode(), activity.workId, activity.pendingText);
            String url = ApiConfig.BASE_URL + "fuzzyTeaSub.jspx";
            // The reply comes back through resultHandler under code 1009, and the request is
            // tagged returnWork.
            activity.sendRequest(url, params, activity.resultHandler, 1009, false, "returnWork");
        }
    }
}
