/*
 * Reacts to the callee's answer for RTSActivity2. An agree with a ready tunnel shows the connected
 * view, and an agree without one only shows a toast. A reject shows the callee-reject text and
 * saves the call record with false.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;

class CalleeAckActivityObserver implements Observer<RTSCalleeAckEvent> {
    final RTSActivity2 activity;
    
    CalleeAckActivityObserver(RTSActivity2 activity) {
		this.activity = activity;
	}
    
    public void handleCalleeAck(RTSCalleeAckEvent event) {
        if (event.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {
            // An agree whose tunnel is not ready does not end the session; only the toast appears.
            if (!event.isTunReady()) {
                CommonUtils.showToast("通道开启失败!请查看LOG");
            } else {
            	activity.showConnectedView();
            }
        } else if (event.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
            CommonUtils.showToast(activity.getString(R.string.callee_reject));
            activity.saveCallRecord(false);
        }
    }

	@Override
	public void onEvent(RTSCalleeAckEvent calleeAck) {
		handleCalleeAck(calleeAck);
	}
}
