/*
 * Callback for RTSActivity2's hang-up request. Only a failure code is reported, as a toast;
 * success and exceptions are ignored silently.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.rts.RTSCallback;

class HangupCallback implements RTSCallback<Void> {
    final RTSActivity2 activity;
    
    HangupCallback(RTSActivity2 activity)
    {
        this.activity = activity;
    }

    public void handleSuccess(Void result) {

    }

	@Override
	public void onSuccess(Void result) {
		handleSuccess(result);
	}

	@Override
	public void onFailed(int code) {
		// The toast reads "hang-up request error" followed by the code; the session state is not
		// changed here.
		CommonUtils.showToast("挂断请求错误，code：" + code);
	}

	@Override
	public void onException(Throwable exception) {

	}
}
