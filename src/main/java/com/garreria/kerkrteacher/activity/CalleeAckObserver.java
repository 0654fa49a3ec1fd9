/*
 * Reacts to the callee's answer for RTSActivity11. An agree with a ready tunnel turns the screen
 * to landscape and enters the session. A reject shows the callee-reject text and finishes the
 * session with false.
 */
package com.garreria.kerkrteacher.activity;

import android.content.pm.ActivityInfo;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;

class CalleeAckObserver implements Observer<RTSCalleeAckEvent> {
    final RTSActivity11 activity;
    
    CalleeAckObserver(RTSActivity11 activity) {
		this.activity = activity;
	}
    
	public void handleCalleeAck(RTSCalleeAckEvent event) {
        if (event.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {
            // Unlike the RTSActivity2 handler, an agree whose tunnel is not ready does nothing at
            // all: no toast and no finish.
            if (event.isTunReady()) {
            	// The orientation is requested before enterSession, so the session starts in
            	// landscape.
            	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            	activity.enterSession();
            }
        } else if (event.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
            CommonUtils.showToast(activity.getString(R.string.callee_reject));
            activity.finishSession(false);
        }
    }

	@Override
	public void onEvent(RTSCalleeAckEvent calleeAck) {
		handleCalleeAck(calleeAck);
	}
}
