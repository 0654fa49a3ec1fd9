/*
 * Dialog button handler that closes its dialog and sends a give-up request for the activity's
 * current work to the server.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.network.ApiParams;

import java.util.HashMap;

class GiveUpListener2 implements DialogInterface.OnClickListener {

    final CorrectActivity4 activity;

    GiveUpListener2(CorrectActivity4 activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The request parameters are the session's user id and subject code plus the activity's
        // workId.
        HashMap<String, String> params = ApiParams.photoParams(activity.getUserSession().getUserId(), activity.getUserSession().getSubjectCode(), activity.workId);
        String url = ApiConfig.BASE_URL + "giveUpTeaSub.jspx";
        // The reply comes back through the activity's resultHandler under code 1010, and the
        // request is tagged giveUp.
        activity.sendRequest(url, params, activity.resultHandler, 1010, false, "giveUp");

    }
}
