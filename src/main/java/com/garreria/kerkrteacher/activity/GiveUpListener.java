/*
 * Confirms giving up the current work: after dismissing the dialog, it posts the user id, the
 * subject code and workId to the give-up endpoint.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.network.ApiParams;

import java.util.HashMap;

//放弃（取消）
class GiveUpListener implements DialogInterface.OnClickListener {
    final CorrectActivity2 activity;

    GiveUpListener(CorrectActivity2 activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        HashMap<String, String> params = ApiParams.photoParams(
                this.activity.getUserSession().getUserId(),
                this.activity.getUserSession().getSubjectCode(), this.activity.workId);
        String url = ApiConfig.BASE_URL + "giveUpTeaSub.jspx";
        // The reply comes back on the activity's requestHandler under code 1010; the false flag
        // and the "giveUp" tag are passed to sendRequest as given.
        this.activity.sendRequest(url, params, this.activity.requestHandler, 1010,
                false, "giveUp");
    }
}
