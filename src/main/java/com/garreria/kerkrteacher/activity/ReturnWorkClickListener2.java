/*
 * Confirm handler for returning a work. It requires a return reason, then dismisses the dialog and
 * sends the user id, subject code, workId and reason to the return endpoint.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.media.CommonUtils;

import java.util.HashMap;

// listener of return work btn
class ReturnWorkClickListener2 implements DialogInterface.OnClickListener {
    final CorrectActivity6 activity;

    ReturnWorkClickListener2(CorrectActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no reason chosen, a toast asks for one and dismiss is not called here.
        if (CommonUtils.isNullOrEmpty(activity.workWrongMsg)) {
            CommonUtils.showToast("请选择退回原因");
        } else {
            dialog.dismiss();
            String url = ApiConfig.BASE_URL + "fuzzyTeaSub.jspx";
            HashMap<String, String> params = ApiParams.photoReportParams(activity.getUserSession().getUserId(),
                    activity.getUserSession().getSubjectCode(), activity.workId, activity.workWrongMsg);
            // The reply comes back on requestHandler as what 1009, tagged "returnWork".
            activity.sendRequest(url, params, activity.requestHandler, 1009, false, "returnWork");
        }
    }
}
