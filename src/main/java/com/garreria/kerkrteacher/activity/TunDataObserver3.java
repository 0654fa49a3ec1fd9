/*
 * Receives data from the RTS tunnel, decodes it as UTF-8 text, passes it to the doodle manager for
 * this session and shows it as a toast.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.weight.doodle.DoodleManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.io.UnsupportedEncodingException;

class TunDataObserver3 implements Observer<RTSTunData> {
    final RTSActivity5 activity;

    TunDataObserver3(RTSActivity5 rtsActivity) {
        this.activity = rtsActivity;
    }

    @Override
    public void onEvent(RTSTunData data) {
        String content = "";
        try {
            content = new String(data.getData(), 0,
                    data.getLength(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If decoding fails, this fixed text is passed on and shown in place of the data.
            content = "[parse bytes error]";
        }
        // A new Handler is created for each message and binds to the looper of the thread running
        // this callback.
        DoodleManager.getInstance().handleData(activity.sessionId, content, new Handler());
        CommonUtils.showToast(content);
    }
}
