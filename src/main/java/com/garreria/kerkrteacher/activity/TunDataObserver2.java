/*
 * Decodes each data packet from RTSActivity4's session tunnel as UTF-8 text of the packet's stated
 * length. It passes the text, the session id and a new Handler to DoodleManager, then shows the
 * text as a toast.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.weight.doodle.DoodleManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.io.UnsupportedEncodingException;

class TunDataObserver2 implements Observer<RTSTunData> {
    final RTSActivity4 activity;

    TunDataObserver2(RTSActivity4 activity) {
        this.activity = activity;
    }

   

	public void handleTunData(RTSTunData tunData) {
        // If decoding throws UnsupportedEncodingException, this placeholder is passed on instead,
        // so DoodleManager still receives a string.
        String data = "[parse bytes error]";
        try {
            data = new String(tunData.getData(), 0, tunData.getLength(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // should not happen
            e.printStackTrace();
        }
        // The Handler is created on the thread delivering the event and uses that thread's Looper.
        DoodleManager.getInstance().handleData(activity.sessionId, data, new Handler());
        CommonUtils.showToast(data);
	}

	@Override
	public void onEvent(RTSTunData tunData) {
		handleTunData(tunData);
	}
}
