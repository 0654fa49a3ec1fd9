/*
 * Dialog button handler that gives up the current work. It closes the dialog and posts the user
 * id, subject code and work id to giveUpTeaSub.jspx. The reply reaches the activity's
 * requestHandler tagged 1010, so it can be told apart from other requests.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.network.ApiParams;

import java.util.HashMap;

class GiveUpClickListener implements DialogInterface.OnClickListener {
    final CorrectActivity3 activity;

    GiveUpClickListener(CorrectActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        HashMap<String, String> params = ApiParams.photoParams(this.activity.getUserSession().getUserId(), this.activity.getUserSession().getSubjectCode(), this.activity.workId);
        String url = ApiConfig.BASE_URL + "giveUpTeaSub.jspx";
        this.activity.sendRequest(url, params, this.activity.requestHandler, 1010, false, "giveUp");
    }
}
