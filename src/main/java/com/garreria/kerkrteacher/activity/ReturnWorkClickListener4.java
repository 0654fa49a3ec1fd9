/*
 * Handles the confirm button of the return-work dialog. Without a chosen reason it shows a toast
 * and leaves the dialog open. Otherwise it closes the dialog and posts the return request, whose
 * reply reaches requestHandler as message 1009.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.network.ApiParams;

import java.util.HashMap;

class ReturnWorkClickListener4 implements DialogInterface.OnClickListener {
    final CorrectActivity2 activity;

    ReturnWorkClickListener4(CorrectActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads the activity's returnReason field; the dialog stays open until a reason has been
        // set.
        if (CommonUtils.isNullOrEmpty(activity.returnReason)) {
            CommonUtils.showToast("请选择退回原因");
        } else {
            dialog.dismiss();
            // The user id, subject code, work id and reason form the request parameters.
            HashMap<String, String> params = ApiParams.photoReportParams(activity
                    .getUserSession().getUserId(), activity.getUserSession().getSubjectCode(),
                    activity.workId, activity.returnReason);
            String url = ApiConfig.BASE_URL + "fuzzyTeaSub.jspx";
            activity.sendRequest(url, params, activity.requestHandler,
                    1009, false, "returnWork");
        }
    }
}
