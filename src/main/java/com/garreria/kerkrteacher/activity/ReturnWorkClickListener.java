/*
 * Sends the work back to the server with the chosen reason after checking that one was picked.
 * With no reason, a toast appears and the dialog stays open; otherwise the dialog closes and the
 * request goes to fuzzyTeaSub.jspx with the user id, subject code, workId and reason.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.network.ApiParams;

import java.util.HashMap;

class ReturnWorkClickListener implements DialogInterface.OnClickListener {
	final CorrectActivity5 activity;

	ReturnWorkClickListener(CorrectActivity5 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (CommonUtils.isNullOrEmpty(activity.pendingText)) {
			CommonUtils.showToast("请选择退回原因");
			return;
		}
		// Dismissing only after validation keeps the dialog up for a retry.
		dialog.dismiss();
		HashMap<String, String> params = ApiParams.photoReportParams(activity.getUserSession().getUserId(), activity.getUserSession().getSubjectCode(), activity.workId, activity.pendingText);
		String url = ApiConfig.BASE_URL + "fuzzyTeaSub.jspx";
		// The reply goes to requestHandler as what 1009 and is read there as a BaseResponse.
		activity.sendRequest(url, params, activity.requestHandler, 1009, false, "returnWork");
	}
}
