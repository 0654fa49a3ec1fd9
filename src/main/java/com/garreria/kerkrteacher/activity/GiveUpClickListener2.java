/*
 * Sends a give-up request for the current work after the dialog closes, using the session's user
 * id and subject code with workId.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.network.ApiParams;

import java.util.HashMap;

class GiveUpClickListener2 implements DialogInterface.OnClickListener {
	final CorrectActivity5 activity;

	GiveUpClickListener2(CorrectActivity5 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		HashMap<String, String> params = ApiParams.photoParams(activity.getUserSession().getUserId(), activity.getUserSession().getSubjectCode(), activity.workId);
		String url = ApiConfig.BASE_URL + "giveUpTeaSub.jspx";
		// The reply is tagged 1010, which MessageHandler treats as a give-up result that closes
		// the screen unless keepOpen is set.
		activity.sendRequest(url, params, activity.requestHandler, 1010, false, "giveUp");
	}
}
