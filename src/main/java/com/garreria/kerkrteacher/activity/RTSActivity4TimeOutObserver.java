/*
 * Ends an RTSActivity4 session through finishCall on any timeout event. Before that it shows a
 * toast, using the callee-ack timeout string for OUTGOING_TIMEOUT and a fixed notice for every
 * other timeout.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;

class RTSActivity4TimeOutObserver implements Observer<RTSTimeOutEvent> {

    final RTSActivity4 activity;

    RTSActivity4TimeOutObserver(RTSActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSTimeOutEvent event) {
        handleTimeout(event);
    }

    public void handleTimeout(RTSTimeOutEvent type) {
        CommonUtils.showToast(type == RTSTimeOutEvent.OUTGOING_TIMEOUT ?
                activity.getString(R.string.callee_ack_timeout) : "超时未处理，自动结束");
        activity.finishCall();
    }
}
