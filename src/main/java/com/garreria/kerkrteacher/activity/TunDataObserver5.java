/*
 * Decodes each data packet received on the RTS tunnel as UTF-8 text. It hands the text, with
 * RTSActivity8's session id and a new Handler, to the DoodleManager singleton.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;

import com.garreria.kerkrteacher.weight.doodle.DoodleManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.io.UnsupportedEncodingException;

class TunDataObserver5 implements Observer<RTSTunData> {
    final RTSActivity8 activity;

    TunDataObserver5(RTSActivity8 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSTunData rtsTunData) {
        String data = "";
        try {
            // Only the first getLength() bytes are decoded. If UTF-8 is unsupported, a placeholder
            // text is passed on instead.
            data = new String(rtsTunData.getData(), 0, rtsTunData.getLength(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            data = "[parse bytes error]";
        }
        DoodleManager.getInstance().handleData(activity.sessionId, data, new Handler());
    }
}
