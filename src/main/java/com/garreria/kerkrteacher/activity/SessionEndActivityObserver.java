package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

class SessionEndActivityObserver implements Observer<RTSCommonEvent> {
    final RTSActivity2 activity;

    SessionEndActivityObserver(RTSActivity2 activity) {
        this.activity = activity;
    }
    
    public void handleSessionEnd(RTSCommonEvent event) {
        // callStatus must be 3 before the status is sent, so a 1000 reply shows the ended
        // message and saves the record.
        activity.callStatus = 3;
        activity.sendCallStatus();
    }

	@Override
	public void onEvent(RTSCommonEvent commonEvent) {
		handleSessionEnd(commonEvent);
	}
}
