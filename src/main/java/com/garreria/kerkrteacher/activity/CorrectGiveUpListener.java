package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.network.ApiParams;

class CorrectGiveUpListener implements DialogInterface.OnClickListener {
    final CorrectActivity activity;

    CorrectGiveUpListener(CorrectActivity correctActivity) {
        this.activity = correctActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // The dialog closes first, then the give-up request is sent to BASE_URL +
        // "giveUpTeaSub.jspx" with user id, subject code and workId, passing requestHandler, 1010
        // and the tag "giveUp".
        this.activity.sendRequest(new StringBuilder().append(ApiConfig.BASE_URL).append("giveUpTeaSub.jspx").toString(), ApiParams.photoParams(this.activity.getUserSession().getUserId(), this.activity.getUserSession().getSubjectCode(), this.activity.workId), this.activity.requestHandler, 1010, false, "giveUp");
    }
}
