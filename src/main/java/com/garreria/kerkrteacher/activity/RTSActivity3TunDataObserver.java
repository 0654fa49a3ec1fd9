/*
 * Decodes each data packet received on an RTSActivity3 tunnel as UTF-8 up to its stated length. It
 * hands the text to DoodleManager for the activity's session, with a new Handler bound to the
 * calling thread's Looper, and shows the text as a toast.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.weight.doodle.DoodleManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.io.UnsupportedEncodingException;

class RTSActivity3TunDataObserver implements Observer<RTSTunData> {

    final RTSActivity3 activity;

    RTSActivity3TunDataObserver(RTSActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSTunData tunData) {
        handleTunData(tunData);
    }

    public void handleTunData(RTSTunData tunData) {
        String data = null;
        try {
            data = new String(tunData.getData(), 0, tunData.getLength(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure still reaches DoodleManager and the toast, with this marker text
            // in place of the data.
            data = "[parse bytes error]";
        }
        DoodleManager.getInstance().handleData(activity.sessionId, data, new Handler());
        CommonUtils.showToast(data);
    }
}
