/*
 * Receives data frames from the session's custom tunnel. It decodes each frame's bytes up to
 * getLength() as UTF-8 text. The text is handed, with the activity's sessionId and a new Handler,
 * to the DoodleManager singleton.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;

import com.garreria.kerkrteacher.weight.doodle.DoodleManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.io.UnsupportedEncodingException;

/**
 * 接收自定义通道中的消息
 */
class RTSTunDataObserver implements Observer<RTSTunData> {
    final RTSActivity activity;

    RTSTunDataObserver(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSTunData tunData) {
        handleTunData(tunData);
    }

    public void handleTunData(RTSTunData data) {
        String content = "";
        try {
            content = new String(data.getData(), 0, data.getLength(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure doesn't drop the frame; this placeholder text is forwarded
            // instead.
            content = "[parse bytes error]";
        }

        // new Handler() binds to the Looper of the thread delivering the event, so that thread's
        // looper receives whatever DoodleManager posts to it.
        DoodleManager
                .getInstance()
                .handleData(activity.sessionId, content,
                        new Handler());
    }

}
