/*
 * Ends RTSActivity2's session when an RTS timeout fires, after a toast that tells an outgoing
 * timeout apart from every other timeout.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;

class TimeoutObserver implements Observer<RTSTimeOutEvent> {
    final RTSActivity2 activity;
    
    TimeoutObserver(RTSActivity2 activity)
    {
        this.activity = activity;
    }
    
    public void handleTimeout(RTSTimeOutEvent timeout) {
    	// OUTGOING_TIMEOUT uses the callee-ack-timeout text; any other value shows "not handled in
    	// time, ended automatically".
    	String msg = timeout == RTSTimeOutEvent.OUTGOING_TIMEOUT ? activity.getString(R.string.callee_ack_timeout) : "超时未处理，自动结束";
        CommonUtils.showToast(msg);
        activity.endSession();
    }

	@Override
	public void onEvent(RTSTimeOutEvent timeout) {
		handleTimeout(timeout);
	}

}
