/*
 * Decodes each tunnel packet for RTSActivity2 as UTF-8 text and passes it to the shared
 * DoodleManager, keyed by the activity's sessionId.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;

import com.garreria.kerkrteacher.weight.doodle.DoodleManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.io.UnsupportedEncodingException;

class TunDataActivityObserver implements Observer<RTSTunData>{
    final RTSActivity2 activity;
    
    TunDataActivityObserver(RTSActivity2 activity)
    {
        this.activity = activity;
    }

	public void handleTunData(RTSTunData tunData) {
    	String data;
		try {
			// Only the first getLength() bytes are decoded, so any extra buffer capacity is left
			// out.
			data = new String(tunData.getData(), 0, tunData.getLength(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// On a decoding failure, the placeholder text is still passed on to DoodleManager.
			data = "[parse bytes error]";
		}
        // Each packet gets a new Handler tied to the looper of the thread that delivers the event.
        DoodleManager.getInstance().handleData(activity.sessionId, data, new Handler());
    }

	@Override
	public void onEvent(RTSTunData tunData) {
		handleTunData(tunData);
	}
}
