/*
 * Shows the command text of each RTS control event as a toast for RTSActivity2, without acting on
 * it.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;

class ControlEventLogObserver implements Observer<RTSControlEvent> {
    final RTSActivity2 activity;
    
    ControlEventLogObserver(RTSActivity2 activity)
    {
        this.activity = activity;
    }
    
    public void handleControl(RTSControlEvent control) {
    	// The command is shown as-is; no command string is checked or handled here.
    	CommonUtils.showToast(control.getCommandInfo());
    }

	public void onEvent(RTSControlEvent control) {
		handleControl(control);
	}
}
