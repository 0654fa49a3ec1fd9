package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

import java.util.HashMap;

import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;

class ReturnConfirmListener implements DialogInterface.OnClickListener{

    final CorrectActivity activity;

    ReturnConfirmListener(CorrectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog stays open until a reason is chosen. Only then is it dismissed and the return
        // request sent, answered as message 1009 on requestHandler.
        if (CommonUtils.isNullOrEmpty(activity.reasonText)) {
            CommonUtils.showToast("请选择退回原因");
        } else {
            dialog.dismiss();
            HashMap<String, String> params = ApiParams.photoReportParams(activity.getUserSession().getUserId(), activity.getUserSession().getSubjectCode(),
                    activity.workId, activity.reasonText);
            String url = ApiConfig.BASE_URL + "fuzzyTeaSub.jspx";
            activity.sendRequest(url, params, activity.requestHandler, 1009, false, "returnWork");
        }
    }
}
