/*
 * On any common session event, without looking at its contents, sets RTSActivity4's callStatus to
 * 3 and reports it through sendCallStatus.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

class CommonEventObserver implements Observer<RTSCommonEvent> {
    final RTSActivity4 activity;

    CommonEventObserver(RTSActivity4 activity) {
        this.activity = activity;
    }

   

	public void handleCommonEvent(RTSCommonEvent event) {
		
        activity.callStatus = 3;
        activity.sendCallStatus();
	}
	
	@Override
	public void onEvent(RTSCommonEvent event) {
		handleCommonEvent(event);
	}

}
