/*
 * Watches control commands from the other side and accepts the call only when the command text is
 * exactly okMove; every other command is ignored.
 */
package com.garreria.kerkrteacher.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;

/**
 * 远端控制通知处理
 */
class ControlEventObserver6 implements Observer<RTSControlEvent> {
	final RTSActivity6 activity;

	ControlEventObserver6(RTSActivity6 activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(RTSControlEvent event) {
		onControlEvent(event);
	}

	public void onControlEvent(RTSControlEvent rtsControlEvent) {
		//获取到对方的指令
		if (rtsControlEvent.getCommandInfo().equals("okMove")) {
			activity.acceptCall();
		}
	}
}
