/*
 * Ends RTSActivity5's call on any session timeout. It first shows the callee-ack timeout message
 * for OUTGOING_TIMEOUT, and a generic message for every other timeout.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;

class TimeOutObserver implements Observer<RTSTimeOutEvent> {
    final RTSActivity5 activity;

    TimeOutObserver(RTSActivity5 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(RTSTimeOutEvent event) {
        handleTimeOut(event);
    }

    public void handleTimeOut(RTSTimeOutEvent event) {
        CommonUtils.showToast(
                event == RTSTimeOutEvent.OUTGOING_TIMEOUT ?
                        activity.getString(R.string.callee_ack_timeout) : "超时未处理，自动结束");
        activity.finishCall();
    }
}
