/*
 * Receives the result of a hang-up request from RTSActivity4. Only a failure code is acted on,
 * shown as a toast with the code; success and exceptions do nothing.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.rts.RTSCallback;

class HangupCallback2 implements RTSCallback<Void> {
    final RTSActivity4 activity;

    HangupCallback2(RTSActivity4 activity) {
        this.activity = activity;
    }

  

	public void onHangupAck(Void result) {
        
	}

	@Override
	public void onSuccess(Void result) {
		onHangupAck(result);
	}

	@Override
	public void onFailed(int code) {
        CommonUtils.showToast("挂断请求错误，code：" + code);
	}
	
	@Override
	public void onException(Throwable exception) {
		
	}
	
}
