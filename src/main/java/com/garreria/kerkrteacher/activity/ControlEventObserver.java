/*
 * Lets an "okMove" control command from the peer trigger acceptCall on RTSActivity11, but only
 * while acceptSent is false.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;

class ControlEventObserver implements Observer<RTSControlEvent>{
	final RTSActivity11 activity;
	
	ControlEventObserver(RTSActivity11 activity) {
		this.activity = activity;
	}
	
	public void handleControl(RTSControlEvent control) {
        // Once acceptSent is true, later "okMove" commands are ignored, so acceptCall is not
        // triggered again from here. Any other command text is always ignored.
        if (!activity.acceptSent){
        	if(control.getCommandInfo().equals("okMove"))
        		activity.acceptCall();
        }
    }

	@Override
	public void onEvent(RTSControlEvent control) {
		handleControl(control);
	}
}
