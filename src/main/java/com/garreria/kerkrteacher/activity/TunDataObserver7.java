/*
 * Decodes the first getLength() bytes of each block received on the session tunnel as UTF-8 text,
 * and passes it with the session id to DoodleManager. If decoding fails, a fixed placeholder text
 * is passed instead. A new Handler is created for each call, bound to the calling thread's looper.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;

import com.garreria.kerkrteacher.weight.doodle.DoodleManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.io.UnsupportedEncodingException;

/** 接收数据通知器 */
class TunDataObserver7 implements Observer<RTSTunData> {
    final RTSActivity9 activity;

    TunDataObserver7(RTSActivity9 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSTunData rtsTunData) {
        String data;
        try {
            data = new String(rtsTunData.getData(), 0, rtsTunData.getLength(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            data = "[parse bytes error]";
        }
        DoodleManager.getInstance().handleData(activity.sessionId, data, new Handler());
    }
}
