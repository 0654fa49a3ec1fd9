/*
 * Handler callback for RTSActivity7 with three message kinds. Message 0 passes the doodle view's
 * window position to setPaintOffset. Messages 1024 and 1025 carry a BaseResponse in message.obj,
 * for a status reply and a close reply, and both hide the loading indicator first.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.model.BaseResponse;
import com.netease.nimlib.sdk.rts.RTSManager;

/**
 * 消息处理回调
 */
class RtsMessageHandler7 implements Handler.Callback {
	final RTSActivity7 activity;

	RtsMessageHandler7(RTSActivity7 activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
			case 0:
				Rect localRect = new Rect();
				// The y offset is the visible display frame's top plus the view's own top, while x
				// uses the view's left alone.
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
				int top= localRect.top;
				int viewTop= activity.doodleView.getTop();
				float left= activity.doodleView.getLeft();
				activity.doodleView.setPaintOffset(left, top+viewTop);
                break;
			case 1024:
				activity.hideLoading();
				BaseResponse statusResponse= (BaseResponse) message.obj;
				// Code 1000 counts as success: callStatus 1 then sends a moveYhc control command,
				// 2 closes the session, and other statuses do nothing. Any other code shows the
				// server's message.
				if (statusResponse.code==1000) {
					switch (activity.callStatus) {
						case 1:
							RTSManager.getInstance().sendControlCommand(activity.sessionId,"moveYhc",null);
							break;
						case 2:
							activity.closeSession();
                            break;
					}
				}else {
					CommonUtils.showToast(statusResponse.message);
				}
				break;
			case 1025:
				activity.hideLoading();
				BaseResponse closeResponse= (BaseResponse) message.obj;
				if (closeResponse.code==1000) {
					activity.closeSession();
				}else {
					CommonUtils.showToast(closeResponse.message);
				}
				break;
		}
		// Returning false means the Handler's own handleMessage still runs after this callback.
		return false;
	}
}
