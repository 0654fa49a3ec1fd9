/*
 * Handles the student ending the RTS session on RTSActivity11. It shows a toast, reports the call
 * finish, and then releases the ring player on a new background thread through ReleaseRunnable.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

class SessionEndObserver implements Observer<RTSCommonEvent> {
    final RTSActivity11 activity;

    SessionEndObserver(RTSActivity11 activity) {
        this.activity = activity;
    }
    
    public void handleSessionEnd(RTSCommonEvent event) {
    	CommonUtils.showToast("学生结束会话");
        // The finish is reported first; the ring player is released afterwards, on its own thread,
        // so the release does not hold up this event.
        activity.reportCallFinish();
        (new Thread(new ReleaseRunnable(this))).start();
    }

	@Override
	public void onEvent(RTSCommonEvent commonEvent) {
		handleSessionEnd(commonEvent);
	}
}
