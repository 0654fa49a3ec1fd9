/*
 * Handles the result of accepting an RTS session for RTSActivity2. A true result shows the
 * connected view, and a false result only shows a channel-failure toast while the session stays
 * open. A failure code or an exception shows a toast and then ends the session through endSession.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.rts.RTSCallback;

class AcceptCallback implements RTSCallback<Boolean> {
	final RTSActivity2 activity;
    AcceptCallback(RTSActivity2 activity)
    {
        this.activity = activity;
    }
    
    public void handleAccept(Boolean accept) {
        if (accept) {
            activity.showConnectedView();
        } else {
            CommonUtils.showToast("通道开启失败!请查看LOG");
        }
    }

	@Override
	public void onSuccess(Boolean result) {
		handleAccept(result);
	}

	@Override
	public void onFailed(int code) {
		// Code -1 gets its own message, saying the audio channel can hold only one open session at
		// a time; every other code is shown as a number.
		if (code == -1) {
            CommonUtils.showToast("接受会话失败,音频通道同时只能有一个会话开启");
        } else {
            CommonUtils.showToast("接受会话失败, code=" + code);
        }
        activity.endSession();
	}

	@Override
	public void onException(Throwable exception) {
		CommonUtils.showToast("接受会话异常, e=" + exception.toString());
        activity.endSession();
	}
}
