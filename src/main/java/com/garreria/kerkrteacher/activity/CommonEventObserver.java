package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

class CommonEventObserver implements Observer {
    final RTSActivity4 activity;

    CommonEventObserver(RTSActivity4 activity) {
        this.activity = activity;
    }

   

	/**
	 * Every common event is handled the same way, ignoring its content: callStatus becomes 3 and
	 * is then sent.
	 */
	public void handleCommonEvent(RTSCommonEvent event) {
		
        activity.callStatus = 3;
        activity.sendCallStatus();
	}
	
	@Override
	public void onEvent(Object arg) {
		handleCommonEvent((RTSCommonEvent) arg);
	}

}
