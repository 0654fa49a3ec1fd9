/*
 * Receives data arriving on an RTSActivity7 RTS tunnel and decodes it as UTF-8 text. It passes
 * that text, with the sessionId and a new Handler, to DoodleManager.handleData.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;

import com.garreria.kerkrteacher.weight.doodle.DoodleManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.io.UnsupportedEncodingException;

class TunDataObserver4 implements Observer<RTSTunData> {
    final RTSActivity7 activity;

    TunDataObserver4(RTSActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSTunData tunData) {
        handleTunData(tunData);
    }

    public void handleTunData(RTSTunData tunData) {
        String msg;
        try {
            // Only the first getLength() bytes of the array are decoded; if UTF-8 were
            // unsupported, a placeholder text would be forwarded instead.
            msg = new String(tunData.getData(), 0, tunData.getLength(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            msg = "[parse bytes error]";
        }
        // new Handler() binds to the current thread's Looper, so this callback must run on a
        // thread that has one.
        DoodleManager.getInstance().handleData(this.activity.sessionId, msg, new Handler());
    }
}
