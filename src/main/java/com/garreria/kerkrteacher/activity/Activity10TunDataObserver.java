/*
 * Passes data arriving on RTSActivity10's tunnel to the shared DoodleManager. Each payload is
 * decoded as UTF-8 for getLength() bytes and handed over with the session id and a new Handler.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;

import com.garreria.kerkrteacher.weight.doodle.DoodleManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.io.UnsupportedEncodingException;

class Activity10TunDataObserver implements Observer<RTSTunData> {
    final RTSActivity10 activity;

    Activity10TunDataObserver(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSTunData tunData) {
        handleTunData(tunData);
    }

    public void handleTunData(RTSTunData tunData) {
        String str;
        try {
            str = new String(tunData.getData(), 0, tunData.getLength(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Java always supports UTF-8, so this placeholder text is not expected in practice. If
            // it is used, DoodleManager still receives it as data.
            str = "[parse bytes error]";
        }
        // The no-argument Handler binds to the current thread's Looper, so this must run on a
        // thread that has one.
        DoodleManager.getInstance().handleData(this.activity.sessionId, str, new Handler());
    }
}
