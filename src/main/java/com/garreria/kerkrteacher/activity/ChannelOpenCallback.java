/*
 * Handles the answer to opening the session channel from RTSActivity4. A true result calls
 * onCallAccepted, and false only shows a toast. A failure code or an exception shows a toast and
 * ends the call through finishCall.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.rts.RTSCallback;

class ChannelOpenCallback implements RTSCallback<Boolean> {
    final RTSActivity4 activity;

    ChannelOpenCallback(RTSActivity4 activity) {
        this.activity = activity;
    }

   

	public void onChannelOpened(Boolean result) {
        if (result) {
            activity.onCallAccepted();
        } else {
            CommonUtils.showToast("通道开启失败!请查看LOG");
        }
	}

	@Override
	public void onSuccess(Boolean result) {
		onChannelOpened(result);
	}

	@Override
	public void onFailed(int code) {
        // A code of -1 gets its own toast; any other code is shown with its number.
        if (code == -1) {
            CommonUtils.showToast("接受会话失败,音频通道同时只能有一个会话开启");
        } else {
            CommonUtils.showToast("接受会话失败, code=" + code);
        }
        activity.finishCall();
	}

	@Override
	public void onException(Throwable exception) {
        CommonUtils.showToast("接受会话异常, e=" + exception.toString());
        activity.finishCall();
	}

}
