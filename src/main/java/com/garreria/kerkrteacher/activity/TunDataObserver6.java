/*
 * Decodes each block of data received over the session tunnel as UTF-8 text and passes it, with
 * the session id, to the shared DoodleManager.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;

import com.garreria.kerkrteacher.weight.doodle.DoodleManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.io.UnsupportedEncodingException;

/**
 * tun中数据接收通知处理
 */
class TunDataObserver6 implements Observer<RTSTunData> {
	final RTSActivity6 activity;

	TunDataObserver6(RTSActivity6 activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(RTSTunData rtsTunData) {
		onTunData(rtsTunData);
	}

	public void onTunData(RTSTunData rtsTunData) {
		String receivedData;
		try {
			// Only the first getLength() bytes of the array are decoded.
			receivedData = new String(rtsTunData.getData(), 0, rtsTunData.getLength(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// If UTF-8 decoding is unsupported, this placeholder text is passed on instead.
			receivedData = "[parse bytes error]";
		}
		// Each message gets a new Handler, bound to the looper of the thread that delivers the
		// event.
		DoodleManager.getInstance().handleData(activity.sessionId, receivedData, new Handler());
	}
}
