/*
 * Confirm handler for sending a work back with a reason. It requires a reason in pendingText, then
 * posts the user id, subject code, work id and that reason to fuzzyTeaSub.jspx. The reply goes to
 * the activity's requestHandler tagged 1009.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.media.CommonUtils;

import java.util.HashMap;

class FuzzySubmitClickListener implements DialogInterface.OnClickListener {
    final CorrectActivity3 activity;

    FuzzySubmitClickListener(CorrectActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // pendingText is set by the reason radio group; with no reason chosen the dialog stays
        // open and a toast asks for one.
        if (CommonUtils.isNullOrEmpty(this.activity.pendingText)) {
            CommonUtils.showToast("请选择退回原因");
        } else {
            dialog.dismiss();
            HashMap<String, String> params = ApiParams.photoReportParams(this.activity.getUserSession().getUserId(), this.activity.getUserSession().getSubjectCode(), this.activity.workId, this.activity.pendingText);
            String url = ApiConfig.BASE_URL + "fuzzyTeaSub.jspx";
            this.activity.sendRequest(url, params, this.activity.requestHandler, 1009, false, "returnWork");
        }
    }
}
