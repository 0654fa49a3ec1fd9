/*
 * Shows every incoming control command of RTSActivity4's session as a toast, and when the command
 * text is "okMove" also calls acceptCall.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;

class ControlEventObserver2 implements Observer<RTSControlEvent> {
    final RTSActivity4 activity;

    ControlEventObserver2(RTSActivity4 activity) {
        this.activity = activity;
    }

    

	public void handleControlEvent(RTSControlEvent event) {
		CommonUtils.showToast(event.getCommandInfo());
        // The comparison is exact and case-sensitive, so any other spelling is only shown.
        if (event.getCommandInfo().equals("okMove")) {
           activity.acceptCall();
        }
	}

	@Override
	public void onEvent(RTSControlEvent event) {
		handleControlEvent(event);
	}

}
