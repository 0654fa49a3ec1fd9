/*
 * Confirm handler for giving up the current work. It dismisses the dialog, builds parameters from
 * the session's user id, subject code and the activity's workId, and posts them to the give-up
 * endpoint.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.network.ApiParams;

import java.util.HashMap;

// listener of give up work btn
class GiveUpClickListener3 implements DialogInterface.OnClickListener {
    final CorrectActivity6 activity;

    GiveUpClickListener3(CorrectActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before the request is sent, so it is gone whatever the reply.
        dialog.dismiss();
        HashMap<String, String> params = ApiParams.photoParams(activity.getUserSession().getUserId(),
                activity.getUserSession().getSubjectCode(), activity.workId);
        String url = ApiConfig.BASE_URL + "giveUpTeaSub.jspx";
        // The reply comes back on requestHandler as what 1010, tagged "giveUp".
        activity.sendRequest(url, params, activity.requestHandler, 1010, false, "giveUp");
    }
}
