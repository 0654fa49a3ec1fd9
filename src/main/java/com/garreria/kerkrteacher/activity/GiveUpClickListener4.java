/*
 * Dialog button handler that gives up the current work. It dismisses the dialog, then posts the
 * user id, subject code and workId to giveUpTeaSub.jspx. The reply comes back to resultHandler as
 * message 1010, tagged giveUp.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.network.ApiParams;

import java.util.HashMap;

class GiveUpClickListener4 implements DialogInterface.OnClickListener {

    final CorrectActivity7 activity;

    GiveUpClickListener4(CorrectActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        HashMap<String, String> params = ApiParams.photoParams(activity.getUserSession().getUserId(), activity
            .getUserSession().getSubjectCode(), activity.workId);
        String url = ApiConfig.BASE_URL + "giveUpTeaSub.jspx";
        activity.sendRequest(url, params, activity.resultHandler, 1010, false,
            "giveUp");
    }

}
